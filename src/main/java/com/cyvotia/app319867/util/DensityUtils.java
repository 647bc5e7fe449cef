package com.cyvotia.app319867.util;

import com.cyvotia.app319867.SystemManager;

public final class DensityUtils {

  /**
   * Convert dp measure units to pixels using the display density.
   *
   * @param dp source value in dp.
   * @return value in pixels or 0 if passed value is 0.
   */
  public static int dpToPx(int dp) {
    // Zero returns before display metrics are read.
    if (dp == 0) {
      return 0;
    }
    float density = SystemManager.getInstance().getDisplay().getMetrics().density;
    // Truncates toward zero: 53 at density 1.5 gives 79.
    return (int) (dp * density);
  }

}

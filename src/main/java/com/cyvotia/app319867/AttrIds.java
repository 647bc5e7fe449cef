/*
 * Exposes a one-entry array of attribute ids holding only R.attr.backgroundAlpha.
 */
package com.cyvotia.app319867;

public final class AttrIds {

    public static final int[] ATTRS =
            {
                    R.attr.backgroundAlpha,
            };
}

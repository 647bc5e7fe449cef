/*
 * Joins the non-blank parts of an Address into one space-separated line: feature name, each
 * address line, locality, admin area, then country.
 */
package com.cyvotia.app319867.util;

import android.location.Address;

public final class AddressFormatter {

  public static final String formatAddress(Address address) {
    StringBuilder builder = new StringBuilder();
    // Parts that are null, blank or the text "null" are skipped.
    if (!StringUtils.isNullOrBlank(address.getFeatureName())) {
      builder.append(address.getFeatureName()).append(" ");
    }
    // The max index is inclusive, and it is -1 when there are no lines, so the loop then does
    // nothing.
    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
      if (!StringUtils.isNullOrBlank(address.getAddressLine(i))) {
        builder.append(address.getAddressLine(i)).append(" ");
      }
    }
    if (!StringUtils.isNullOrBlank(address.getLocality())) {
      builder.append(address.getLocality()).append(" ");
    }
    if (!StringUtils.isNullOrBlank(address.getAdminArea())) {
      builder.append(address.getAdminArea()).append(" ");
    }
    if (!StringUtils.isNullOrBlank(address.getCountryName())) {
      builder.append(address.getCountryName()).append(" ");
    }
    // Trim drops the trailing space, and an address with no usable parts gives an empty string.
    return builder.toString().trim();
  }

}

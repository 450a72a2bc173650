/*
 * Supplies the URLBuilder base with one share service's app package and web share prefix; the
 * share test expects the encoded post URL after this prefix.
 */
package com.talderia.beautifulnara;

import android.content.Context;

public class FacebookShare extends URLBuilder {
  private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
  private static final String FACEBOOK_URL = "https://www.facebook.com/sharer/sharer.php?u=";

  public FacebookShare(Context context) {
    super(context);
  }

  @Override
  protected String getPackage() {
    return FACEBOOK_PACKAGE;
  }

  @Override
  protected String getURL() {
    return FACEBOOK_URL;
  }

}

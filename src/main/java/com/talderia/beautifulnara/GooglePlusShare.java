/*
 * Supplies the URLBuilder base with this share service's app package and web share prefix; the
 * share test expects the encoded post URL after that prefix.
 */
package com.talderia.beautifulnara;

import android.content.Context;

public class GooglePlusShare extends URLBuilder {
  private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
  private static final String GOOGLE_PLUS_URL = "https://plus.google.com/share?url=";

  public GooglePlusShare(Context context) {
    super(context);
  }

  @Override
  protected String getPackage() {
    return GOOGLE_PLUS_PACKAGE;
  }

  @Override
  protected String getURL() {
    return GOOGLE_PLUS_URL;
  }

}

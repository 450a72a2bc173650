/*
 * Supplies URLBuilder with the app package to target and the web intent address used when that app
 * is missing.
 */
package com.talderia.beautifulnara;

import android.content.Context;

public class TwitterShare extends URLBuilder {
  private static final String TWITTER_PACKAGE = "com.twitter.android";
  private static final String TWITTER_URL = "https://twitter.com/intent/tweet?url=";

  public TwitterShare(Context context) {
    super(context);
  }

  @Override
  protected String getPackage() {
    return TWITTER_PACKAGE;
  }

  @Override
  protected String getURL() {
    return TWITTER_URL;
  }

}

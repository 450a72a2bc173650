/*
 * Supplies the URLBuilder base with this service's app package and web share prefix; the share
 * test also checks that an installed package receives the plain URL.
 */
package com.talderia.beautifulnara;

import android.content.Context;

public class LinkedInShare extends URLBuilder {
  private static final String LINKEDIN_PACKAGE = "com.linkedin.android";
  private static final String LINKEDIN_URL = "https://www.linkedin.com/shareArticle?mini=true&url=";

  public LinkedInShare(Context context) {
    super(context);
  }

  @Override
  protected String getPackage() {
    return LINKEDIN_PACKAGE;
  }

  @Override
  protected String getURL() {
    return LINKEDIN_URL;
  }

}

/*
 * Shares a plain-text link through ACTION_SEND aimed at the package a subclass returns, falling
 * back to opening that subclass's web address with the encoded link appended. Callers construct it
 * with a Context, call setLink, then share.
 */
package com.talderia.beautifulnara;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class URLBuilder {
  private Context mContext;
  private String mLink;
  public static final String TYPE = "text/plain";

  public URLBuilder(Context context) {
    this.mContext = context;
  }

  public void setLink(String link) {
    this.mLink = link;
  }

  public void share() {
      try
      {
        // Throws when the package is not installed, sending control to the fallback; a failing
        // startActivity falls back too.
        mContext.getPackageManager().getPackageInfo(getPackage(), 0);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(TYPE);
        shareIntent.setPackage(getPackage());
        shareIntent.putExtra(Intent.EXTRA_TEXT, mLink);
        mContext.startActivity(shareIntent);
      }
      catch(Exception e)
      {
        // app not installed, fall back to the web share page
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, 
                Uri.parse(getURL() + Uri.encode(mLink)));
        mContext.startActivity(openURL);
      }
  }

  protected abstract String getPackage();

  protected abstract String getURL();


}

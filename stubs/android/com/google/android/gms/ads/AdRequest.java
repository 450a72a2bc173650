// Stand-in for AdMob's ad request (Google Mobile Ads is not served here): an empty request that
// AdRequest.Builder().build() makes for the stand-in AdView.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

// Stand-in for the AfterPush push-notification SDK (not served here): it registers nothing and
// receives no pushes; initRegister only returns, so that the screen that calls it runs.
package mvillage.afterpush.sdk;

import android.content.Context;

public class AfterPush {

	public AfterPush(Context context) {
	}

	public void initRegister() {
	}
}

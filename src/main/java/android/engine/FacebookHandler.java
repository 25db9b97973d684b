package android.engine;

import android.app.Activity;

/**
 * Stand-in for the Facebook sign-in service, which is not rebuilt here: MainMenu only constructs
 * it, and it signs nobody in.
 */
public class FacebookHandler {

	public FacebookHandler(Activity activity) {
		System.out.println("FacebookHandler stand-in: no sign-in service");
	}
}

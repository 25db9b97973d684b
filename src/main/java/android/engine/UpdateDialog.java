/*
 * Shows a dialog that Back cannot dismiss and that offers only Update or Exit. Both buttons set a
 * static flag and then finish the activity. Each screen's onResume checks those flags and closes
 * itself in turn.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The forced-update dialog. Either button sets a flag and finishes the activity; every screen
 * then finishes in its onResume.
 */
public class UpdateDialog {

	/**
	 * These are static, so once set they stay set for the rest of the process; AppTestBase resets
	 * them between tests.
	 */
	public static boolean exitApp, installUpdate;

	public UpdateDialog(final Activity activity, final String updateLink) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Update");
		prompt.setMessage("A new version is required to go on using this application.");
		prompt.setCancelable(false);
		prompt.setButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				installUpdate = true;
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));
				activity.finish();
			}
		});
		prompt.setButton2("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitApp = true;
				activity.finish();
			}
		});
		prompt.show();
	}
}

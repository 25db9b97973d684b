/*
 * Stores the master answer in the private "EngineIO" preferences. Every getter reads and splits
 * the saved string again on each call, so new values apply as soon as saveMasterResponse commits.
 * The handlers turn the fields into prompts, the buy or update link in a browser, a forced
 * UpdateDialog, or the UpgradedApps screen. An optional update is downloaded in the background,
 * which then signals AboutUsMenu's handler.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the last master answer and acts on it. The answer is '#'-separated:
 * UpdateAvailable#ForceUpdate#UpdateLink#BuyEnable#BuyStatus#AuthStatus, then one
 * name|description|link field per upgraded app.
 */
public class EngineIO {

	/**
	 * These are positions in the split answer. Every field from FIRST_UPGRADED_APP onward
	 * describes one upgraded app.
	 */
	private static final int UPDATE_AVAILABLE = 0, FORCE_UPDATE = 1, UPDATE_LINK = 2, BUY_ENABLE = 3,
			BUY_STATUS = 4, AUTH_STATUS = 5, FIRST_UPGRADED_APP = 6;

	Context context;
	SharedPreferences preferences;

	public EngineIO(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("EngineIO", Context.MODE_PRIVATE);
	}

	public void saveMasterResponse(String masterResponse) {
		System.out.println("master response saved: " + masterResponse);
		// commit writes synchronously, so a read right after this call sees the new answer.
		preferences.edit().putString("MasterResponse", masterResponse).commit();
	}

	private String[] fields() {
		// With nothing saved, the default "" splits into one empty field. Every fixed field then
		// reads as "" and every int field as 0.
		return preferences.getString("MasterResponse", "").split("#");
	}

	private String field(int index) {
		String[] fields = fields();
		// An index past the end gives "" instead of throwing. trim strips the spaces around a
		// value such as " 1 ".
		return index < fields.length ? fields[index].trim() : "";
	}

	private int intField(int index) {
		try {
			// Empty or non-numeric text counts as 0. A short or garbled answer therefore reads as
			// no update, not bought and buying disabled.
			return Integer.parseInt(field(index));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getForceUpdateEnableStatus() {
		return intField(FORCE_UPDATE) == 1;
	}

	public boolean getUpgradedVirsionAvlStatus() {
		return getUpgradedAppCount() > 0;
	}

	public int getUpgradedAppCount() {
		// Every field after the sixth is one app: an answer with 8 fields gives 2, and one with
		// fewer than 7 gives 0. split drops trailing empty fields, so a trailing '#' adds no app.
		return Math.max(0, fields().length - FIRST_UPGRADED_APP);
	}

	/** The name, description and link of upgraded app number index. */
	public String[] getUpgradedApp(int index) {
		// The '|' is escaped because split takes a regex. A field without '|' gives a one-element
		// array, and an index past the apps gives [""].
		return field(FIRST_UPGRADED_APP + index).split("\\|");
	}

	public boolean getBuyAppEnableStatus() {
		return intField(BUY_ENABLE) == 1;
	}

	public int authStatus() {
		return intField(AUTH_STATUS);
	}

	public int BuyAppStatus() {
		return intField(BUY_STATUS);
	}

	public int FreeAppStatus() {
		// Returns the inverse of the bought flag: 1 unless buy status is exactly 1, so 0, 2 or a
		// missing field all count as free.
		return BuyAppStatus() == 1 ? 0 : 1;
	}

	public String getPrimaryLink() {
		return "engine1.apps.example";
	}

	public String getSecondaryLink() {
		return "engine2.apps.example";
	}

	public String getThirdLink() {
		return "engine3.apps.example";
	}

	public void showPrompt(Context context, String msg) {
		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	public void handleBuyApp(Activity activity) {
		// The order matters: a bought app gets this note even when buying is disabled.
		if (BuyAppStatus() == 1) {
			showPrompt(activity, "You have already bought this application.");
		} else if (!getBuyAppEnableStatus()) {
			showPrompt(activity, "Buying is not available now, please try later.");
		} else {
			Config config = new Config(activity);
			String buyLink = "http://" + getPrimaryLink() + "/Android/Engine/BuyApp.aspx?DUC=" + config.getDUC()
					+ "&PID=" + config.getPID() + "&IMEI=" + config.getIMEI();
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buyLink)));
		}
	}

	public void showUpdateDownloadDialog(final Activity activity) {
		// Only a value of exactly 1 offers the download. Yes then opens the saved update link in a
		// browser.
		if (intField(UPDATE_AVAILABLE) != 1) {
			showPrompt(activity, "No update available now, please try later.");
			return;
		}
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note");
		prompt.setMessage("An updated version is available, download it now?");
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(field(UPDATE_LINK))));
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	public void handleUpdateButton(final AboutUsMenu activity) {
		// A forced update takes priority over an optional one. The UpdateDialog then ends the app
		// either way through its static flags.
		if (getForceUpdateEnableStatus()) {
			new UpdateDialog(activity, field(UPDATE_LINK));
		} else if (intField(UPDATE_AVAILABLE) == 1) {
			final String updateLink = field(UPDATE_LINK);
			// The network stream is read on a worker thread. The file is written to
			// updatedFileName under external storage, and FileOutputStream truncates any earlier
			// copy.
			new Thread() {
				@Override
				public void run() {
					try {
						File file = new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName);
						// Creates the folder on first use; without it, FileOutputStream would
						// fail.
						file.getParentFile().mkdirs();
						InputStream in = new NetHandler(activity).open(updateLink);
						// A non-200 answer makes open return null. Throwing here sends it to the
						// catch before any file is opened, so no message is sent.
						if (in == null) throw new IOException("no update file at " + updateLink);
						FileOutputStream out = new FileOutputStream(file);
						NetHandler.copy(in, out);
						out.close();
						// Message 0 tells AboutUsMenu's handler that the file is complete. It is
						// sent only after the stream is closed.
						activity.handler.sendEmptyMessage(0);
					} catch (Exception e) {
						// Failures are only printed, and the user sees no prompt.
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			showPrompt(activity, "No update available now, please try later.");
		}
	}

	public void showUpgradedAppList(Activity activity) {
		// Does nothing unless at least one app field exists.
		if (getUpgradedVirsionAvlStatus()) {
			Intent intent = new Intent(activity, UpgradedApps.class);
			intent.putExtra("AppState", "Entry");
			activity.startActivity(intent);
		}
	}

	public void showExitDialog(final Activity activity) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Exit");
		prompt.setMessage("Do you want to exit?");
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}
}

/*
 * Robolectric tests that drive the battery app's screens, service and boot receiver. They check
 * what the app writes: Settings.System values, the AppMode and SETTINGS preferences,
 * notifications, started services and activities, and window brightness. Each test starts from the
 * state AppTestBase resets, including a 45 % sticky battery broadcast. It then sets the battery
 * level or system settings it needs before opening a screen.
 */
package com.app.batteryStatus_adds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.engine.AppConstants;
import android.engine.BootReceiver;
import android.provider.Settings;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class AppTest extends AppTestBase {

	/**
	 * The main menu's eight buttons; the launch test requires each of them to show non-blank text.
	 */
	static final int[] MENU_BUTTONS = { R.id.activateButton, R.id.status_button, R.id.setting_button, R.id.feedback_button,
			R.id.help_Button, R.id.about_Button, R.id.hide_Button, R.id.Button_removeads };

	int background(Activity activity, int id) {
		// Returns the drawable resource a view's background was created from, so tests compare
		// resource ids instead of images.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	int setting(String name) throws Exception {
		return Settings.System.getInt(app.getContentResolver(), name);
	}

	void putSetting(String name, int value) {
		Settings.System.putInt(app.getContentResolver(), name, value);
	}

	int appMode() {
		// Returns -1 when the status was never written, which keeps "unset" apart from 0 and 1.
		return app.getSharedPreferences("AppMode", 0).getInt("status", -1);
	}

	@Test
	public void launcherOpensMainMenuShowingWordsAndSavedState() throws Exception {
		// Asks the package manager for the launcher intent, so the test checks the manifest's
		// launcher entry and not only the class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
		for (int id : MENU_BUTTONS) assertFalse(((Button) menu.findViewById(id)).getText().toString().trim().isEmpty());
		assertEquals(R.drawable.activate, background(menu, R.id.ImageView02));
		assertEquals("deactivated", MainMenu.CurrentStatus);

		// Status 1 in AppMode must make a newly opened menu show the deactivate image and
		// "activated".
		app.getSharedPreferences("AppMode", 0).edit().putInt("status", 1).commit();
		menu = open(MainMenu.class);
		assertEquals(R.drawable.deactivate, background(menu, R.id.ImageView02));
		assertEquals("activated", MainMenu.CurrentStatus);
	}

	MainMenu activate() {
		// Known starting values, so tests can check they are saved on activation and written back
		// on deactivation.
		putSetting(Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		putSetting(Settings.System.SCREEN_BRIGHTNESS, 100);
		MainMenu menu = open(MainMenu.class);
		tap(menu.findViewById(R.id.activateButton));
		return menu;
	}

	@Test
	public void activateSavesSettingsStartsServiceAndDimsByBattery() throws Exception {
		battery(15);
		MainMenu menu = activate();
		// The keys must match the app's own spelling exactly, including BRIGTHNESS.
		assertEquals(60000, app.getSharedPreferences("SETTINGS", 0).getInt("TIMEOUT", 0));
		assertEquals(100, app.getSharedPreferences("SETTINGS", 0).getInt("BRIGTHNESS", 0));
		assertEquals(1, appMode());
		assertEquals(StatusUpdataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(0.56f, menu.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(R.drawable.deactivate, background(menu, R.id.ImageView02));
	}

	@Test
	public void deactivateStopsServiceAndRestoresSettings() throws Exception {
		MainMenu menu = activate();
		// These values change after activation, so the checks below pass only if deactivation
		// writes back the saved 60000 and 100.
		putSetting(Settings.System.SCREEN_OFF_TIMEOUT, 10000);
		putSetting(Settings.System.SCREEN_BRIGHTNESS, 30);
		tap(menu.findViewById(R.id.activateButton));
		assertEquals(0, appMode());
		assertEquals(StatusUpdataService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(100, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(R.drawable.activate, background(menu, R.id.ImageView02));
	}

	@Test
	public void serviceNotifiesAndSetsEachBatteryTier() throws Exception {
		battery(15);
		putSetting(Settings.System.SCREEN_OFF_TIMEOUT, 0);
		putSetting(Settings.System.SCREEN_BRIGHTNESS, 0);
		// The service is created once and started twice, so the checks below must also hold after
		// a repeated start.
		ServiceController<StatusUpdataService> service = Robolectric.buildService(StatusUpdataService.class).create().startCommand(0, 1).startCommand(0, 2);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(215);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Status is 15 %", "" + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		// Each row holds a battery level, the expected brightness and the expected screen-off
		// timeout. At 25 %, for example, the service must write brightness 145 and timeout 200000.
		int[][] tiers = { { 15, 30, 10000 }, { 25, 145, 200000 }, { 45, 255, 300000 } };
		for (int[] tier : tiers) {
			battery(tier[0]);
			// The settings are not written immediately. waitFor keeps running the main looper and
			// polling until both values match.
			waitFor(() -> setting(Settings.System.SCREEN_BRIGHTNESS) == tier[1] && setting(Settings.System.SCREEN_OFF_TIMEOUT) == tier[2]);
		}
		service.destroy();
		// Destroying the service must cancel the notification and set AppMode back to 0.
		assertNull(shadowOf(manager).getNotification(215));
		assertEquals(0, appMode());
		// The test waits for any poll in progress, zeroes the brightness, then waits again. A poll
		// that still ran after destroy would overwrite the 0 and fail the check.
		Thread.sleep(300);
		putSetting(Settings.System.SCREEN_BRIGHTNESS, 0);
		Thread.sleep(600);
		assertEquals("no timer polls after destroy", 0, setting(Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void bootRestartsTheServiceOnlyWhenActivated() throws Exception {
		// Runs the receiver against an empty TempConfig.txt on a daemon thread with a 5-second
		// join. A receiver that loops on the empty file then fails the assertion instead of
		// hanging the test run.
		app.openFileOutput("TempConfig.txt", 0).close();
		Thread boot = new Thread(() -> new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED)));
		boot.setDaemon(true);
		boot.start();
		boot.join(5000);
		assertFalse("an empty TempConfig.txt hangs the boot", boot.isAlive());
		// With AppMode unset, a boot broadcast must start no service. After status 1 is saved, the
		// same broadcast must start StatusUpdataService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
		app.getSharedPreferences("AppMode", 0).edit().putInt("status", 1).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(StatusUpdataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void statusScreenShowsLevelAndBucket() {
		BatteryStatusActivity status = open(BatteryStatusActivity.class);
		// The 45 % battery from resetState must appear as "45 %" with the percentage50 image.
		assertEquals("45 %", ((TextView) status.findViewById(R.id.statustextView)).getText().toString());
		assertEquals(R.drawable.percentage50, background(status, R.id.statusimageView));
	}

	@Test
	public void settingPreselectsModeAndOpensFreeAppsAndUpdate() {
		battery(25);
		Setting setting = open(Setting.class);
		assertEquals(1, setting.spinner.getSelectedItemPosition());
		assertEquals(30, ((SeekBar) setting.findViewById(R.id.frequency_slider)).getProgress());
		assertEquals(40, ((SeekBar) setting.findViewById(R.id.nigthmode_slider)).getProgress());
		// Empties the started-activity list so the next call sees only what the free-apps tap
		// starts.
		started();
		tap(setting.findViewById(R.id.free_appbutton));
		// started() adds a space after each entry, which is why the expected value has a trailing
		// space.
		assertEquals(AppConstants.free_apps_url + " ", started());
		tap(setting.findViewById(R.id.updateappButton0));
		// No master answer is saved, so the update button must prompt that no update is available.
		assertTrue(message(dialog()).startsWith("No update available"));
	}

	@Test
	public void helpShowsFourTexts() {
		Help help = open(Help.class);
		for (int id : new int[] { R.id.help_TextView01, R.id.helpTextView02, R.id.helpTextView03, R.id.help_textView1 }) {
			assertFalse(((TextView) help.findViewById(id)).getText().toString().isEmpty());
		}
	}

	@Test
	public void currentBatteryStatusShowsPercentOfScale() {
		currentBatteryStatus current = open(currentBatteryStatus.class);
		// A level of 45 over a scale of 100 prints as a float, "45.0 %", unlike the status
		// screen's "45 %".
		assertEquals("45.0 %", ((TextView) current.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void brightnessSliderSetsWindowAndButtonWritesSetting() throws Exception {
		AndroidScreenBrightness screen = open(AndroidScreenBrightness.class);
		((SeekBar) screen.findViewById(R.id.backlightcontrol)).setProgress(75);
		// Progress 75 must show as "0.75" and set the window brightness to 0.75. The button must
		// then write 191 to the system setting.
		assertEquals("0.75", ((TextView) screen.findViewById(R.id.backlightsetting)).getText().toString());
		assertEquals(0.75f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
		screen.findViewById(R.id.updatesystemsetting).performClick();
		assertEquals(191, setting(Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void mainShowsTenEverySecond() {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		TextView text = (TextView) main.get().findViewById(R.id.textView1);
		// The text reads "10" after setup and again one second after being cleared, which shows a
		// repeat each second. After destroy, the cleared text must stay empty, which shows the
		// repeat stopped.
		assertEquals("10", text.getText().toString());
		text.setText("");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("10", text.getText().toString());
		main.destroy();
		text.setText("");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("", text.getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyManifestActivityOpensFromItsIntent() throws Exception {
		// Builds each activity declared in the manifest from an explicit intent. Each one must get
		// through setup and have a content view.
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			Intent intent = new Intent().setClassName(app, info.name);
			Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup().get();
			assertNotNull(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content));
		}
	}

	@Test
	public void everyCompiledResourceHasItsRJavaId() throws Exception {
		int found = 0;
		// Compares each R.java field with the id the resource table gives for the same type and
		// name. Names the table does not know (id 0) are skipped.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = app.getResources().getIdentifier(field.getName(), type.getSimpleName(), app.getPackageName());
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					found++;
				}
			}
		}
		// Requires at least 81 matches, so a run that skipped everything cannot pass.
		assertTrue(found > 80);
	}
}

/*
 * Shared setup and helpers for the Robolectric tests. resetState runs before each test to start
 * and reset StubServer and clear static fields. The helpers send battery broadcasts, open
 * activities, tap views and run the main looper until a condition holds. Others empty the
 * started-activity list and read dialogs and the saved master answer.
 */
package com.app.batteryStatus_adds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.FullAds;
import android.engine.UpdateDialog;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubs.StubServer;

/** Starts the stand-in server and resets the statics that live on between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	Application app;

	@Before
	public void resetState() throws Exception {
		StubServer.start();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a single test in the same process. Without the reset, a
		// forced-update flag or a used cpStatus would carry over into later tests.
		UpdateDialog.exitApp = UpdateDialog.installUpdate = false;
		MainMenu.CurrentStatus = "";
		MainMenu.Serviceintent = null;
		AddManager.cpStatus = "Visible";
		FullAds.FULL_ADS_COUNT = 3;
		FullAds.FULL_ADS_TIMES = 5;
		FullAds.TEMP_FULL_ADS_COUNT = FullAds.TEMP_FULL_ADS_TIMES = 0;
		// Every test starts at 45 %, and several assertions depend on it unless a test sends its
		// own level.
		battery(45);
	}

	void battery(int level) {
		// The broadcast is sticky, so a receiver registered later still gets this level at once. A
		// scale of 100 makes the level a percentage.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	<T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and position, so the click goes through the view's
		// touch handling instead of performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms make the ten seconds. Each round also runs posted main-looper work,
		// so results sent to the UI thread arrive.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more after the loop, so a timeout fails with this message.
		assertTrue("condition not reached", condition.call());
	}

	/** The started activities' components or links, most recent first, emptying the list. */
	String started() {
		StringBuilder all = new StringBuilder();
		// Each getNextStartedActivity call removes its entry, so a later started() returns only
		// newer starts. Explicit intents show their short class name, and others show their data
		// URI.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			all.append(next.getComponent() != null ? next.getComponent().getShortClassName() : next.getDataString()).append(' ');
		}
		return all.toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the latest dialog and runs what it posts. */
	static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs what the click posted to the main looper before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return "" + shadowOf(dialog).getMessage();
	}

	/** A master refresh through AboutUsMenu, waiting until an answer is saved. */
	String refresh() throws Exception {
		// Clearing first keeps master() null until the refresh saves a new answer, so the wait
		// cannot pass on an old one.
		app.getSharedPreferences("EngineIO", 0).edit().clear().commit();
		open(AboutUsMenu.class).hitMasterLink();
		waitFor(() -> master() != null);
		return master();
	}

	String master() {
		return app.getSharedPreferences("EngineIO", 0).getString("MasterResponse", null);
	}
}

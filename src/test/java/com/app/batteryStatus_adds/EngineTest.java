/*
 * Checks the ad, update, purchase, feedback and about screens of the app's engine package from the
 * user's side, by setting StubServer's static state, calling refresh() so the app fetches a new
 * master answer, then opening screens and tapping views. Each test reads its results from the
 * screens started, the dialog shown, the toast, and the requests, clicks and feedback that
 * StubServer recorded. Some tests also set static fields on engine classes such as FullAds,
 * AddManager and UpdateDialog, and those values stay set after the test ends.
 */
package com.app.batteryStatus_adds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FeedBackForm;
import android.engine.FullAds;
import android.engine.Master_Adds;
import android.engine.UpdateDialog;
import android.engine.UpgradedApps;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.StubServer;

public class EngineTest extends AppTestBase {

	static final String PRIMARY = "engine1.apps.example", UPDATE_LINK = "http://" + PRIMARY + "/Android/Engine/BPTracker.apk";

	@Test
	public void aboutMenuOpensItsScreensAndUpgradedApps() throws Exception {
		StubServer.upgradedApps.add("Pro|More power|http://apps.example/pro");
		refresh();
		AboutUsMenu about = open(AboutUsMenu.class);
		started();
		for (int id : new int[] { R.id.comp, R.id.prod, R.id.feedback, R.id.upgrade_app }) tap(about.findViewById(id));
		// The expected names run in the reverse of the tap order in the loop above.
		assertEquals("android.engine.UpgradedApps android.engine.FeedBackForm android.engine.AboutProduct android.engine.AboutCompany ", started());

		StubServer.upgradedApps.clear();
		// In StubServer's master format this reads: no update, not forced, the link, buying off,
		// not paid, a trailing 0, and no upgraded apps after it.
		String none = "0#0#" + UPDATE_LINK + "#0#0#0";
		new EngineIO(app).saveMasterResponse(none);
		tap(about.findViewById(R.id.upgrade_app));
		assertTrue(message(dialog()).startsWith("No upgraded version"));
		// Passes only once the stored master answer differs from the one saved above, which shows
		// the tap started a new fetch.
		waitFor(() -> !none.equals(master()));
	}

	@Test
	public void feedbackIsSentOrRefused() throws Exception {
		FeedBackForm form = open(FeedBackForm.class);
		((EditText) form.findViewById(R.id.EditText_feedback_email)).setText("user@mail.example");
		View submit = form.findViewById(R.id.Button_submit_feedback);
		submit.performClick();
		// The empty-text check comes first, so no request is made and StubServer.feedback stays
		// empty.
		assertEquals("Please write your feedback first.", message(dialog()));

		((EditText) form.findViewById(R.id.EditText_feedback_text)).setText("Saves power & time");
		// While PRIMARY is down, StubServer answers 404 before it records anything, so the failed
		// send leaves no entry.
		StubServer.downHosts.add(PRIMARY);
		submit.performClick();
		waitFor(() -> message(dialog()).contains("could not be sent"));
		StubServer.downHosts.clear();
		submit.performClick();
		waitFor(() -> form.isFinishing());
		// StubServer records each send as Email + "\n" + Text, so exactly one entry proves that
		// only the send after the host came back reached it.
		assertEquals(Arrays.asList("user@mail.example\nSaves power & time"), StubServer.feedback);
		assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeAdsFollowsTheMasterAnswer() throws Exception {
		StubServer.buyEnabled = false;
		refresh();
		MainMenu menu = open(MainMenu.class);
		tap(menu.findViewById(R.id.Button_removeads));
		assertTrue(message(dialog()).startsWith("Buying is not available"));

		StubServer.buyEnabled = true;
		refresh();
		started();
		open(Master_Adds.class).findViewById(R.id.master_adds_remove_adds).performClick();
		assertTrue(started().startsWith("http://" + PRIMARY + "/Android/Engine/BuyApp.aspx?"));

		StubServer.paidImeis.add(new Config(app).getIMEI());
		refresh();
		AddManager.cpStatus = "Visible";
		StubServer.requests.clear();
		menu = open(MainMenu.class);
		// A check that something did not happen cannot use waitFor, so a fixed pause gives
		// background work time to run first.
		Thread.sleep(300);
		assertFalse(started().contains("Master_Adds"));
		// For a paid IMEI StubServer would answer "<ads/>", but this assertion checks that the
		// main screen's banner request for Screen=1 was never sent at all.
		assertFalse(StubServer.requests.toString().contains("AdsBannerReq.aspx?Duc=BATTERYSTATUS&PID=1&Screen=1&"));
		tap(menu.findViewById(R.id.Button_removeads));
		assertTrue(message(dialog()).startsWith("You have already bought"));
	}

	@Test
	public void freeAppsOpensItsLink() {
		MainMenu menu = open(MainMenu.class);
		started();
		tap(menu.findViewById(R.id.hide_Button));
		assertTrue(started().startsWith(AppConstants.free_apps_url + " "));
		open(Master_Adds.class).findViewById(R.id.master_adds_free_apps).performClick();
		assertEquals(AppConstants.free_apps_url + " ", started());
	}

	@Test
	public void fullAdShowsOpensAndReportsItsLink() throws Exception {
		FullAds ad = open(FullAds.class);
		waitFor(() -> ad.findViewById(R.id.full_ads_exit).getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) ad.findViewById(R.id.full_ads_background)).getDrawable());
		started();
		long tapped = System.currentTimeMillis();
		// The server's click report calls add on this synchronized list and blocks on the list's
		// lock, so holding the lock here shows that the tap does not wait for the report.
		synchronized (StubServer.clicks) {
			ad.findViewById(R.id.click_layout).performClick();
		}
		assertTrue("the tap waited for the click report", System.currentTimeMillis() - tapped < 5000);
		assertEquals("http://apps.example/Android/Ads/full ", started());
		waitFor(() -> !StubServer.clicks.isEmpty());
		assertEquals(Arrays.asList("http://apps.example/Android/Ads/full"), StubServer.clicks);

		// The ad image's src is on ads.example, so once that host is down the image fetch gets a
		// 404 and the screen is expected to finish.
		StubServer.downHosts.add("ads.example");
		FullAds none = open(FullAds.class);
		waitFor(() -> none.isFinishing());
	}

	@Test
	public void everyNthTapOpensAFullAdAtMostTimes() {
		MainMenu menu = open(MainMenu.class);
		// With a count of 2 and 1 time, the first call opens nothing, the second opens FullAds,
		// and the third and fourth open nothing because the single showing is used up.
		FullAds.FULL_ADS_COUNT = 2;
		FullAds.FULL_ADS_TIMES = 1;
		started();
		menu.showFullAds();
		assertEquals("", started());
		menu.showFullAds();
		assertEquals("android.engine.FullAds ", started());
		menu.showFullAds();
		menu.showFullAds();
		assertEquals("", started());
	}

	@Test
	public void masterAddsOpensOncePerLaunchAndContinueCloses() {
		open(MainMenu.class);
		assertTrue(started().contains("Master_Adds"));
		open(MainMenu.class);
		assertFalse(started().contains("Master_Adds"));
		Master_Adds adds = open(Master_Adds.class);
		adds.findViewById(R.id.master_adds_continue).performClick();
		assertTrue(adds.isFinishing());
	}

	@Test
	public void bannerShowsAndOpensItsLink() throws Exception {
		ImageView banner = (ImageView) open(Help.class).findViewById(R.id.ImageView_upper);
		waitFor(() -> banner.getDrawable() != null);
		started();
		banner.performClick();
		// StubServer names a banner "banner" + Screen, so the link ending in banner5 shows that
		// the Help screen asked with Screen=5.
		assertEquals("http://apps.example/Android/Ads/banner5 ", started());
	}

	@Test
	public void backAsksBeforeExit() {
		MainMenu menu = open(MainMenu.class);
		menu.onBackPressed();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void masterRefreshFallsBackAndStatusesFollowIt() throws Exception {
		StubServer.downHosts.add(PRIMARY);
		StubServer.latestVersion = "1.1";
		StubServer.buyEnabled = false;
		StubServer.upgradedApps.add("Pro|More power|http://apps.example/pro");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("AT&T");
		// Worked trace: PRIMARY is down, so engine2 answers; version 1.0 is below 1.1, giving 1;
		// it is not below the minimum 1.0, giving 0; then comes engine2's link, buying 0, paid 0,
		// the trailing 0, and the one upgraded app.
		assertEquals("1#0#http://engine2.apps.example/Android/Engine/BPTracker.apk#0#0#0#Pro|More power|http://apps.example/pro", refresh());
		assertTrue(StubServer.requests.toString().contains("engine2.apps.example/Android/Engine/master.aspx?DUC=BATTERYSTATUS&Offset=1&VersinNo=1.0&BuildNo=1&"));
		// The operator name is expected with its & percent-encoded; a raw & would split the query
		// at that point.
		assertTrue(StubServer.requests.toString().contains("&OperatorName=AT%26T&"));
		EngineIO engineIO = new EngineIO(app);
		assertFalse(engineIO.getForceUpdateEnableStatus());
		assertFalse(engineIO.getBuyAppEnableStatus());
		assertEquals(1, engineIO.getUpgradedAppCount());
		assertEquals(1, engineIO.FreeAppStatus());

		StubServer.downHosts.add("engine2.apps.example");
		// With engine1 and engine2 both down, the refresh is expected to fall back to engine3.
		assertTrue(refresh().startsWith("1#0#http://engine3.apps.example/"));
	}

	@Test
	public void upgradedAppsListsAndOpensEachApp() throws Exception {
		StubServer.upgradedApps.addAll(Arrays.asList("One|First|http://apps.example/one", "Two|Second|http://apps.example/two"));
		refresh();
		started();
		open(MainMenu.class);
		assertTrue(started().contains("android.engine.UpgradedApps"));
		ListView list = (ListView) open(UpgradedApps.class).findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("http://apps.example/two ", started());
	}

	@Test
	public void forcedUpdateClosesEveryScreen() throws Exception {
		// Setting the minimum above the app's 1.0 makes StubServer send 1 in the forced field, and
		// the dialog must then be non-cancelable.
		StubServer.latestVersion = StubServer.minimumVersion = "2.0";
		refresh();
		AboutUsMenu about = open(AboutUsMenu.class);
		tap(about.findViewById(R.id.update_app));
		assertFalse(shadowOf(dialog()).isCancelable());
		started();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(UpdateDialog.installUpdate);
		assertEquals(UPDATE_LINK + " ", started());
		assertTrue(about.isFinishing());
		assertTrue(open(Help.class).isFinishing());

		// installUpdate is cleared so that the next assertion shows the negative button sets
		// exitApp instead.
		UpdateDialog.installUpdate = false;
		tap(open(AboutUsMenu.class).findViewById(R.id.update_app));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(UpdateDialog.exitApp);
		assertTrue(open(Setting.class).isFinishing());
	}

	@Test
	public void updateIsDownloadedThenOfferedForInstall() throws Exception {
		AboutUsMenu about = open(AboutUsMenu.class);
		tap(about.findViewById(R.id.update_app));
		assertTrue(message(dialog()).startsWith("No update available"));
		waitFor(() -> master() != null);

		StubServer.latestVersion = "2.0";
		refresh();
		tap(about.findViewById(R.id.update_app));
		waitFor(() -> message(dialog()).equals("Download Complete ,Install Now ?"));
		File file = new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName);
		// StubServer serves "update " + latestVersion for any .apk path, so this content shows the
		// file was downloaded after latestVersion became 2.0.
		assertEquals("update 2.0", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void settingUpdateConfirmsThenOpensLink() throws Exception {
		StubServer.latestVersion = "2.0";
		refresh();
		Setting setting = open(Setting.class);
		tap(setting.findViewById(R.id.updateappButton0));
		started();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(UPDATE_LINK + " ", started());
	}
}

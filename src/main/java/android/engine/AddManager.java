/*
 * Decides from the saved master answer's buy status whether a screen shows ads, and loads that
 * screen's banner off the main thread. Each screen builds its own instance, calls init from
 * onResume with its own screen number, and may call displayAdds. The static cpStatus and
 * activityState are shared across all screens.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.app.batteryStatus_adds.R;

/**
 * Shows the ads of a screen while the app is not bought: Master_Adds once per launch, and the
 * screen's banner in its ImageView_upper.
 */
public class AddManager {

	/**
	 * Screens write "Paused" here from their onPause.
	 */
	public static String activityState;
	// MainMenu.onDestroy sets it back to "Visible", so Master_Adds opens once per launch.
	public static String cpStatus = "Visible";

	Activity activity;
	EngineIO engineIO;

	public AddManager(Activity activity) {
		this.activity = activity;
		engineIO = new EngineIO(activity);
	}

	public void displayAdds() {
		// Master_Adds opens only while cpStatus is still "Visible" and the app is unbought.
		// Switching to "Hidden" before the start stops a second call in the same launch from
		// opening it again.
		if (cpStatus.equals("Visible") && engineIO.BuyAppStatus() != 1) {
			cpStatus = "Hidden";
			activity.startActivity(new Intent(activity, Master_Adds.class));
		}
	}

	public void init(int screen) {
		final ImageView banner = (ImageView) activity.findViewById(R.id.ImageView_upper);
		// A layout without this view, or a bought app (buy status 1), makes no request at all.
		if (banner == null || engineIO.BuyAppStatus() == 1) return;
		Config config = new Config(activity);
		final String url = "http://ads.example/Android/Banner/AdsBannerReq.aspx?Duc=" + config.getDUC() + "&PID="
				+ config.getPID() + "&Screen=" + screen + "&IMEI=" + config.getIMEI();
		new Thread() {
			@Override
			public void run() {
				NetHandler netHandler = new NetHandler(activity);
				String xml = netHandler.getDataFrmUrl(url);
				if (xml == null) return;
				final String src, link;
				try {
					// The parse fills a shared static list, so the lock covers the parse and both
					// reads. Without it, another thread's parse could replace the first ad in
					// between.
					synchronized (FullAdsParser.class) {
						new FullAdsParser().parse(xml);
						// An answer with no <ad> makes get(0) throw, and the catch below then
						// drops the banner.
						src = FullAdsParser.full_ads_details_data.get(0).SRC_TAG_DATA;
						link = FullAdsParser.full_ads_details_data.get(0).LINK_TAG_DATA;
					}
				} catch (Exception e) {
					System.out.println("banner " + url + " not read: " + e);
					return;
				}
				final Bitmap bitmap = netHandler.getImageFromUrl(FullAds.decode(src));
				if (bitmap == null) return;
				// Views may only change on the UI thread, so the bitmap and click handler are
				// posted there. The link is decoded only when the banner is tapped.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						banner.setImageBitmap(bitmap);
						banner.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FullAds.decode(link))));
							}
						});
					}
				});
			}
		}.start();
	}
}

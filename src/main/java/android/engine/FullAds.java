/*
 * Shows a full-screen image ad. onCreate builds a request URL from Config's DUC, PID and IMEI, the
 * screen size and the Android ID. It then shows a cancelable progress dialog and starts Load. Load
 * fetches and parses the ad description in the background. Its onPostExecute downloads and shows
 * the image, sets data_recived, closes the dialog and reveals the exit button. After that, a tap
 * on the click layout opens the decoded ad link and reports the click from a separate thread.
 */
package android.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.batteryStatus_adds.R;

import java.io.ByteArrayOutputStream;

public class FullAds extends Activity {

	public Bitmap FULL_ADS_BITMAP;
	public boolean data_recived = false;	
	public String FULL_ADS_SRC = null, FULL_ADS_LINK = null, FULL_ADS_ID = null;
	public static int FULL_ADS_COUNT = 3, FULL_ADS_TIMES = 5;	
	public static int TEMP_FULL_ADS_COUNT = 0, TEMP_FULL_ADS_TIMES = 0; 

	String URL ;

	String xml ;
	Button FULL_ADS_EXIT ;
	public String SEND_URL_TO_SERVER = "";
	LinearLayout FULL_ADS_CLICK_LAYOUT;
	ImageView FULL_ADS_LAYOUT;
	private boolean Backpressed; 

	FullAdsParser fullAdsParser ; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Backpressed = false;
		setContentView(R.layout.engine_full_adds);
		FULL_ADS_CLICK_LAYOUT = (LinearLayout)findViewById(R.id.click_layout);
		progressDialog = ProgressDialog.show(FullAds.this, "", "Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// onPostExecute sets Backpressed to true before it calls cancel. This listener therefore
		// finishes the activity only when the user cancels the dialog while the ad is still
		// loading.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				System.out.println("117 cancelll"+Backpressed);
				if(!Backpressed)
				{
				System.out.println("117 cancelll");
				Backpressed = false;
				finish();
				}
			}
		});
		
		Config config = new Config(getApplicationContext());
		String duc = config.getDUC();
		String pid = config.getPID();
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();					
		int hieght = display.getHeight();

		String imei = config.getIMEI();
		String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); 

		System.out.println("ID Android Id "+androidId);			
		
		URL = "http://ads.example/Android/FullAd/AdsFullReq.aspx?Duc="+duc+"&PID="+pid+"&W="+width+"&H="+hieght+"&IMEI="+imei+"&AndroidID="+androidId;
		// Ends with "Target=" so the still-encoded ad link can be appended when the user taps.
		SEND_URL_TO_SERVER = "http://ads.example/Android/FullAd/AdsFullClick.aspx?Duc="+duc+"&PID="+pid+"&Target=";
	
		FULL_ADS_EXIT = (Button)findViewById(R.id.full_ads_exit);
		FULL_ADS_EXIT.setVisibility(View.GONE);
		FULL_ADS_EXIT.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		new Load().execute("");

		FULL_ADS_CLICK_LAYOUT.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Taps are ignored until onPostExecute sets data_recived. The browser receives the
				// decoded link, while the server report gets FULL_ADS_LINK exactly as parsed.
				if(data_recived)
				{
					Uri uri = Uri.parse(decode(FULL_ADS_LINK));							
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);

					String clickUrl = SEND_URL_TO_SERVER + FULL_ADS_LINK;
					Context context = getApplicationContext();
					NetHandler netHandler = new NetHandler(context);
					// The click report goes off the main thread, so the tap never waits on the server.
					new Thread() {
						public void run() {
							netHandler.getDataFrmUrl(clickUrl);
						}
					}.start();
					System.out.println("SEND_URL_TO_SERVER = " + clickUrl);														
					}
			}
		});
	}

	ProgressDialog progressDialog ;

	/**
	 * Reverses form-style URL encoding. '+' becomes a space, "%XY" becomes the byte with hex value
	 * XY, and any other char is written as its low eight bits. The bytes are turned back into a
	 * String with the platform default charset. For example, "a+b%2Fc" gives "a b/c". Input must
	 * be well formed and non-null: a '%' within the last two chars throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());

		for(int i=0; i < s.length();i++) {
			int c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%') {
				int c1 = Character.digit(s.charAt(++i),16);
				int c2 = Character.digit(s.charAt(++i),16);
				out.write(c1*16 + c2);
			} else {
				out.write(c);
			}
		}
		return out.toString();			
	}

	class Load extends AsyncTask<String, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(String... arg0) {

			Context context = getApplicationContext();
			NetHandler netHandler = new NetHandler(context);
			xml = netHandler.getDataFrmUrl(URL);
			
			try{
			if(xml!=null)
			{
				FullAdsParser full_ads = new FullAdsParser();
				full_ads.parse(xml);
				
				fullAdsParser = new FullAdsParser();
				FULL_ADS_SRC = fullAdsParser.full_ads_details_data.get(0).SRC_TAG_DATA;
				FULL_ADS_LINK = fullAdsParser.full_ads_details_data.get(0).LINK_TAG_DATA;
				FULL_ADS_ID = fullAdsParser.full_ads_details_data.get(0).ID_TAG_DATA;

				FULL_ADS_COUNT = Integer.parseInt(fullAdsParser.full_ads_details_data.get(0).COUNTER_TAG_DATA);
				FULL_ADS_TIMES = Integer.parseInt(fullAdsParser.full_ads_details_data.get(0).TIMES_TAG_DATA);

				FULL_ADS_LAYOUT = (ImageView)findViewById(R.id.full_ads_background);
				FULL_ADS_EXIT = (Button)findViewById(R.id.full_ads_exit);

			}
			else finish();}
			catch (Exception e) {
				finish();
			}
			return null;
		}


		@Override
		protected void onPostExecute(Integer result) {

			try{
			if(FULL_ADS_BITMAP == null)
			{
				Context context = getApplicationContext();
				NetHandler netHandler = new NetHandler(context);
				FULL_ADS_BITMAP = netHandler.getImageFromUrl(decode(FULL_ADS_SRC));
				System.out.println("Src = "+decode(FULL_ADS_SRC));
			}
			if(FULL_ADS_BITMAP!=null)
			{
				FULL_ADS_LAYOUT.setImageBitmap(FULL_ADS_BITMAP);
				FULL_ADS_LAYOUT.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
					}
				});
			}

			data_recived = true;
			Backpressed = true;	
			progressDialog.cancel();
			FULL_ADS_EXIT.setVisibility(View.VISIBLE);
			}
			catch (Exception e) {
				finish();
			}
			super.onPostExecute(result);

		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}

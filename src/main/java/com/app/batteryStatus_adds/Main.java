package com.app.batteryStatus_adds;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class Main extends Activity {

	private TextView txtStatus;

	private RefreshHandler mRedrawHandler = new RefreshHandler();
	

	/**
	 * currentInt is always 10, so the check always passes. Each call schedules the next one a
	 * second later, so the text refreshes every second until onDestroy drops the queued one.
	 */
	private void updateUI() {
		int currentInt = 10;
		if (currentInt <= 250) {
			mRedrawHandler.sleep(1000);
			txtStatus.setText(String.valueOf(currentInt));

		}

	}

	/**
	 * Handler that re-runs updateUI() after the delay given to sleep().
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			updateUI();
		}

		public void sleep(long delayMillis) {
			// Dropping any pending message keeps at most one refresh queued.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		txtStatus = (TextView) findViewById(R.id.textView1);
		updateUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRedrawHandler.removeMessages(0);
	}

}

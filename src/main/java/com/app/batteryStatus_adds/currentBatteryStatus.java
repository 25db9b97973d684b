/*
 * Shows the battery percent once, when the activity is created, from the sticky battery broadcast.
 * On pause it records the state in AddManager; on resume it finishes itself if either UpdateDialog
 * flag is set and calls init(3) in every case.
 */
package com.app.batteryStatus_adds;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

public class currentBatteryStatus extends Activity
{
	TextView	textView;
	AddManager addManager;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.currentbatterystatus);
	    textView=(TextView)findViewById(R.id.textView1);
		// Read the current battery state
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = registerReceiver(null, ifilter);
		addManager=new AddManager(currentBatteryStatus.this);
		
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	    // For example, 75 of 100 gives 0.75, shown as "75.0 %".
	    float batteryPct = level / (float)scale;
	    textView.setText(""+100*batteryPct + " %");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState="Paused";
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(UpdateDialog.exitApp||UpdateDialog.installUpdate)
		{
			// finish does not return early, so init(3) below still runs.
			this.finish();
		}
		addManager.init(3);
	}
	
	
}

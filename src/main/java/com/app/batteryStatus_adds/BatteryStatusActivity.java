/*
 * Shows the battery charge as a percent and a matching gauge image. The charge is read once, in
 * onCreate, from the sticky battery broadcast, so the screen does not update while it stays open.
 * onResume closes the activity when either UpdateDialog flag is set and otherwise calls
 * addManager.init(2). onPause marks the shared AddManager.activityState as paused.
 */
package com.app.batteryStatus_adds;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

//to calculate current battery status

public class BatteryStatusActivity extends Activity{

	ImageView imageView;
	TextView textView;
	private AddManager addManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.currentbatterystatus);

		addManager=new AddManager(this);
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver registers nothing; the call just returns the last sticky
		// ACTION_BATTERY_CHANGED intent.
		Intent batteryStatus = registerReceiver(null, ifilter);

		imageView=(ImageView)findViewById(R.id.statusimageView);
		textView=(TextView)findViewById(R.id.statustextView);
		// A missing extra gives -1, which falls into the lowest bucket. The level is shown as a
		// percent of EXTRA_SCALE.
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The multiply comes before the divide so integer math keeps the percent. Level 45 of
		// scale 50 gives 4500/50 = 90, whereas 45/50 first would give 0.
		if(scale>0) level = level*100/scale;
		textView.setText(""+level+" %");
		setBatteryLevel(level);
	}

	/**
	 * Picks one gauge drawable by percent. Each bucket includes its upper bound, so 25 shows
	 * percentage30 and 61..70 shows percentage65. Negative values land in the first bucket. Values
	 * above 100 match no branch and leave the image unchanged. The method needs imageView to be
	 * assigned first.
	 */
	public void setBatteryLevel(int level)
	{
		if(level<=10){
			System.out.println("720  10");
			imageView.setBackgroundResource(R.drawable.percentage10);
		}
		else if(level>10 && level<=15){
			System.out.println("720  15");
			imageView.setBackgroundResource(R.drawable.percentage15);
		}
		else if(level>15 && level<=20){
			System.out.println("720  20");
			imageView.setBackgroundResource(R.drawable.percentage20);
		}
		else if(level>20 && level<=30){
			System.out.println("720  30");
			imageView.setBackgroundResource(R.drawable.percentage30);
		}
		else if(level>30 && level<=40){
			System.out.println("720  40");
			imageView.setBackgroundResource(R.drawable.percentage40);
		}
		else if(level>40 && level<=50){
			System.out.println("720  50");
			imageView.setBackgroundResource(R.drawable.percentage50);
		}
		else if(level>50 && level<=60){
			System.out.println("720  60");
			imageView.setBackgroundResource(R.drawable.percentage60);
		}
		else if(level>60 && level<=70){
			System.out.println("720  65");
			imageView.setBackgroundResource(R.drawable.percentage65);
		}
		else if(level>70 && level<=80){
			System.out.println("720  80");
			imageView.setBackgroundResource(R.drawable.percentage80);
		}
		else if(level>80 && level<=90){
			System.out.println("720  90");
			imageView.setBackgroundResource(R.drawable.percentage90);
		}
		else if(level>90 && level<=99){
			System.out.println("720  100");
			imageView.setBackgroundResource(R.drawable.percentage95);
		}
		else if(level>99 && level<=100){
			imageView.setBackgroundResource(R.drawable.percentage100);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() only asks for the activity to close, so execution goes on and init(2) still
		// runs.
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		addManager.init(2);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This static field is shared by all activities. MainMenu sets it back to "Resumed" in its
		// onResume; this class never does.
		AddManager.activityState = "Paused";
	}
}

/*
 * A full-screen settings activity offers a power-mode spinner whose choice sets preset values on
 * two disabled seek bars, which only display those values. The spinner's first selection callback
 * ignores the incoming index and applies the mode derived from the current battery percentage. Two
 * touch-handled buttons highlight their frames while pressed and, on release, either open
 * AppConstants.free_apps_url or ask EngineIO to show the update dialog. Lifecycle hooks write the
 * static AddManager.activityState, finish the screen when UpdateDialog's static flags are set, and
 * otherwise call addManager.init(4).
 */
package com.app.batteryStatus_adds;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.UpdateDialog;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

public class Setting extends Activity {
	SeekBar bar;
	private SeekBar frequency_seekbar;
	private SeekBar nigthmode_seekbar;
	/**
	 * True until the first spinner callback consumes it. It is set before the listener is
	 * attached, so that callback always sees true.
	 */
	private boolean Startupsetter;
	private EngineIO engineIO;
	private Button freeapp_button;
	private Button update_app_button;
	private FrameLayout freeapp_framelayout;
	private FrameLayout update_app_framelayout;
	Spinner spinner;
	private int LowBattery_Level;
	private int MediumBattery_Level;
	private String[] array_spinner;
	private AddManager addManager;

	int defTimeOut = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.setting);
		addManager = new AddManager(this);
		
		
		frequency_seekbar = (SeekBar) findViewById(R.id.frequency_slider);
		nigthmode_seekbar = (SeekBar) findViewById(R.id.nigthmode_slider);
		// Disabled so the user cannot drag them. Only the spinner handler changes their progress.
		frequency_seekbar.setEnabled(false);
		nigthmode_seekbar.setEnabled(false);
		engineIO = new EngineIO(this);
		Startupsetter = true;
		frequency_seekbar.setProgress(10);
		nigthmode_seekbar.setProgress(20);

		freeapp_framelayout = (FrameLayout) findViewById(R.id.freeapp_appFrameLayout);
		update_app_framelayout = (FrameLayout) findViewById(R.id.update_appFrameLayout);

		freeapp_button = (Button) findViewById(R.id.free_appbutton);
		update_app_button = (Button) findViewById(R.id.updateappButton0);
		freeapp_button.setOnTouchListener(new View.OnTouchListener() {

			// Returning true consumes every event on the button. ACTION_UP resets the frame and
			// opens the URL wherever the finger is lifted. ACTION_CANCEL only resets the frame.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					freeapp_framelayout
							.setBackgroundResource(R.drawable.buttonselected);
					break;
				case MotionEvent.ACTION_UP:
					freeapp_framelayout
							.setBackgroundResource(R.drawable.buttonunselected);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
					break;
				case MotionEvent.ACTION_CANCEL:
					freeapp_framelayout
							.setBackgroundResource(R.drawable.buttonunselected);
					break;
				}
				return true;
			}
		});

		update_app_button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					update_app_framelayout
							.setBackgroundResource(R.drawable.buttonselected);
					break;
				case MotionEvent.ACTION_UP:
					update_app_framelayout
							.setBackgroundResource(R.drawable.buttonunselected);
					engineIO.showUpdateDownloadDialog(Setting.this);
					break;
				case MotionEvent.ACTION_CANCEL:
					update_app_framelayout
							.setBackgroundResource(R.drawable.buttonunselected);
					break;
				}
				return true;
			}
		});
		spinner = (Spinner) findViewById(R.id.spinner1);
		// The index order here matches the indices 0 to 2 tested in onItemSelected and returned by
		// CurrentBatteryStatus.
		array_spinner = new String[3];
		array_spinner[0] = "Save Power";
		array_spinner[1] = "Balanced Power";
		array_spinner[2] = "High Power";
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array_spinner);
		spinner.setAdapter(adapter);
		System.out.println("sppiner is 3 " + spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				System.out.println("value is invokedd");
				// On the first callback, preselect the mode matching the current battery level
				if (Startupsetter) {
					Startupsetter = false;
					// Calling setSelection with a different index triggers another callback.
					// Startupsetter is already false by then, so that callback applies the same
					// presets.
					index = CurrentBatteryStatus();
					spinner.setSelection(index);
				}
				if (index == 0) {
					frequency_seekbar.setProgress(10);
					nigthmode_seekbar.setProgress(20);
				} else if (index == 1) {
					frequency_seekbar.setProgress(30);
					nigthmode_seekbar.setProgress(40);
				}
				// The indices are exclusive, so a separate if acts like else-if here. Any other
				// index leaves both bars unchanged.
				if (index == 2) {
					frequency_seekbar.setProgress(80);
					nigthmode_seekbar.setProgress(90);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

	/**
	 * Maps the current battery percentage to a spinner index: 20 or below gives 0, 21 to 30 gives
	 * 1, and above 30 gives 2. The three branches cover every int, so the initial -1 is never
	 * returned.
	 */
	private int CurrentBatteryStatus() {
		int resultint = -1;

		LowBattery_Level = 20;
		MediumBattery_Level = 30;
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// With a null receiver, registerReceiver registers nothing and returns the last sticky
		// battery intent.
		Intent batteryStatus = registerReceiver(null, ifilter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Scales the raw level to a percentage, for example 45 of 200 becomes 22, which gives
		// index 1. Without a positive scale the raw level is compared as it stands.
		if (scale > 0) level = level * 100 / scale;

		if (level <= LowBattery_Level)
			resultint = 0;

		else if (level > LowBattery_Level && level <= MediumBattery_Level)
			resultint = 1;
		else if (level > MediumBattery_Level)
			resultint = 2;

		return resultint;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A static field, so the value is shared with every other reader of AddManager.
		AddManager.activityState = "Paused";

	}

	@Override
	protected void onResume() {
		super.onResume();
		// These static flags are set outside this class. When either is true the screen closes,
		// but init is still called.
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();

		}
		
		addManager.init(4);	
		
	}
}

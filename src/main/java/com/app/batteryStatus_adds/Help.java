/*
 * Shows four fixed help texts in a full-screen activity without a title. It follows the same
 * lifecycle pattern as the other screens. onCreate builds the AddManager, onResume calls
 * addManager.init(5) unless an UpdateDialog flag makes it finish first, and onPause marks
 * AddManager.activityState as paused.
 */
package com.app.batteryStatus_adds;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Help extends Activity {

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private AddManager addManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.help);
	// The layout ids do not follow the field numbers. text1 takes the power-mode list and text4
	// takes the standby note.
	text1 = (TextView) findViewById(R.id.help_TextView01);
	text2 = (TextView) findViewById(R.id.helpTextView02);
	text3 = (TextView) findViewById(R.id.helpTextView03);
	text4 = (TextView) findViewById(R.id.help_textView1);
	text3.setText("Press 'Activate' to start optimizing the mobile battery.");
	text2.setText("The application will auto select the power mode according to the battery remaining.\n");
	text1.setText("There are three different power modes -\n" + "\t\t 1. High Power :- Auto-selected when battery is more than 30%.\n"
		+ " \t\t 2. Balanced Power :- Auto-selected when battery is between 20-30%.\n"
		+ " \t\t 3. Save Power :- Auto-selected when battery is below 20%.\n");
	text4.setText("You can view your remaining battery percentage in the standby mode, when the application is activated.");
	
	// This must be created in onCreate because onResume, which always follows, calls init on it.
	addManager=new AddManager(this);
    }

    @Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not stop this method, so init(5) still runs when a flag is set.
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		addManager.init(5);
	}

}

/*
 * Lets the user try out a screen brightness and then store it. Moving the seek bar turns its
 * progress into a fraction, shows it, and applies it to this activity's window only. The button
 * later writes that same shared fraction, scaled by 255, into the system brightness setting. The
 * field is the only link between the two listeners.
 */
package com.app.batteryStatus_adds;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class AndroidScreenBrightness extends Activity {
    /**
     * Written by the seek bar listener and read by the button. The 0.5f default means pressing the
     * button before any move writes 127.
     */
    float BackLightValue = 0.5f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	final SeekBar BackLightControl = (SeekBar) findViewById(R.id.backlightcontrol);
	final TextView BackLightSetting = (TextView) findViewById(R.id.backlightsetting);
	Button UpdateSystemSetting = (Button) findViewById(R.id.updatesystemsetting);
	UpdateSystemSetting.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View view) {
		// Example: progress 73 gives 0.73, and 0.73 * 255 = 186.15, which the int cast truncates
		// to 186.
		int SysBackLightValue = (int) (BackLightValue * 255);
		Settings.System.putInt(getContentResolver(),
			Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
	    }
	});
	BackLightControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    public void onProgressChanged(SeekBar seekBar, int progress,
		    boolean fromUser) {
		System.out.println("value of arg is " + progress);
		// The divisor is a float so that the result keeps its fraction; integer division would
		// give 0 for any progress below 100.
		BackLightValue = progress / 100.0f;
		System.out.println("value of arg is " + BackLightValue);
		BackLightSetting.setText(String.valueOf(BackLightValue));
		// Only this window's attribute changes here. The system setting stays as it is until the
		// button is pressed.
		WindowManager.LayoutParams layoutParams = getWindow()
			.getAttributes();
		layoutParams.screenBrightness = BackLightValue;
		getWindow().setAttributes(layoutParams);
	    }

	    public void onStartTrackingTouch(SeekBar seekBar) {
	    }

	    public void onStopTrackingTouch(SeekBar seekBar) {
	    }
	});
    }

}

/*
 * Runs the app's main menu. Each button's touch listener highlights its frame on press, clears
 * every frame on release or cancel, and acts on release, mostly by starting another activity and
 * then calling showFullAds. The activate button toggles a mode stored as "status" in the "AppMode"
 * preferences and mirrored in the static CurrentStatus. Turning the mode on saves the system
 * screen timeout and brightness to the "SETTINGS" preferences, dims this window by battery level
 * and starts StatusUpdataService. Turning it off stops the service and restores the saved values
 * through Deativation.
 */
package com.app.batteryStatus_adds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.FeedBackForm;
import android.engine.FullAds;
import android.engine.NetHandler;
import android.engine.UpdateDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MainMenu extends Activity {

    FrameLayout status_layout;
    FrameLayout settings_layout;
    FrameLayout feedback_layout;
    FrameLayout help_layout;
    FrameLayout about_layout;
    FrameLayout activate_layout;
    FrameLayout hide_layout;
    FrameLayout removelayout_framelayout;
    Button activate_button;
    Button status_button;
    Button settings_button;
    Button feedback_button;
    Button help_button;
    Button about_button;
    Button hide_button;
    Button remove_ads;
    /**
     * Set only when the mode is turned on. Because it is static, it outlives a recreated menu
     * within the same process.
     */
    public static Intent Serviceintent;
    private SharedPreferences sharedPreferences;
    /**
     * Holds either "activated" or "deactivated" and is compared ignoring case.
     */
    public static String CurrentStatus = "";
    public static boolean mainMenuStarted;
    ImageView imageView;
    Intent batteryStatus;
    AddManager addManager;
    /**
     * Backed by the SettingFile file and holds the saved TIMEOUT and BRIGTHNESS.
     * sharedPreferences, backed by PrefrenceSetting, holds only "status".
     */
    public SharedPreferences preferences;
    public String SettingFile = "SETTINGS";
    public String PrefrenceSetting = "AppMode";
	EngineIO engineIO;
	NetHandler netHandler;

	
    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		engineIO = new EngineIO(this);
		addManager=new AddManager(this);
		addManager.displayAdds();
		new FacebookHandler(this);
		preferences=getSharedPreferences(SettingFile,MODE_PRIVATE);
		status_layout = (FrameLayout) findViewById(R.id.statusFrameLayout);
		  settings_layout = (FrameLayout) findViewById(R.id.settingsFrameLayout);
		  feedback_layout = (FrameLayout) findViewById(R.id.feedbackFrameLayout);
		  help_layout = (FrameLayout) findViewById(R.id.helpFrameLayout);
		  about_layout = (FrameLayout) findViewById(R.id.aboutFrameLayout);
		  activate_layout = (FrameLayout) findViewById(R.id.activateFrameLayout);
		  hide_layout = (FrameLayout) findViewById(R.id.hideframeLayout);
		  removelayout_framelayout = (FrameLayout) findViewById(R.id.removeads_framelayout);
		  status_button = (Button) findViewById(R.id.status_button);
		  remove_ads = (Button) findViewById(R.id.Button_removeads);
		  settings_button = (Button) findViewById(R.id.setting_button);
		  feedback_button = (Button) findViewById(R.id.feedback_button);
		  help_button = (Button) findViewById(R.id.help_Button);
		  about_button = (Button) findViewById(R.id.about_Button);
		  hide_button = (Button) findViewById(R.id.hide_Button);
		  activate_button = (Button) findViewById(R.id.activateButton);
		sharedPreferences = getSharedPreferences(PrefrenceSetting, MODE_PRIVATE);
		// Only 1 counts as activated. A missing key defaults to 0, and any other value falls to
		// deactivated, which leaves the layout's image untouched.
		int status = sharedPreferences.getInt("status", 0);
		imageView = (ImageView) findViewById(R.id.ImageView02);
		if (status == 1) {
		    imageView.setBackgroundResource(R.drawable.deactivate);
		    CurrentStatus = "activated";
		} else {
		    CurrentStatus = "deactivated";
		}
		// Every listener here returns true. Consuming ACTION_DOWN is what lets the view receive
		// the matching ACTION_UP or ACTION_CANCEL.
		hide_button.setOnTouchListener(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    hide_layout.setBackgroundResource(R.drawable.buttonselected);
			    break;
			case MotionEvent.ACTION_UP:
			    hide_layout.setBackgroundResource(R.drawable.buttonunselected);

			    // Opens AppConstants.free_apps_url in whatever activity handles ACTION_VIEW for
			    // it.
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
			    startActivity(intent);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    hide_layout.setBackgroundResource(R.drawable.buttonunselected);
			    break;
			}
			return true;
		    }
		});
		activate_button.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    DeselectAllFramelayout();
			    activate_layout.setBackgroundResource(R.drawable.activateselected);

			    break;
			case MotionEvent.ACTION_UP:
			    DeselectAllFramelayout();

			    // The window is dimmed and the status is committed before the system values are
			    // read. The saved timeout and brightness are therefore those in force when the
			    // mode was turned on.
			    if (CurrentStatus.equalsIgnoreCase("deactivated")) {
				CurrentWindowBrigthNessActivation();
				imageView.setBackgroundResource(R.drawable.deactivate);
				CurrentStatus = "activated";
				SharedPreferences.Editor editor2 = sharedPreferences.edit();
				editor2.putInt("status", 1);
				editor2.commit();
				SharedPreferences.Editor editor1 = preferences.edit();
				// Settings.System.getInt throws when a setting is absent. Both reads come before
				// both puts, so a failure saves neither value, and Deativation then sees its 5000
				// defaults and changes nothing.
				try {
				    int timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
				    int screenbrigthness = Settings.System.getInt(getContentResolver(),
					    Settings.System.SCREEN_BRIGHTNESS);
				    editor1.putInt("TIMEOUT", timeout);
				    editor1.putInt("BRIGTHNESS", screenbrigthness);

				    editor1.commit();

				} catch (Exception e) {
				}
				Serviceintent = new Intent(MainMenu.this, StatusUpdataService.class);
				startService(Serviceintent);
			    } else if (CurrentStatus.equalsIgnoreCase("activated")) {
				CurrentStatus = "deactivated";
				SharedPreferences.Editor editor2 = sharedPreferences.edit();
				editor2.putInt("status", 0);
				editor2.commit();
				imageView.setBackgroundResource(R.drawable.activate);
				StatusUpdataService.allowTimer = false;
				if (Serviceintent != null) {
				    stopService(Serviceintent);

				}
				Deativation();

			    }
			    // Runs after either branch, so every completed tap on activate counts toward a
			    // full ad.
			    showFullAds();
			    break;

			case MotionEvent.ACTION_CANCEL:
			    DeselectAllFramelayout();
			    break;
			}
			return true;
		    }

		});
		status_button.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    DeselectAllFramelayout();
			    status_layout.setBackgroundResource(R.drawable.buttonselected);

			    break;
			case MotionEvent.ACTION_UP:
			    DeselectAllFramelayout();
			    // The status, settings, remove-ads, feedback, about and help listeners all share
			    // one shape: highlight on down, clear on up, act, then showFullAds.
			    Intent it = new Intent(MainMenu.this, BatteryStatusActivity.class);
			    startActivity(it);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    DeselectAllFramelayout();
			    break;
			}
			return true;
		    }
		});
		settings_button.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			System.out.println("1111111111111111111111111111");
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    System.out.println("on action down ");
			    DeselectAllFramelayout();
			    settings_layout.setBackgroundResource(R.drawable.buttonselected);
			    break;
			case MotionEvent.ACTION_UP:
			    System.out.println("on action up ");
			    DeselectAllFramelayout();
			    Intent it = new Intent(MainMenu.this, Setting.class);
			    startActivity(it);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    System.out.println("on action cancel ");
			    DeselectAllFramelayout();
			    break;
			}
			return true;
		    }
		});
		remove_ads.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			System.out.println("1111111111111111111111111111");
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    DeselectAllFramelayout();
			    removelayout_framelayout.setBackgroundResource(R.drawable.buttonselected);
			    System.out.println("on action down ");
			    break;
			case MotionEvent.ACTION_UP:
			    System.out.println("on action up ");
			    DeselectAllFramelayout();
			    // Hands the purchase flow to engineIO.handleBuyApp, with this activity as its
			    // context.
			    engineIO.handleBuyApp(MainMenu.this);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    System.out.println("on action cancel ");
			    DeselectAllFramelayout();
			    break;
			}
			return true;
		    }
		});
		feedback_button.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    DeselectAllFramelayout();
			    feedback_layout.setBackgroundResource(R.drawable.buttonselected);

			    break;
			case MotionEvent.ACTION_UP:
			    DeselectAllFramelayout();
			    Intent it = new Intent(MainMenu.this, FeedBackForm.class);
			    startActivity(it);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    DeselectAllFramelayout();
			    break;

			}
			return true;
		    }
		});
		about_button.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    DeselectAllFramelayout();
			    about_layout.setBackgroundResource(R.drawable.buttonselected);
			    break;
			case MotionEvent.ACTION_UP:
			    DeselectAllFramelayout();
			    Intent it = new Intent(MainMenu.this, AboutUsMenu.class);
			    startActivity(it);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    DeselectAllFramelayout();
			    break;
			}
			return true;
		    }
		});
		help_button.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View arg0, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			    DeselectAllFramelayout();
			    help_layout.setBackgroundResource(R.drawable.buttonselected);
			    break;
			case MotionEvent.ACTION_UP:
			    DeselectAllFramelayout();
			    Intent intent = new Intent(MainMenu.this, Help.class);
			    startActivity(intent);
			    showFullAds();
			    break;
			case MotionEvent.ACTION_CANCEL:
			    DeselectAllFramelayout();
			    break;
			}

			return true;
		    }
		});
		// startFullAds runs on every creation, apart from the tap counter in showFullAds. When
		// online, the full-ad activity opens right away over the menu.
		doEngineWork();

		startFullAds();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// The state is set to "Resumed" before init(1). A set UpdateDialog flag then finishes the
	// activity after init has already run.
	AddManager.activityState = "Resumed";
	addManager.init(1);
	if(UpdateDialog.exitApp || UpdateDialog.installUpdate) {
		finish();
	}
	System.out.println("value of service intent is "+Serviceintent);
    }
	
	public void doEngineWork() {
		netHandler = new NetHandler(this);
		// The result only decides whether a line is logged; nothing else depends on it.
		if (!engineIO.getBuyAppEnableStatus()) {
			System.out.println("####");
		}
		engineIO.showUpgradedAppList(this);
	}
    
    @Override
    protected void onPause() {
	super.onPause();
	AddManager.activityState = "Paused";
    }

    /**
     * Sets only this window's brightness from the battery percent. Example: 8% gives 0.11f, 15%
     * gives 0.56f, and 50% gives 1.00f. A missing level with a missing scale stays at -1 and takes
     * the 0.11f branch.
     */
    public void CurrentWindowBrigthNessActivation() {
		// Getting the battery status
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = registerReceiver(null, ifilter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (scale > 0) level = level * 100 / scale;
		// used to change brightness of the current window
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		if (level <= 10) {
		    layoutParams.screenBrightness = 0.11f;
		    getWindow().setAttributes(layoutParams);
	
		} else if (level > 10 && level <= 20) {
		    layoutParams.screenBrightness = 0.56f;
		    getWindow().setAttributes(layoutParams);
	
		} else if (level > 20) {
		    layoutParams.screenBrightness = 1.00f;
		    getWindow().setAttributes(layoutParams);
	
		}
    }
    
    /**
     * super is not called, so Back does not close the menu directly; leaving goes through
     * engineIO.showExitDialog.
     */
    @Override
	public void onBackPressed() {
    	engineIO.showExitDialog(this);
    }

    /**
     * Clears all eight frames so that only the frame of the button just pressed is highlighted.
     * The activate frame uses its own unselected drawable.
     */
    public void DeselectAllFramelayout() {
	status_layout.setBackgroundResource(R.drawable.buttonunselected);
	help_layout.setBackgroundResource(R.drawable.buttonunselected);
	about_layout.setBackgroundResource(R.drawable.buttonunselected);
	hide_layout.setBackgroundResource(R.drawable.buttonunselected);
	settings_layout.setBackgroundResource(R.drawable.buttonunselected);
	feedback_layout.setBackgroundResource(R.drawable.buttonunselected);
	activate_layout.setBackgroundResource(R.drawable.activateunselected);
	removelayout_framelayout.setBackgroundResource(R.drawable.buttonunselected);
    }
	
    public void Deativation() {
	// 5000 is the default that means "not saved". A stored value equal to 5000 cannot be told
	// apart from a missing one and is skipped.
	int timeout = preferences.getInt("TIMEOUT", 5000);
	int brigthness = preferences.getInt("BRIGTHNESS", 5000);
	System.out.println("113 getting timeout is " + timeout);

	System.out.println("113 getting timeout is " + brigthness);

	if (brigthness != 5000) {
	    System.out.println("113 inside main class brigthness " + brigthness);
	    // Both the system setting and this window's override are restored. The window value that
	    // CurrentWindowBrigthNessActivation set would otherwise stay. Example: a saved 128 gives
	    // 128/255 ≈ 0.502 for the window.
	    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brigthness);
	    float value = brigthness / 255.f;
	    System.out.println("115 value is manipulating " + value + " ");

	    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
	    layoutParams.screenBrightness = value;
	    getWindow().setAttributes(layoutParams);
	}
	if (timeout != 5000) {

	    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);

	}
    }
    
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the static AddManager.cpStatus to "Visible" when the menu is destroyed.
		AddManager.cpStatus = "Visible";
		System.out.println("888888888 ON DESTROY");
		System.out.println("on destroy");
	}

    /**
     * Builds a two-button note dialog. "Yes" finishes this activity and "No" only cancels the
     * dialog.
     */
    public void showPrompt(Context context, String msg) {
		final AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage(msg);
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			prompt.cancel();
		    }
		});
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			finish();
		    }
		});
		prompt.show();
    }
    
  	/**
  	 * Counts qualifying taps in static FullAds counters, only while online and only until
  	 * TEMP_FULL_ADS_TIMES reaches FULL_ADS_TIMES. When the count reaches FULL_ADS_COUNT, it resets
  	 * to 0, the times counter goes up, and a full ad starts. For example, if FULL_ADS_COUNT were
  	 * 3, every third online tap would show one. Offline taps are not counted.
  	 */
  	public void showFullAds() {
  		if (isOnline()) {
  			if(FullAds.TEMP_FULL_ADS_TIMES < FullAds.FULL_ADS_TIMES) {
  	  			++FullAds.TEMP_FULL_ADS_COUNT;
  	  			if(FullAds.TEMP_FULL_ADS_COUNT >= FullAds.FULL_ADS_COUNT) {
  	  				++FullAds.TEMP_FULL_ADS_TIMES;
  	  				FullAds.TEMP_FULL_ADS_COUNT = 0;
  	  				startFullAds();
  	  			}
  			}
              
  		}
  	}
	
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
  	
  	public void startFullAds() {
  		if (isOnline()) {
		    // The application context is used here. Offline, nothing starts.
		    Intent intent = new Intent(getApplicationContext(), FullAds.class);
		    startActivity(intent);
		}
  	}

}

/*
 * Keeps an ongoing notification showing the battery percent and, every 200 ms, sets screen
 * brightness and screen-off timeout to match the battery tier. onCreate fills the tier thresholds
 * and values, then builds and posts the notification. onStartCommand starts the timer, whose task
 * rereads the battery, refreshes the notification text and writes a setting only when it differs.
 * onDestroy stops the timer, marks the service destroyed under the lock the task also takes,
 * removes the notification and stores status 0 in the AppMode preferences.
 */
package com.app.batteryStatus_adds;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.BatteryManager;
import android.os.IBinder;
import android.provider.Settings;

import java.util.Timer;
import java.util.TimerTask;

public class StatusUpdataService extends Service
{
	private Timer timer;
	private PendingIntent penInt;
	private Notification notification;
	private NotificationManager notifi;
	private SharedPreferences sharedPreferences;
	int CurrentBrigthNessLevel;
	int CurrentTimeOutLevel;
	/**
	 * Ticks do their work only while this is true; being public static, it can be cleared from
	 * outside the service while the timer keeps running.
	 */
	public static boolean allowTimer;
	Intent batteryStatus;
	/**
	 * Read and written only under the service's lock; once true, ticks remove the notification
	 * instead of posting it.
	 */
	private boolean OndestroyInvoked;
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
	public void onCreate()
	{
		super.onCreate();
		// Tiers compare the battery percent: up to 20, 21 to 30, above 30.
		LowBattery_Level=20;
		MediumBattery_Level=30;
		HighBattery_Level=100;
		
		// Screen-off timeouts in milliseconds: 10 s, 200 s and 300 s.
		LowBattery_TimeOut=10000;
		MediumBattery_TimeOut=200000;
		HighBattery_TimeOut=300000;
		
		// Brightness uses the 0 to 255 setting range, so the high tier is full brightness.
		LowBattery_BrigthNess=30;
		MediumBattery_BrigthNess=145;
		HighBattery_BrigthNess=255;
		
		OndestroyInvoked=false;
		// Must run before any tick, because the task uses the notification, manager and pending
		// intent created there.
		CreateBatteryStatus();
		sharedPreferences=this.getSharedPreferences("AppMode",MODE_PRIVATE);
	}
	private int counter;
	int LowBattery_Level;
	int	 MediumBattery_Level;
	int HighBattery_Level;
	
	int LowBattery_TimeOut;
	int MediumBattery_TimeOut;
	int HighBattery_TimeOut;
	
	int LowBattery_BrigthNess;
	int MediumBattery_BrigthNess;
	int HighBattery_BrigthNess;
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A second start replaces the running timer instead of leaving it polling.
		if(timer!=null)
			timer.cancel();
		timer=new Timer();
		allowTimer=true;
		// First tick after 100 ms, then every 200 ms, on the Timer's own thread.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			
			public void run() 
			{
				System.out.println("inside service");
				
				if(allowTimer)
				{
					// Read the current battery state
					IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
					// A null receiver returns the last sticky battery intent without registering
					// anything.
					batteryStatus = registerReceiver(null, ifilter);
				   
					// Get battery level
					int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
					// The level as a percent of the scale, shown and compared with the tiers.
					if(scale>0)
						level=level*100/scale;
					// For example, level 90 with scale 200 gives 45; with no scale (-1) the raw
					// level is kept.
					float batteryPct = level;
					System.out.println("value is "+batteryPct);
					notification.setLatestEventInfo(getApplicationContext(),"","Status is "+batteryPct+" %",penInt);
					
					try 
					{
						// If reading fails, the fields keep the last successful values (0 before
						// any), so the comparisons below may write anyway.
						CurrentBrigthNessLevel = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
						CurrentTimeOutLevel = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
						
					}
					catch(Exception e)
					{
						
					}
					
					// Every 21st tick resets the counter and shifts this tick's local level by
					// one; the next tick reads the battery again. A level of 21 then becomes 20
					// and falls into the low tier.
					counter++;
					
					if(counter>20 && level>0)
					{
						counter=0;
						level--;
					}
					else
					if(counter>20 && level<0)
					{
						counter=0;
						level++;
					}
					
					// For example, 20 gives brightness 30 and a 10 s timeout, 25 the medium
					// values, 31 the high ones.
					if(level<=LowBattery_Level)
					{
						//change its Brightness and Timeout 
						if(CurrentBrigthNessLevel!=LowBattery_BrigthNess)
						{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, LowBattery_BrigthNess);
						}
						if(CurrentTimeOutLevel!=LowBattery_TimeOut)
						{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,LowBattery_TimeOut );
						}
					}
					else 
					if(level>LowBattery_Level && level<=MediumBattery_Level)
					{
						//change its Brightness and Timeout 
						if(CurrentBrigthNessLevel!=MediumBattery_BrigthNess)
						{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MediumBattery_BrigthNess);
						}
						if(CurrentTimeOutLevel!=MediumBattery_TimeOut)
						{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,MediumBattery_TimeOut );
						}
					}
					else 
					if(level>MediumBattery_Level )
					{
						//change its Brightness and Timeout 
						if(CurrentBrigthNessLevel!=HighBattery_BrigthNess)
						{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, HighBattery_BrigthNess);
						}
						if(CurrentTimeOutLevel!=HighBattery_TimeOut)
						{
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,HighBattery_TimeOut );
						}
					}
					// A tick that runs after onDestroy removes the notification instead of posting
					// it again; the lock keeps onDestroy from cancelling between check and notify.
					synchronized(StatusUpdataService.this)
					{
					if(!OndestroyInvoked)
					{
						notifi.notify(215, notification);
					}
					else
						notifi.cancel(215);
					}
				 }
				
			}
		},100,200);
		
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
		
		// Setting the flag under the lock lets a running tick finish its notify before this
		// cancel, and later ticks see the flag.
		synchronized(this)
		{
			OndestroyInvoked=true;
			notifi.cancel(215);
		}
		// commit writes the status synchronously before onDestroy returns.
		Editor e=sharedPreferences.edit();
		e.putInt("status", 0);
		e.commit();
	}
	public void CreateBatteryStatus()
	{
		// Read the current battery state
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    batteryStatus = registerReceiver(null, ifilter);
		notifi=(NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
		// Id 215 is used by every notify and cancel, so each update replaces this one entry.
		notification=new Notification(R.drawable.batteryicon,"Battery Status",System.currentTimeMillis());
		notification.flags=Notification.FLAG_ONGOING_EVENT;
	    Intent i=new Intent();
	    penInt=PendingIntent.getActivity(getApplicationContext(),0, i,0);
	    // Get battery level
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if(scale>0)
			level=level*100/scale;
		notification.setLatestEventInfo(getApplicationContext(),"","Status is "+level+" %",penInt);
		notifi.notify(215, notification);
	}	

}

/*
 * Runs on a received broadcast and starts StatusUpdataService when the private "AppMode"
 * preferences hold status 1. The service intent is also stored in MainMenu.Serviceintent. A
 * missing status reads as -5, so nothing starts. TempConfig.txt is read from app-private storage,
 * but its contents are only printed.
 */
package android.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.batteryStatus_adds.MainMenu;
import com.app.batteryStatus_adds.StatusUpdataService;

import java.io.FileInputStream;

public class BootReceiver extends BroadcastReceiver {

	 Intent activityIntent;
	 Context context;
	 String tempConfig = "TempConfig.txt";
	
	@Override
	public void onReceive(Context context, Intent arg1) {
		
		this.context = context;
		String fileType = readFile(tempConfig);
		System.out.println("1 fileType  = "+fileType);
		SharedPreferences sph = context.getSharedPreferences("AppMode", Context.MODE_PRIVATE);
		int status = sph.getInt("status", -5);
		System.out.println("value is "+status);
		if(status == 1)
		{
			MainMenu.Serviceintent  = new Intent(context, StatusUpdataService.class);
		    context.startService(MainMenu.Serviceintent);
		}
		
		
		
	}
	
	/**
	 * Returns the file's trimmed contents, or "NoInfo" if opening or reading throws. The buffer is
	 * sized from available(). The empty loop keeps reading into that same buffer until read
	 * returns 0 or -1.
	 */
	public String readFile(String filename){
    	String data = "NoInfo";
    	try (FileInputStream fIn = context.openFileInput(filename)) {
    		byte[] buffer = new byte[fIn.available()];
    		while (fIn.read(buffer) > 0) {  
    		}  
    		data = new String(buffer);  
    		data = data.trim();
    		 Log.v("Test" , "Data from file2  =  " + data);
    	}catch(Exception e){
    		e.printStackTrace();
    		return "NoInfo";
    	}
    	
    	return data;
    }

}

/*
 * Offers three buttons. Continue closes this screen, free apps opens AppConstants.free_apps_url
 * with ACTION_VIEW, and remove ads hands control to EngineIO.handleBuyApp. onResume and onPause
 * write "Resumed" and "Paused" into the static AddManager.activityState. Each resume
 * re-initialises the AddManager with code 34.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.app.batteryStatus_adds.R;

public class Master_Adds extends Activity {
	
	AddManager addManager; 
	EngineIO engineIO ; 
	Button _continue , more_apps , remove_adds ;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_master_adds);
		addManager  = new AddManager(this);
		engineIO  = new EngineIO(this);
		_continue = (Button)findViewById(R.id.master_adds_continue);
		more_apps = (Button)findViewById(R.id.master_adds_free_apps);
		remove_adds = (Button)findViewById(R.id.master_adds_remove_adds);
		_continue.setOnClickListener(new OnClickListener() {
					
					public void onClick(View arg0) {
						Master_Adds.this.finish();
					}
				});
				
				more_apps.setOnClickListener(new OnClickListener() {
					
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
						Master_Adds.this.startActivity(intent);
					}
				});
				
				remove_adds.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						engineIO.handleBuyApp(Master_Adds.this);						
					}
				});
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		// finish() only schedules the close, so addManager.init(34) still runs on the resume that
		// ends this screen.
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate)finish();
		addManager.init(34);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused" ; 
	}
	
	

}

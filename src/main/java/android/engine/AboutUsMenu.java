/*
 * Acts as an about menu whose buttons open the company, product and feedback screens, handle app
 * updates and list upgraded apps. The update and upgrade buttons first check an EngineIO flag.
 * When that flag is off, hitMasterLink builds three query URLs from Config and EngineIO values and
 * stores them in AppConstants. A background thread then fetches them in order until one reply
 * contains '#', and EngineIO saves that reply. For installs, any message posted to handler opens a
 * yes/no prompt. Its Yes button starts the package installer on a fixed APK path, and
 * onActivityResult reports the installer's outcome.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.app.batteryStatus_adds.R;

public class AboutUsMenu extends Activity {

	Button comp, prod ,updateAppButton, upgradeAppButton,feedbackButton , SoundCredit;
	AddManager addManager ; 
	NetHandler netHandler ; 
	Config config ; 
	EngineIO engineIO ;
	ProgressDialog myProgressDialog ; 
	private ProgressDialog progressDialog;
	private Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_about);
		// EngineIO, Config and NetHandler are created before any listener is attached, because the
		// update handlers and hitMasterLink read all three.
		engineIO = new EngineIO(this);
		config = new Config(this);
		netHandler = new NetHandler(this);
		addManager = new AddManager(this);
		comp = (Button) findViewById(R.id.comp);
		prod = (Button) findViewById(R.id.prod);
		updateAppButton = (Button)findViewById(R.id.update_app); 
		upgradeAppButton = (Button)findViewById(R.id.upgrade_app);
		feedbackButton = (Button)findViewById(R.id.feedback);
		SoundCredit    = (Button)findViewById(R.id.soundcredit) ;
		SoundCredit.setVisibility(View.GONE);
		updateAppButton.setVisibility(View.VISIBLE);
		
		// Navigation happens on ACTION_UP, so the screen opens when the finger lifts. Returning
		// false leaves the event unconsumed, so the button's own touch handling still runs.
		comp.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					ChangeDefaultButton();
					break;

				case MotionEvent.ACTION_UP:
					ChangeDefaultButton();
					Intent i = new Intent(getApplicationContext(), AboutCompany.class);
					startActivity(i);
					break;
				case MotionEvent.ACTION_CANCEL:
					ChangeDefaultButton();
					break;
				}
				return false;
			}
		}); 
		
		prod.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					ChangeDefaultButton();
					break;

				case MotionEvent.ACTION_UP:
					ChangeDefaultButton();
					Intent i2 = new Intent(getApplicationContext(), AboutProduct.class);
					startActivity(i2);
					break;
				case MotionEvent.ACTION_CANCEL:
					ChangeDefaultButton();
					break;
				}
				return false;
			}
		});

		// When the force-update flag is off, the master reply is refreshed first. hitMasterLink
		// only starts a thread and returns, so handleUpdateButton runs at once against the state
		// saved before this refresh.
		updateAppButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();				
				switch(action){
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					ChangeDefaultButton();
					if(!engineIO.getForceUpdateEnableStatus()){
						hitMasterLink();
					}					
					engineIO.handleUpdateButton(AboutUsMenu.this);
					break;
				case MotionEvent.ACTION_CANCEL:
					ChangeDefaultButton();
					break;
				}			
				return false;
			}
		}); 

		// The flag read here is checked again inside showUpgradedApps immediately, before the
		// background refresh started by hitMasterLink can have saved a new reply.
		upgradeAppButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();				
				switch(action){
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					ChangeDefaultButton();
					if(!engineIO.getUpgradedVirsionAvlStatus()){
						hitMasterLink();
					}
					showUpgradedApps();
					break;
				case MotionEvent.ACTION_CANCEL:
					ChangeDefaultButton();
					break;
				}
				return false;
			}
		});
		feedbackButton.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					ChangeDefaultButton();
					break;

				case MotionEvent.ACTION_UP:
					ChangeDefaultButton();							
					Intent intent = new Intent(AboutUsMenu.this, FeedBackForm.class);
					startActivity(intent);
					break;
				case MotionEvent.ACTION_CANCEL:
					ChangeDefaultButton();
					break;
				}
				return false;
			}
		});
	
		// SoundCredit is hidden in onCreate. Its ACTION_UP branch falls into the cancel branch, so
		// both run ChangeDefaultButton and no screen is opened.
		SoundCredit.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();				
				switch(action){
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					ChangeDefaultButton();
					// falls through
				case MotionEvent.ACTION_CANCEL:
					ChangeDefaultButton();
					break;
				}			
				return false;
			}
		});
	}
	
	public void ChangeDefaultButton(){
	}
	
	/**
	 * Opens UpgradedApps with an "AppState" extra of "Entry" only when the upgrade flag is set and
	 * the count is above zero. A count of 0 or a cleared flag shows a prompt instead.
	 */
	public void showUpgradedApps(){
		if(engineIO.getUpgradedVirsionAvlStatus() && engineIO.getUpgradedAppCount() >0){
			Intent intent = new Intent(AboutUsMenu.this , UpgradedApps.class);
			intent.putExtra("AppState", "Entry");
			startActivity(intent);
		}else engineIO.showPrompt(this, "No upgraded version available now, please try later.");
	}
	
	/**
	 * Request code that onActivityResult compares against to pick out the installer's result from
	 * any other result this activity receives.
	 */
	private int installationCode = 1;
	/**
	 * Yes dismisses the prompt and then starts installUpdatedFile. No has an empty listener, so
	 * the dialog closes without any further action.
	 */
	private void showInstallDialog(String msg){
		AlertDialog prompt = new AlertDialog.Builder(this).create();			
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				installUpdatedFile();
			}
		});
		prompt.setButton2("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		prompt.show();
	}

	/**
	 * Uses ACTION_VIEW with the package-archive MIME type so the system installer handles the
	 * file. It uses startActivityForResult so that the outcome comes back tagged with
	 * installationCode.
	 */
	public void installUpdatedFile(){		
		Intent  intent = new Intent();		
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file:///sdcard/Vendor Apps/BPTracker.apk"), "application/vnd.android.package-archive");
		startActivityForResult(intent, installationCode);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// Only installer results are handled. RESULT_OK shows a success prompt, RESULT_CANCELED
		// shows manual-install instructions naming AppConstants.updatedFileName, and any other
		// code shows nothing.
		if(requestCode == installationCode){
			if(resultCode == RESULT_OK)engineIO.showPrompt(this, "Application Sucessfully installed.");
			else if(resultCode == RESULT_CANCELED) engineIO.showPrompt(this, "Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ChangeDefaultButton(); 
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate)finish();
		// Runs on each resume, including the one where finish() was just called above.
		addManager.init(6);
	}
	
	/**
	 * Created during construction on the main thread, so it delivers there and can show a dialog.
	 * Every message opens the install prompt, whatever its what or data.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			showInstallDialog("Download Complete ,Install Now ?");
		}
	};
	
	/**
	 * The synchronized lock covers only building the three URLs and starting the thread. The
	 * network requests run after the method returns, so two quick taps can have requests in flight
	 * at once.
	 */
	public synchronized void hitMasterLink(){		
		// link first:
		AppConstants.primaryMasterLink = "http://" + engineIO.getPrimaryLink() + "/Android/Engine/master.aspx?" +
		"DUC="+config.getDUC()+
		"&Offset="+config.getPID()+
		"&VersinNo="+Uri.encode(config.getVersion())+
		"&BuildNo="+Uri.encode(config.getBuildNumber()) +
		"&IMEI="+Uri.encode(config.getIMEI())+
		"&IMSI="+Uri.encode(config.getIMSI())+
		"&PhoneModel="+Uri.encode(config.removeWhiteSpace(config.getMODEL()))+
		"&Countrycode="+Uri.encode(config.getCountryCode())+
		"&PhoneLanguage="+Uri.encode(config.getPhoneLanguage())+
		"&OperatorName="+Uri.encode(config.removeWhiteSpace(config.getONAME()))+
		"&FileAuthorizeStatus="+engineIO.authStatus()+
		"&BuyAppStatus="+engineIO.BuyAppStatus()+
		"&FreeAppStatus="+engineIO.FreeAppStatus()+
		"&AppLanguage=English"+
		"&FileType="+config.getFTYPE()+
		"&EngVer="+config.getEngineVersion()+
		 "&temp1=1&temp2=2&temp3=3&temp4=4"; 				
		
		AppConstants.secondaryMasterLink = "http://" + engineIO.getSecondaryLink() + "/Android/Engine/master.aspx?" +
		"DUC="+config.getDUC()+
		"&Offset="+config.getPID()+
		"&VersinNo="+Uri.encode(config.getVersion())+
		"&BuildNo="+Uri.encode(config.getBuildNumber()) +
		"&IMEI="+Uri.encode(config.getIMEI())+
		"&IMSI="+Uri.encode(config.getIMSI())+
		"&PhoneModel="+Uri.encode(config.removeWhiteSpace(config.getMODEL()))+
		"&Countrycode="+Uri.encode(config.getCountryCode())+
		"&PhoneLanguage="+Uri.encode(config.getPhoneLanguage())+
		"&OperatorName="+Uri.encode(config.removeWhiteSpace(config.getONAME()))+
		"&FileAuthorizeStatus="+engineIO.authStatus()+
		"&BuyAppStatus="+engineIO.BuyAppStatus()+
		"&FreeAppStatus="+engineIO.FreeAppStatus()+
		"&AppLanguage=English"+
		"&FileType="+config.getFTYPE()+
		"&EngVer="+config.getEngineVersion()+
		 "&temp1=1&temp2=2&temp3=3&temp4=4"; 
		
		AppConstants.thirdMasterLink = "http://" + engineIO.getThirdLink() + "/Android/Engine/master.aspx?" +
		"DUC="+config.getDUC()+
		"&Offset="+config.getPID()+
		"&VersinNo="+Uri.encode(config.getVersion())+
		"&BuildNo="+Uri.encode(config.getBuildNumber()) +
		"&IMEI="+Uri.encode(config.getIMEI())+
		"&IMSI="+Uri.encode(config.getIMSI())+
		"&PhoneModel="+Uri.encode(config.removeWhiteSpace(config.getMODEL()))+
		"&Countrycode="+Uri.encode(config.getCountryCode())+
		"&PhoneLanguage="+Uri.encode(config.getPhoneLanguage())+
		"&OperatorName="+Uri.encode(config.removeWhiteSpace(config.getONAME()))+
		"&FileAuthorizeStatus="+engineIO.authStatus()+
		"&BuyAppStatus="+engineIO.BuyAppStatus()+
		"&FreeAppStatus="+engineIO.FreeAppStatus()+
		"&AppLanguage=English"+
		"&FileType="+config.getFTYPE()+
		"&EngVer="+config.getEngineVersion()+
		 "&temp1=1&temp2=2&temp3=3&temp4=4";
	
		// A reply is accepted only if it is non-null and contains '#'. Once one is saved, the
		// remaining hosts are skipped. For example, if the primary returns null and the secondary
		// returns "a#b", the secondary reply is saved and the third host is never requested. Any
		// exception ends the chain and is only printed.
		new Thread(){		
			private String masterResponse ;
			@Override
			public void run() {
				super.run();				
				try{
					masterResponse = netHandler.getDataFrmUrl(AppConstants.primaryMasterLink);
					if(masterResponse!=null && masterResponse.indexOf("#")!=-1){
						engineIO.saveMasterResponse(masterResponse);	
					}else{
						System.out.println("fails first time and masterResponse = " + masterResponse );
						masterResponse = netHandler.getDataFrmUrl(AppConstants.secondaryMasterLink);
						if(masterResponse!=null && masterResponse.indexOf("#")!=-1){
							engineIO.saveMasterResponse(masterResponse);	
						}else{
							System.out.println("fails second time time and masterResponse = " + masterResponse );
							masterResponse = netHandler.getDataFrmUrl(AppConstants.thirdMasterLink);
							if(masterResponse!=null && masterResponse.indexOf("#")!=-1){
								engineIO.saveMasterResponse(masterResponse);	
							}
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}			
		}.start();
	
	}

	

}

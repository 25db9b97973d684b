/*
 * Builds a list from EngineIO's upgraded-app fields when the screen is created. Each row shows an
 * app's name with its description below, and tapping a row opens that app's link. Cancel closes
 * the screen, and banner 10 loads on each resume.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.app.batteryStatus_adds.R;

/** The upgraded apps of the saved master answer; a tap opens that app's link. */
public class UpgradedApps extends Activity {

	AddManager addManager;
	EngineIO engineIO;
	ListView list;
	Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_upgraded_apps);
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);
		list = (ListView) findViewById(R.id.list);
		cancel = (Button) findViewById(R.id.Button_cancel_upgraded_app);

		// The apps are read once here. A master answer saved while this screen is open changes
		// neither the rows nor what a tap opens.
		final String[][] apps = new String[engineIO.getUpgradedAppCount()][];
		String[] rows = new String[apps.length];
		for (int i = 0; i < apps.length; i++) {
			apps[i] = engineIO.getUpgradedApp(i);
			// A field with only a name shows just the name. "Notes|Quick notes|x" shows "Notes"
			// above "Quick notes".
			rows[i] = apps[i].length > 1 ? apps[i][0] + "\n" + apps[i][1] : apps[i][0];
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] app = apps[position];
				// A row without a third part has no link, so tapping it does nothing.
				if (app.length > 2) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app[2])));
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused" ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate)finish();
		addManager.init(10);
	}
}

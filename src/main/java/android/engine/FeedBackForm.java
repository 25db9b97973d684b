/*
 * Full-screen feedback form. Submit rejects blank text, URL-encodes the email and text into a GET
 * on the primary engine host, and sends it on a worker thread. The outcome comes back on the UI
 * thread, which thanks the user and closes on any answer, or prompts on failure. Cancel just
 * closes. Banner 9 loads on resume, and the screen closes once the forced-update dialog has set a
 * flag.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.batteryStatus_adds.R;

import java.net.URLEncoder;

public class FeedBackForm extends Activity {

	AddManager addManager;
	EngineIO engineIO;
	EditText email, text;
	Button submit, cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_feedback_dialog);
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);
		email = (EditText) findViewById(R.id.EditText_feedback_email);
		text = (EditText) findViewById(R.id.EditText_feedback_text);
		submit = (Button) findViewById(R.id.Button_submit_feedback);
		cancel = (Button) findViewById(R.id.Button_cancel_feedback);

		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String feedback = text.getText().toString().trim();
				// Only the text is required; an empty email is sent as an empty parameter.
				if (feedback.length() == 0) {
					engineIO.showPrompt(FeedBackForm.this, "Please write your feedback first.");
					return;
				}
				try {
					// URLEncoder turns spaces into '+' and escapes '&' and '=', so text such as "a
					// & b" stays one parameter: "a+%26+b".
					sendFeedback("http://" + engineIO.getPrimaryLink() + "/Android/Engine/Feedback.aspx?Email="
							+ URLEncoder.encode(email.getText().toString().trim(), "UTF-8")
							+ "&Text=" + URLEncoder.encode(feedback, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendFeedback(final String url) {
		new Thread() {
			@Override
			public void run() {
				// Runs on the worker thread because it blocks on the network. It returns null for
				// a non-200 answer or any error.
				final String answer = new NetHandler(FeedBackForm.this).getDataFrmUrl(url);
				runOnUiThread(new Runnable() {
					public void run() {
						// Any 200 answer counts as sent, even one with an empty body.
						if (answer != null) {
							Toast.makeText(FeedBackForm.this, "Thank you for your feedback.", Toast.LENGTH_LONG).show();
							finish();
						} else {
							engineIO.showPrompt(FeedBackForm.this, "Your feedback could not be sent, please try later.");
						}
					}
				});
			}
		}.start();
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
		addManager.init(9);
	}
}

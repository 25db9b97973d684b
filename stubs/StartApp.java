/*
 * The start command (README): opens the app as its users do, through the manifest's launcher
 * Intent, under Robolectric with the stand-in server on, and prints what the first screen shows
 * and the screens that the start opened next. Run: mvn -B test -Dtest=StartApp
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.batteryStatus_adds.MainMenu;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("=== " + launcher.getSimpleName() + " ===");
		printButtons(first.getWindow().getDecorView());
		System.out.println("State: " + MainMenu.CurrentStatus);
		LinkedList<String> opened = new LinkedList<String>();
		for (Intent next; (next = shadowOf(first).getNextStartedActivity()) != null; ) {
			opened.addFirst(next.getComponent() != null ? next.getComponent().getShortClassName() : "" + next.getData());
		}
		for (String screen : opened) System.out.println("Opened next: " + screen);
	}

	private static void printButtons(View view) {
		if (view instanceof Button) System.out.println("Button: " + ((Button) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
		}
	}
}

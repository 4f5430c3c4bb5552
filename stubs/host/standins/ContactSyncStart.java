package standins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allatix.contactsync2.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/*
 * The start: the host's part of a phone. It registers the stand-ins, launches the app's launcher
 * activity as a phone's launcher would, prints the texts on its screen and the screen it opened
 * next, and writes a PNG of the screen to target/contactsyncmain.png.
 * Run: mvn -q test -Dtest=ContactSyncStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactSyncStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ContactsProviderStandIn.register();
		OrderServerStandIn orderServer = OrderServerStandIn.start();
		Prefs programPreferences = new Prefs(context);
		programPreferences.setWebService(orderServer.getUrl());
		programPreferences.save();

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + launcher.getSimpleName());
		printTexts(screen);
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("== opened next: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/contactsyncmain.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen: " + png.getPath());
		orderServer.stop();
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

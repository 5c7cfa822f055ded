// The start, not a test: hosts the app in Robolectric against the stand-in shop server on
// 127.0.0.1, from the manifest's launcher activity through the guide to the main screen; saves a
// screenshot of each screen under target/ and prints its text. Run with
//   mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package tang.huayizu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import tang.huayizu.net.Settings;

import www.huayizu.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void run() throws Exception {
		ShopServer server = ShopServer.start();
		Settings.NetUrl = server.baseUrl();
		Settings.InterFaceUrl = server.baseUrl();
		System.out.println("shop stand-in at " + server.baseUrl());

		Context context = RuntimeEnvironment.getApplication();
		Activity welcome = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
		idle(10);
		show(welcome, "start-1-guide");
		welcome.findViewById(R.id.goway).performClick();

		ActivityController<? extends Activity> controller = launch(shadowOf(welcome).getNextStartedActivity());
		controller.windowFocusChanged(true);
		Activity main = controller.get();
		for (int i = 0; i < 400 && ((ViewGroup) main.findViewById(R.id.home_special)).getChildCount() == 0; i++)
			idle(1);
		idle(40);
		show(main, "start-2-main");
		server.stop();
	}

	private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getLocalClassName() + " -> " + file);
		print(root);
	}

	private void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}

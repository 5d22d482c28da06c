package standin.device;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: starts an activity in Robolectric on the device stand-in with a window (see {@link Device#play}), for a
 * person to play with the mouse and the keyboard; Escape is the back key. The phone's storage is kept in target/phone.
 * Argument: the activity's class name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Play {

	public static void main(String[] args) {
		System.setProperty(Play.class.getName(), args[0]);
		Result result = new JUnitCore().run(Play.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws ClassNotFoundException {
		Device.play(Class.forName(System.getProperty(Play.class.getName())).asSubclass(AndroidApplication.class), new File("target/phone"));
	}
}

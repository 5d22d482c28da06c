package standin.device;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the phone a libGDX AndroidApplication runs on under Robolectric: its GL thread, which calls the
 * AndroidGraphics renderer (setGL20, onSurfaceCreated, onSurfaceChanged, then onDrawFrame each frame) while the main
 * looper is idled between frames; its GPU (see {@link Gpu} and {@link Screen}); its touch screen, keyboard and back key;
 * its media decoder (ShadowMediaPlayer's media info); the Play store (see {@link PlayStore}); and what is set up on
 * it: the app installed as a debug build when the system property standin.debuggable is true, the phone's language
 * from standin.language (e.g. tr).
 */
public class Device {

	private final ActivityController<? extends AndroidApplication> controller;
	private final AndroidGraphics graphics;
	private final Screen screen;
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "GLThread");
		thread.setDaemon(true);
		return thread;
	});
	private GL10 gl;
	private long lastFrame = System.nanoTime();
	private long downTime;
	private volatile boolean finished;

	private Device(Class<? extends AndroidApplication> activityClass, Intent intent, Screen screen) {
		// Media as long as no session gets: a looping player's completions would each schedule two more.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		if (Boolean.getBoolean("standin.debuggable")) {
			RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		}
		if (System.getProperty("standin.language") != null) {
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("standin.language"));
		}
		PlayStore.install();
		this.screen = screen;
		try {
			controller = ActivityController.of(activityClass.getDeclaredConstructor().newInstance(), intent).setup();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(activityClass.getName(), e);
		}
		graphics = (AndroidGraphics) controller.get().getGraphics();
	}

	/** Builds the activity (create, start, resume, visible) on a device with no display, the GPU a {@link Gpu}. */
	public static Device start(Class<? extends AndroidApplication> activityClass) {
		return start(activityClass, null);
	}

	/** As {@link #start(Class)}, the activity started with the given intent. */
	public static Device start(Class<? extends AndroidApplication> activityClass, Intent intent) {
		return new Device(activityClass, intent, null);
	}

	/**
	 * Runs the activity in a window until the window is closed or the activity finishes: a person plays with the mouse
	 * and the keyboard. The app's storage (its data folder and its external files) is kept in the given folder between
	 * starts, as a phone keeps it.
	 */
	public static void play(Class<? extends AndroidApplication> activityClass, File storage) {
		Application application = RuntimeEnvironment.getApplication();
		Map<String, Path> appStorage = Map.of("data", application.getDataDir().toPath(),
				"external", application.getExternalFilesDir(null).toPath());
		appStorage.forEach((name, folder) -> copy(storage.toPath().resolve(name), folder));
		Device device = new Device(activityClass, null, new Screen());
		while (!device.screen.closed() && !device.activity().isFinishing()) {
			device.frames(1);
		}
		device.finish();
		appStorage.forEach((name, folder) -> copy(folder, storage.toPath().resolve(name)));
	}

	public AndroidApplication activity() {
		return controller.get();
	}

	/** The activity's life cycle; a pause runs its GL side on GLSurfaceView's own GL thread, as on a phone. */
	public ActivityController<? extends AndroidApplication> controller() {
		return controller;
	}

	/** Draws n frames, idling the main looper (its clock following the real one) before each. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			if (screen != null) {
				screen.dispatch(this);
			}
			// The looper's clock goes in whole milliseconds: what is left of one counts at the next frame.
			Duration elapsed = Duration.ofMillis((System.nanoTime() - lastFrame) / 1_000_000);
			ShadowLooper.shadowMainLooper().idleFor(elapsed);
			lastFrame += elapsed.toNanos();
			onGlThread(this::drawFrame);
		}
	}

	/** Draws frames until the condition holds; fails after the given real time. */
	public void until(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMillis + " ms");
			}
			frames(1);
		}
	}

	/** Touches the screen: a MotionEvent (ACTION_DOWN, ACTION_MOVE or ACTION_UP) at x, y dispatched to the GL view. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and releases the back key on the activity. */
	public void back() {
		press(KeyEvent.KEYCODE_BACK);
	}

	/** Presses and releases the key on the activity. */
	public void press(int keyCode) {
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Types the text into the activity as the soft keyboard sends it: one key event that carries its characters. */
	public void type(String text) {
		activity().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
	}

	/** Finishes the activity through pause, stop and destroy, frames coming until it has disposed, and stops the GL thread. */
	public void finish() {
		Future<?> drawing = glThread.submit(() -> {
			while (!finished) {
				drawFrame();
			}
		});
		activity().finish();
		controller.pause().stop().destroy();
		finished = true;
		await(drawing);
		if (screen != null) {
			onGlThread(screen::close);
		}
		glThread.shutdown();
	}

	/**
	 * On the GL thread: the surface (EGL context, GL and size) on the first frame, then a frame. EGL is reached only
	 * through EGLContext.getEGL(): classes of the sandbox must not name com.google.android.gles_jni.
	 */
	private void drawFrame() {
		if (gl == null) {
			int width = graphics.getView().getWidth();
			int height = graphics.getView().getHeight();
			GL20 gl20 = screen != null ? screen.open(width, height) : Gpu.gl20();
			gl = Gpu.gl10(gl20);
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			EGLConfig[] configs = new EGLConfig[1];
			egl.eglChooseConfig(display, new int[] {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE}, configs, 1, new int[1]);
			EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, context);
			graphics.setGL20(gl20);
			graphics.onSurfaceCreated(gl, configs[0]);
			graphics.onSurfaceChanged(gl, width, height);
		}
		graphics.onDrawFrame(gl);
		if (screen != null) {
			screen.swap();
		}
	}

	/** Makes the folder {@code to} a copy of the folder {@code from}, where that exists. */
	private static void copy(Path from, Path to) {
		if (!Files.isDirectory(from)) {
			return;
		}
		try {
			Files.createDirectories(to);
			try (Stream<Path> old = Files.walk(to)) {
				for (Path path : old.sorted(Comparator.reverseOrder()).toArray(Path[]::new)) {
					Files.delete(path);
				}
			}
			try (Stream<Path> files = Files.walk(from)) {
				for (Path path : files.toArray(Path[]::new)) {
					Files.copy(path, to.resolve(from.relativize(path)), StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void onGlThread(Runnable task) {
		await(glThread.submit(task));
	}

	private static void await(Future<?> task) {
		try {
			task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}

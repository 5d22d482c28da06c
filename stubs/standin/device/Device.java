package standin.device;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the phone a libGDX AndroidApplication runs on under Robolectric: its GL thread, which calls the
 * AndroidGraphics renderer (setGL20, onSurfaceCreated, onSurfaceChanged, then onDrawFrame each frame) while the main
 * looper is idled between frames; its GPU (see {@link Gpu} and {@link Screen}); its touch screen and back key; and its
 * media decoder (ShadowMediaPlayer's media info).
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
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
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

	/** Runs the activity in a window until the window is closed or the activity finishes: a person plays with the mouse. */
	public static void play(Class<? extends AndroidApplication> activityClass) {
		Device device = new Device(activityClass, null, new Screen());
		while (!device.screen.closed() && !device.activity().isFinishing()) {
			device.frames(1);
		}
		device.finish();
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
			long now = System.nanoTime();
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(now - lastFrame));
			lastFrame = now;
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
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

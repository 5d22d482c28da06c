package standin.device;

import static org.lwjgl.glfw.GLFW.*;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Constructor;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.opengl.GL;

/**
 * Stands in for the phone's screen, GPU and touch screen when a display exists: a GLFW window whose GL (libGDX's
 * Lwjgl3GL20) the renderer draws with; mouse press, drag and release become touches, Escape the back key.
 * GLFW runs on the GL thread; the input it reports is handed to the main thread.
 */
final class Screen {

	private static final long FRAME_NANOS = 1_000_000_000L / 60;

	private static final float[] BACK = {};

	/** Input for the main thread: {action, x, y} touches, or BACK. */
	private final Queue<float[]> input = new ConcurrentLinkedQueue<>();
	private long window;
	private float x;
	private float y;
	private boolean pressed;
	private long nextFrame;

	/** On the GL thread: opens the window and makes its GL current. */
	GL20 open(int width, int height) {
		if (!glfwInit()) {
			throw new IllegalStateException("no display for the device window");
		}
		glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
		window = glfwCreateWindow(width, height, "device", 0, 0);
		if (window == 0) {
			throw new IllegalStateException("the device window could not be opened");
		}
		glfwMakeContextCurrent(window);
		GL.createCapabilities();
		glfwSwapInterval(1);
		glfwSetMouseButtonCallback(window, (w, button, action, mods) -> {
			if (button == GLFW_MOUSE_BUTTON_LEFT) {
				pressed = action == GLFW_PRESS;
				input.add(new float[] {pressed ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y});
			}
		});
		glfwSetCursorPosCallback(window, (w, cursorX, cursorY) -> {
			x = (float) cursorX;
			y = (float) cursorY;
			if (pressed) {
				input.add(new float[] {MotionEvent.ACTION_MOVE, x, y});
			}
		});
		glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> {
			if (key == GLFW_KEY_ESCAPE && action == GLFW_PRESS) {
				input.add(BACK);
			}
		});
		try {
			Constructor<?> gl = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
			gl.setAccessible(true);
			return (GL20) gl.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** On the GL thread, after a frame: shows it, keeps to 60 frames a second and reads the input. */
	void swap() {
		glfwSwapBuffers(window);
		long wait = nextFrame - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		nextFrame = System.nanoTime() + FRAME_NANOS;
		glfwPollEvents();
	}

	/** On the main thread: hands the input read since the last frame to the device. */
	void dispatch(Device device) {
		while (!input.isEmpty()) {
			float[] touch = input.poll();
			if (touch == BACK) {
				device.back();
			} else {
				device.touch((int) touch[0], touch[1], touch[2]);
			}
		}
	}

	boolean closed() {
		return window != 0 && glfwWindowShouldClose(window);
	}

	/** On the GL thread: closes the window. */
	void close() {
		glfwDestroyWindow(window);
		glfwTerminate();
	}
}

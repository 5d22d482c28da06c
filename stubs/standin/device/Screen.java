package standin.device;

import static org.lwjgl.glfw.GLFW.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Constructor;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import org.lwjgl.opengl.GL;

/**
 * Stands in for the phone's screen, GPU and touch screen when a display exists: a GLFW window whose GL (libGDX's
 * Lwjgl3GL20) the renderer draws with; mouse press, drag and release become touches, Escape the back key, typed
 * characters, Backspace and Enter the soft keyboard's key events.
 * GLFW runs on the GL thread; the input it reports is handed to the main thread.
 */
final class Screen {

	private static final long FRAME_NANOS = 1_000_000_000L / 60;

	/** Input for the main thread, each handed to the device there. */
	private final Queue<Consumer<Device>> input = new ConcurrentLinkedQueue<>();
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
				touch(pressed ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP);
			}
		});
		glfwSetCursorPosCallback(window, (w, cursorX, cursorY) -> {
			x = (float) cursorX;
			y = (float) cursorY;
			if (pressed) {
				touch(MotionEvent.ACTION_MOVE);
			}
		});
		glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> {
			if (key == GLFW_KEY_ESCAPE && action == GLFW_PRESS) {
				input.add(Device::back);
			} else if (key == GLFW_KEY_BACKSPACE && action != GLFW_RELEASE) {
				input.add(device -> device.press(KeyEvent.KEYCODE_DEL));
			} else if ((key == GLFW_KEY_ENTER || key == GLFW_KEY_KP_ENTER) && action == GLFW_PRESS) {
				input.add(device -> device.press(KeyEvent.KEYCODE_ENTER));
			}
		});
		glfwSetCharCallback(window, (w, codePoint) -> input.add(device -> device.type(new String(Character.toChars(codePoint)))));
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
			input.poll().accept(device);
		}
	}

	/** A touch at the cursor's place. */
	private void touch(int action) {
		float touchX = x;
		float touchY = y;
		input.add(device -> device.touch(action, touchX, touchY));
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

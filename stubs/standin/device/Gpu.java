package standin.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the phone's GPU when there is no display (tests): a GL20 that draws nothing, reports shaders compiled
 * and linked and framebuffers complete, and hands out ids for textures, buffers, shaders, programs and locations.
 * Also the GL10 the renderer callbacks get, which reports "OpenGL ES 2.0" and passes the rest to the GL20.
 */
final class Gpu {

	private static final String VERSION = "OpenGL ES 2.0";

	private Gpu() {
	}

	static GL20 gl20() {
		int[] ids = {0};
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (name.equals("glGetString")) {
				return (int) args[0] == GL20.GL_VERSION ? VERSION : (int) args[0] == GL20.GL_EXTENSIONS ? "" : "standin.device";
			}
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, GL20.GL_TRUE);
			} else if (name.equals("glCheckFramebufferStatus")) {
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			} else if (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location")) {
				if (type == int.class) {
					return ++ids[0];
				}
				IntBuffer out = (IntBuffer) args[1];
				for (int i = 0; i < (int) args[0]; i++) {
					out.put(out.position() + i, ++ids[0]);
				}
			}
			return type == String.class ? "" : type == boolean.class ? false : type == int.class ? 0 : null;
		});
	}

	static GL10 gl10(GL20 gl20) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			if (method.getName().equals("glGetString") && (int) args[0] == GL10.GL_VERSION) {
				return VERSION;
			}
			Method same = GL20.class.getMethod(method.getName(), method.getParameterTypes());
			return same.invoke(gl20, args);
		});
	}
}

/*
 * Runs game code in JVM tests by putting java.lang.reflect.Proxy objects into Gdx.app, Gdx.gl and
 * gl20, Gdx.graphics, Gdx.input and Gdx.files. Each proxy handler answers by method name and falls
 * back to defaultValue for the method's return type. The public touch fields are state shared with
 * the input proxy, which reads them on every poll, so a test sets them between render calls. The
 * processor given to setInputProcessor is kept so a test can feed it events directly. start must
 * run before any code reads a Gdx field, and each call replaces all five proxies.
 */
package net.renroria.mobile.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * libGDX with no display, for tests: the natives loaded; Gdx.gl a GL20 that answers success
 * (compile and link status, no error) and hands out ids; Gdx.graphics a width x height screen at
 * 60 frames a second; Gdx.input polled from the fields below; Gdx.files reading internal files
 * from src/main/assets, with paths relative to it as on a device.
 */
public class HeadlessGdx {
    /**
     * Read by the input proxy on each isTouched, getX, getY and isKeyJustPressed call; tests
     * change them between frames to act as a finger.
     */
    public static boolean touched;
    public static int touchX;
    public static int touchY;
    public static boolean keyJustPressed;

    /**
     * The processor the code under test last passed to setInputProcessor; it stays null until that
     * call.
     */
    private static InputProcessor inputProcessor;
    /**
     * Counter behind every int-returning GL call except glGetError, so created shaders, programs
     * and buffers get distinct nonzero handles; it is never reset, even across start calls.
     */
    private static int ids;

    public static void start(final int width, final int height) {
        GdxNativesLoader.load();
        Gdx.app = proxy(Application.class, (p, m, a) -> defaultValue(m.getReturnType()));
        Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, a) -> {
            // For glGet queries the last argument is the IntBuffer the caller reads its answer
            // from; writing 1 at index 0 makes status checks read as true.
            if (m.getName().startsWith("glGet") && a != null && a[a.length - 1] instanceof IntBuffer) {
                ((IntBuffer) a[a.length - 1]).put(0, 1);
            }
            if (m.getReturnType() == int.class) {
                // glGetError answers 0 (GL_NO_ERROR); any other int call gets the next id, e.g.
                // the first call returns 1 and the next returns 2.
                return m.getName().equals("glGetError") ? 0 : ++ids;
            }
            // Strings such as info logs come back empty instead of null.
            return m.getReturnType() == String.class ? "" : defaultValue(m.getReturnType());
        });
        Gdx.graphics = proxy(Graphics.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getWidth": case "getBackBufferWidth": return width;
                case "getHeight": case "getBackBufferHeight": return height;
                // A fixed step, so anything moved by delta time advances 1/60 second per render
                // call, independent of wall time.
                case "getDeltaTime": case "getRawDeltaTime": return 1 / 60f;
                case "getFramesPerSecond": return 60;
                default: return defaultValue(m.getReturnType());
            }
        });
        Gdx.input = proxy(Input.class, (p, m, a) -> {
            switch (m.getName()) {
                case "setInputProcessor": inputProcessor = (InputProcessor) a[0]; return null;
                case "getInputProcessor": return inputProcessor;
                case "isTouched": return touched;
                case "getX": return touchX;
                case "getY": return touchY;
                case "isKeyJustPressed": return keyJustPressed;
                default: return defaultValue(m.getReturnType());
            }
        });
        // Both internal(path) and getFileHandle(path, Internal) give an AssetFileHandle; other
        // handle lookups, such as local or classpath, get null.
        Gdx.files = proxy(Files.class, (p, m, a) -> m.getName().equals("internal")
                || m.getName().equals("getFileHandle") && a[1] == Files.FileType.Internal ? new AssetFileHandle(new File((String) a[0])) : null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(HeadlessGdx.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /**
     * boolean, float and long get their own boxed zero because a proxy must return the matching
     * wrapper; other non-void primitives get Integer 0, and void or object returns get null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == long.class) {
            return 0L;
        }
        return type.isPrimitive() && type != void.class ? 0 : null;
    }

    /**
     * An internal file under src/main/assets; its path stays relative, as the loaders pass it on.
     */
    private static class AssetFileHandle extends FileHandle {
        AssetFileHandle(File file) {
            super(file, Files.FileType.Internal);
        }

        @Override
        public File file() {
            // Disk access goes through file(), which resolves the relative path against
            // src/main/assets, e.g. "ui.json" becomes src/main/assets/ui.json under the working
            // directory.
            return new File("src/main/assets", file.getPath());
        }

        @Override
        public FileHandle child(String name) {
            // An empty path is the assets root, so its child is just the name; new File(new
            // File(""), name) would give an absolute path on Unix-like systems.
            return new AssetFileHandle(file.getPath().isEmpty() ? new File(name) : new File(file, name));
        }

        @Override
        public FileHandle parent() {
            // A top-level path such as "a.png" has no parent file, so it maps to the root, the
            // empty path.
            File parent = file.getParentFile();
            return new AssetFileHandle(parent != null ? parent : new File(""));
        }

        @Override
        public FileHandle sibling(String name) {
            // Going through parent() keeps a top-level sibling relative, e.g. "a.png" beside
            // "a.atlas" is just "a.png".
            return parent().child(name);
        }
    }
}

/*
 * Works only for the display, config choice, context creation and making a context current; the
 * remaining EGL10 methods, eglGetError among them, throw UnsupportedOperationException, where the
 * device's EGL carries them out.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stands in for the device's EGL (what EGLContext.getEGL() hands out) under Robolectric: one display with one
 * OpenGL ES 2.0 config, and the context the GL thread made current. Robolectric leaves javax.microedition.khronos.egl
 * to the application class loader, where this class comes ahead of android-all's, which needs native code.
 */
public class EGLImpl implements EGL10 {

	/** The one config: red, green, blue, alpha, depth, stencil, renderable type (ES 2.0). */
	private static final int[] CONFIG = {EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8,
			EGL_DEPTH_SIZE, 16, EGL_STENCIL_SIZE, 8, EGL_RENDERABLE_TYPE, 4};

	private static final EGLDisplay DISPLAY = new EGLDisplay() {
	};
	private static final EGLConfig ES2_CONFIG = new EGLConfig() {
	};
	private static final ThreadLocal<EGLContext> current = ThreadLocal.withInitial(() -> EGL_NO_CONTEXT);

	public EGLDisplay eglGetDisplay(Object displayId) {
		return DISPLAY;
	}

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		majorMinor[0] = 1;
		majorMinor[1] = 4;
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
		boolean matches = true;
		// The one config is the only candidate: RENDERABLE_TYPE needs every requested bit, other
		// attributes need at least the requested size, and attributes the config lacks are
		// skipped.
		for (int i = 0; attribs[i] != EGL_NONE; i += 2) {
			int[] value = new int[1];
			if (attribs[i] == EGL_RENDERABLE_TYPE) {
				matches &= eglGetConfigAttrib(display, ES2_CONFIG, attribs[i], value) && (value[0] & attribs[i + 1]) == attribs[i + 1];
			} else if (eglGetConfigAttrib(display, ES2_CONFIG, attribs[i], value)) {
				matches &= value[0] >= attribs[i + 1];
			}
		}
		count[0] = matches ? 1 : 0;
		if (matches && configs != null && size > 0) {
			configs[0] = ES2_CONFIG;
		}
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		for (int i = 0; i < CONFIG.length; i += 2) {
			if (CONFIG[i] == attribute) {
				value[0] = CONFIG[i + 1];
				return true;
			}
		}
		return false;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
		// Ignores the config, shared context and attributes, and never fails.
		return new EGLContextImpl(1);
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		// Records the context for this thread only, and binds no surface.
		current.set(context);
		return true;
	}

	public EGLContext eglGetCurrentContext() {
		return current.get();
	}

	public int eglGetError() {
		throw new UnsupportedOperationException();
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
		throw new UnsupportedOperationException();
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		throw new UnsupportedOperationException();
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		throw new UnsupportedOperationException();
	}

	public EGLDisplay eglGetCurrentDisplay() {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		throw new UnsupportedOperationException();
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public String eglQueryString(EGLDisplay display, int name) {
		throw new UnsupportedOperationException();
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public boolean eglReleaseThread() {
		throw new UnsupportedOperationException();
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		throw new UnsupportedOperationException();
	}

	public boolean eglWaitGL() {
		throw new UnsupportedOperationException();
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		throw new UnsupportedOperationException();
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		throw new UnsupportedOperationException();
	}
}

package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for the device's EGL context under Robolectric: EGL10's EGL_NO_CONTEXT and the context the GL thread
 * makes current. Like EGLImpl, it comes ahead of android-all's (whose GL needs native code) in the application class
 * loader. The GL thread hands its GL to the renderer itself, so nothing asks the context for it.
 */
public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long handle) {
	}

	@Override
	public GL getGL() {
		throw new UnsupportedOperationException();
	}
}

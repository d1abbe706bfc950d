/*
 * Stands in for the device's EGLContextImpl under Robolectric, ahead of android-all's on the test
 * class path: EGL10's constants build one, and the real one reaches native code. No GL is behind it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		// Always null here, whereas the device's EGLContextImpl returns the context's GL.
		return null;
	}
}

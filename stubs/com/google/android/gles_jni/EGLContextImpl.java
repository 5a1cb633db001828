// Stand-in for the device's EGL context (Android's native com.google.android.gles_jni.EGLContextImpl):
// there is no GL driver under Robolectric, so it hands out no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	/**
	 * Gives null, where Android's context gives its GL wrapper.
	 */
	public GL getGL() { return null; }
}

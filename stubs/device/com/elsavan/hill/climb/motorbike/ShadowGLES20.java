/*
 * Stands in for the device's OpenGL ES 2.0 under Robolectric, in place of Robolectric's GLES20
 * shadow: it hands out ids, reports compiles and links done and answers glGetString. Nothing is drawn.
 */
package com.elsavan.hill.climb.motorbike;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20 {

	private static int lastId;

	@Implementation
	protected static int glCreateShader(int type) {
		return ++lastId;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++lastId;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++) textures[offset + i] = ++lastId;
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		glGenTextures(n, buffers, offset);
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Compile status is always 1 here, whatever the shader source, where a real driver reports
		// failures; every other query gives 0.
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return "OpenGL ES 2.0";
	}
}

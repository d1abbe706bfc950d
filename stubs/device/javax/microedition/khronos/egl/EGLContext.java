/*
 * Stands in for the device's EGLContext under Robolectric, ahead of android-all's on the test class
 * path: getEGL() is a plain EGL10 with no display behind it that reports one config, so libGDX can
 * build its view.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
		new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
			// Every boolean EGL call reports success here, whatever the device's EGL would answer.
			if (method.getReturnType() == boolean.class) return true;
			return method.getReturnType() == int.class ? 0 : null;
		});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}

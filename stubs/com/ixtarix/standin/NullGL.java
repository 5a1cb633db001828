// Stand-in for the device's OpenGL ES 2.0 renderer: Robolectric has no GL driver and draws nothing.
// One object serves as libGDX's GL20 and as the GL10 handed to the surface callbacks. It draws
// nothing; glCreate*/glGen* hand out fresh ids, shaders compile and programs link with no active
// attributes or uniforms, glGetString answers "OpenGL ES 2.0", info logs are empty, framebuffers are
// complete, and every other call does nothing.
package com.ixtarix.standin;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

public final class NullGL {
	/**
	 * Ids come from one counter shared by every proxy and are never reused after glDelete*,
	 * whereas a GL driver may hand a deleted name out again.
	 */
	private static int lastId;

	private NullGL() {
	}

	public static Object create() {
		return Proxy.newProxyInstance(NullGL.class.getClassLoader(), new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (name.equals("glGetString")) return "OpenGL ES 2.0";
			if (name.endsWith("InfoLog")) return "";
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, ++lastId);
				return null;
			}
			if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class) return ++lastId;
			if (name.equals("hashCode")) return System.identityHashCode(proxy);
			if (name.equals("equals")) return proxy == args[0];
			if (name.equals("toString")) return "NullGL";
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			if (type == long.class) return 0L;
			return null;
		});
	}
}

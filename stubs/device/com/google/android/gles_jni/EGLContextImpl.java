// Stand-in for the phone's EGL (a device, not rebuilt): a context with no GPU behind it. It comes
// before android-all on the test class path, whose EGL classes call real natives.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}

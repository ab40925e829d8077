package com.fenriro.sdk.internal.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.view.Surface;

/**
 * EGL window surface.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class WindowSurface extends EglSurfaceBase
{
    public Surface mSurface;
    /**
     * When true, release() also releases the Surface; when false, the caller keeps ownership of
     * it.
     */
    public boolean mReleaseSurface;
    
    /** Associates an EGL surface with the native window surface */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface)
    {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }
    
    /** Associates an EGL surface with the SurfaceTexture */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture)
    {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }
    
    /** Releases any resources associated with the EGL surface. */
    public void release()
    {
        EGL14.eglDestroySurface(mEglCore.mEGLDisplay, mEGLSurface);
        // Cleared so the destroyed handle is not used after release.
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        if (mSurface != null)
        {
            if (mReleaseSurface)
                mSurface.release();
            // Nulled so a second release() skips the Surface; the SurfaceTexture constructor
            // leaves it null from the start.
            mSurface = null;
        }
    }
}

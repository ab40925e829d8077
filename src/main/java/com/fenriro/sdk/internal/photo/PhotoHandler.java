/*
 * Turns a captured frame into a bitmap on the photo thread. On MSG_CAPTURED it draws the buffer's
 * texture into an offscreen EGL surface sized from the params, reads the pixels back into an
 * ARGB_8888 bitmap and returns the buffer to the renderer. It then lets frames resume, passes the
 * bitmap to the recording listener handler and queues its own shutdown.
 */
package com.fenriro.sdk.internal.photo;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Message;

import com.fenriro.sdk.entity.ContentRatioParams;
import com.fenriro.sdk.internal.WeakHandler;
import com.fenriro.sdk.internal.gl.GLFullRectTexture;
import com.fenriro.sdk.internal.gl.GlUtils;
import com.fenriro.sdk.internal.gl.OffscreenSurface;
import com.fenriro.sdk.internal.gl.RenderBuffer;

import java.nio.ByteBuffer;

public final class PhotoHandler extends WeakHandler<PhotoThread> {

    /** Shut down the thread. */
    public static final int MSG_SHUTDOWN = 0;
    /** A frame (RenderBuffer) was captured. */
    public static final int MSG_CAPTURED = 1;


    public PhotoHandler(PhotoThread thread) {
        super(thread);
    }

    @Override
    public void handleMessage(Message msg) {
        // When getThread() returns null, every message is dropped, including MSG_SHUTDOWN.
        PhotoThread thread = getThread();
        if (thread == null) {
            return;
        }

        switch (msg.what) {
            case MSG_SHUTDOWN: {
                thread.shutdown();
                break;
            }
            case MSG_CAPTURED: {
                FrameCapturedArg arg = (FrameCapturedArg) msg.obj;
                RenderBuffer buffer = arg.buffer;
                ContentRatioParams params = arg.params;
                int width = params.getWidth();
                int height = params.getHeight();

                // Making this surface current first means the texture object and the GL calls
                // below target the thread's context and this width-by-height surface.
                OffscreenSurface surface = new OffscreenSurface(thread.eglCore, width, height);
                surface.makeCurrent();
                thread.fullScreen = new GLFullRectTexture(false);
                GlUtils.checkGlErrorNoException("Context Create and Photo Thread Init");

                // Binding framebuffer 0 targets the offscreen surface itself, so glReadPixels
                // reads back exactly what was just drawn.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GlUtils.checkGlErrorNoException("glBindFramebuffer Screen Shot");
                GLES20.glViewport(0, 0, width, height);
                GLFullRectTexture fullScreen = thread.fullScreen;
                if (fullScreen != null) {
                    fullScreen.mTextureVBODrawable.draw(
                            fullScreen.mVertexCount, fullScreen.mIdentityMatrix, thread.matrix,
                            buffer.mTextureId, fullScreen.mVBO[0], fullScreen.mVBO[1], 1.0F);
                }

                // RGBA uses four bytes per pixel, so 1080x1920 needs 1080*1920*4 = 8,294,400
                // bytes, the exact size an ARGB_8888 bitmap expects.
                ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[width * height * 4]);
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(byteBuffer);

                // The buffer is released only after the read-back, because the draw sampled its
                // texture.
                thread.renderMsgSender.sendFreeBuffer(buffer);
                thread.renderMsgSender.sendResumeDoFrame();
                // Deliver the captured photo to the recording listener
                thread.recordingListenerHandler.sendMessage(
                        thread.recordingListenerHandler.obtainMessage(3, bitmap));

                // Clearing the queue before posting shutdown means a single capture ends this
                // thread, and any later queued capture is discarded.
                PhotoHandler handler = (PhotoHandler) thread.mHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessage(handler.obtainMessage(PhotoHandler.MSG_SHUTDOWN));
                }
                break;
            }
            default:
                throw new RuntimeException("unknown message " + msg.what);
        }
    }

    /**
     * Carried as msg.obj of MSG_CAPTURED; params set the output width and height.
     */
    public static class FrameCapturedArg {
        public RenderBuffer buffer;
        public ContentRatioParams params;

        public FrameCapturedArg(RenderBuffer buffer, ContentRatioParams params) {
            this.buffer = buffer;
            this.params = params;
        }
    }
}

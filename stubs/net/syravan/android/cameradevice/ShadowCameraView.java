/*
 * Stand-in for the camera device behind com.otaliastudios.cameraview.CameraView (its Camera2/Camera1
 * engine opens the phone's camera and records through MediaRecorder, neither of which exists on the
 * JVM). It is a Robolectric shadow of the CameraView members that the app's OtaliaCameraView calls to
 * open, close, record and switch cameras: the rest of CameraView (setup, controls, audio, listeners,
 * destroy) runs unchanged (src/test/resources/robolectric.properties instruments CameraView's package
 * and names this shadow).
 *
 * What it does: open (with CameraView's own permission check) and close report to CameraView's
 * listeners through CameraView's callbacks; a facing change while open reopens the camera, as the
 * engine does. A take writes into the file it is given an MP4 (H.264, no sound) that Debian's ffmpeg
 * makes from its test pattern as the device's frames, as long as the time from takeVideo to stopVideo;
 * it reports the start and then the taken video (or a video error) to the listeners.
 */
package net.syravan.android.cameradevice;

import android.os.SystemClock;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Locale;

@Implements(value = CameraView.class, isInAndroidSdk = false)
public class ShadowCameraView extends ShadowViewGroup {

    static final int WIDTH = 180;
    static final int HEIGHT = 320;
    static final int FPS = 30;

    @RealObject
    private CameraView cameraView;
    private boolean opened;
    private volatile boolean takingVideo;
    private File take;
    private long takeStartMillis;

    /** CameraView's own callbacks, through which its engine reports to the listeners on the main thread. */
    private CameraEngine.Callback callbacks() {
        return ReflectionHelpers.getField(cameraView, "mCameraCallbacks");
    }

    @Implementation
    protected void open() {
        boolean permitted = ReflectionHelpers.callInstanceMethod(cameraView, "checkPermissions",
                ClassParameter.from(Audio.class, cameraView.getAudio()));
        if (permitted && !opened) {
            opened = true;
            callbacks().dispatchOnCameraOpened(new CameraOptions() {});
        }
    }

    @Implementation
    protected void close() {
        if (opened) {
            opened = false;
            callbacks().dispatchOnCameraClosed();
        }
    }

    @Implementation
    protected void setFacing(Facing facing) {
        Facing before = cameraView.getFacing();
        Shadow.directlyOn(cameraView, CameraView.class, "setFacing", ClassParameter.from(Facing.class, facing));
        if (opened && facing != before) {
            callbacks().dispatchOnCameraClosed();
            callbacks().dispatchOnCameraOpened(new CameraOptions() {});
        }
    }

    @Implementation
    protected boolean isTakingVideo() {
        return takingVideo;
    }

    @Implementation
    protected void takeVideo(File file) {
        if (!opened || takingVideo) return;
        take = file;
        takeStartMillis = SystemClock.uptimeMillis();
        takingVideo = true;
        callbacks().dispatchOnVideoRecordingStart();
    }

    @Implementation
    protected void stopVideo() {
        if (!takingVideo || take == null) return;
        VideoResult.Stub stub = ReflectionHelpers.callConstructor(VideoResult.Stub.class);
        stub.file = take;
        stub.size = new Size(WIDTH, HEIGHT);
        stub.facing = cameraView.getFacing();
        stub.audio = cameraView.getAudio();
        String seconds = String.format(Locale.ROOT, "%.3f", (SystemClock.uptimeMillis() - takeStartMillis) / 1000.0);
        CameraEngine.Callback callbacks = callbacks();
        take = null;
        new Thread(() -> {
            int exit;
            try {
                exit = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
                        "-i", "testsrc=size=" + WIDTH + "x" + HEIGHT + ":rate=" + FPS, "-t", seconds,
                        "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", stub.file.getPath())
                        .inheritIO().start().waitFor();
            } catch (Exception e) {
                exit = -1;
            }
            takingVideo = false;
            if (exit == 0) {
                callbacks.dispatchOnVideoTaken(stub);
            } else {
                callbacks.dispatchError(new CameraException(CameraException.REASON_VIDEO_FAILED));
            }
        }, "camera-take").start();
    }
}

/*
 * Stand-in for the native voice engine behind net.syravan.android.voicemodsdk.SyravanSDK (its
 * libraries "voicemodsdk", "ogg" and "vorbis", which no registry serves and which cannot load on the
 * JVM). It is a Robolectric shadow of SyravanSDK's native methods only: SyravanSDK's own Java code
 * runs unchanged around it (src/test/resources/robolectric.properties instruments the SDK's package
 * and names this shadow).
 *
 * What it does: engine start/stop/state with the SDK's messages, version, the preset names, voice
 * loading, the setters (stored), the microphone recording (the microphone is a device: what it
 * "captured" is silence for the time it ran, saved as a 16-bit PCM WAV), and file conversion, which
 * reads the input and writes the output from it (16-bit PCM WAV samples are scaled by the volume
 * multiplier when volume control is on; other input is copied). A voice changer is not rebuilt.
 * Like the native start, start registers the SDK's HeadsetStateReceiver.
 */
package net.syravan.android.nativeengine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import net.syravan.android.voicemodsdk.SyravanSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(SyravanSDK.class)
public class ShadowSyravanSDK {

    static final String VERSION = "stand-in 1.0";
    static final int SAMPLE_RATE = 44100;

    /** The voice ids the engine knows; "clean" is the app's fallback voice. */
    public static String[] presets = {"clean"};

    private static Application application;
    private static int engineState; // 0 NONE, 1 OFFLINE, 2 ONLINE
    private static int audioApi;
    private static int voicesQuality;
    private static int recordingMode;
    private static boolean backgroundSounds;
    private static boolean speakerEnabled;
    private static boolean volumeControlEnabled;
    private static float volumeMultiplier = 1f;
    private static boolean headsetConnected;
    private static String loadedVoice;
    private static long recordingStartNanos = -1;
    private static long recordingStopNanos = -1;

    @Resetter
    public static void reset() {
        presets = new String[]{"clean"};
        application = null;
        engineState = 0;
        audioApi = 0;
        voicesQuality = 0;
        recordingMode = 0;
        backgroundSounds = false;
        speakerEnabled = false;
        volumeControlEnabled = false;
        volumeMultiplier = 1f;
        headsetConnected = false;
        loadedVoice = null;
        recordingStartNanos = -1;
        recordingStopNanos = -1;
        SyravanSDK.applicationContext = null;
        SyravanSDK.librariesLoaded = false;
        SyravanSDK.headsetState = SyravanSDK.HeadsetState.UNPLUGGED;
        SyravanSDK.headsetStateListeners.clear();
    }

    public static boolean isSpeakerOn() {
        return speakerEnabled;
    }

    public static String getLoadedVoice() {
        return loadedVoice;
    }

    // --- start, engine, state ---

    @Implementation
    protected static void startNative(Application app, String devKey) {
        application = app;
        try {
            Constructor<SyravanSDK.HeadsetStateReceiver> constructor =
                    SyravanSDK.HeadsetStateReceiver.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            SyravanSDK.HeadsetStateReceiver receiver = constructor.newInstance();
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
            receiver.checkHeadsetConnection();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static Context getContext() {
        return application;
    }

    @Implementation
    protected static String getVersionNative() {
        return VERSION;
    }

    @Implementation
    protected static String[] getPresetsNamesNative() {
        return presets.clone();
    }

    @Implementation
    protected static void startEngineNative(SyravanSDK.CompletionListener listener) {
        if (engineState == 2) {
            complete(listener, "The Syravan SDK Engine is already started.");
            return;
        }
        engineState = 2;
        complete(listener, null);
    }

    @Implementation
    protected static void stopEngineNative(SyravanSDK.CompletionListener listener) {
        if (engineState == 0) {
            complete(listener, "The Syravan SDK Engine is not initiated.");
            return;
        }
        engineState = 0;
        speakerEnabled = false;
        complete(listener, null);
    }

    @Implementation
    protected static int getEngineStateNative() {
        return engineState;
    }

    @Implementation
    protected static void enableDebugModeNative() {
    }

    @Implementation
    protected static void setHeadSetStateNative(boolean isConnected, int brand, int deviceId) {
        headsetConnected = isConnected;
    }

    // --- voices and settings ---

    @Implementation
    protected static void loadVoiceNative(String voiceId, SyravanSDK.CompletionListener listener) {
        if (voiceId == null || voiceId.isEmpty()) {
            complete(listener, "Voice not found.");
            return;
        }
        loadedVoice = voiceId;
        complete(listener, null);
    }

    @Implementation
    protected static boolean hasBackgroundEffectsNative(String voiceId) {
        return false;
    }

    @Implementation
    protected static void setVoicesQualityNative(int type) {
        voicesQuality = type;
    }

    @Implementation
    protected static void setBackgroundSoundsEnabledNative(boolean enabled) {
        backgroundSounds = enabled;
    }

    @Implementation
    protected static void setSpeakerEnabledNative(boolean enabled) {
        speakerEnabled = enabled;
    }

    @Implementation
    protected static boolean isSpeakerEnabledNative() {
        return speakerEnabled;
    }

    @Implementation
    protected static int getAudioAPINative() {
        return audioApi;
    }

    @Implementation
    protected static void setAudioAPINative(int type) {
        audioApi = type;
    }

    @Implementation
    protected static void setVolumeMultiplierNative(float value) {
        volumeMultiplier = value;
    }

    @Implementation
    protected static float getVolumeMultiplierNative() {
        return volumeMultiplier;
    }

    @Implementation
    protected static void setVolumeControlEnabledNative(boolean enabled) {
        volumeControlEnabled = enabled;
    }

    @Implementation
    protected static boolean isVolumeControlEnabledNative() {
        return volumeControlEnabled;
    }

    @Implementation
    protected static void setRecordingModeNative(int mode) {
        recordingMode = mode;
    }

    @Implementation
    protected static int getRecordingModeNative() {
        return recordingMode;
    }

    // --- microphone recording ---

    @Implementation
    protected static void startRecordingNative(SyravanSDK.CompletionListener listener) {
        recordingStartNanos = System.nanoTime();
        recordingStopNanos = -1;
        complete(listener, null);
    }

    @Implementation
    protected static void stopRecordingNative() {
        if (recordingStartNanos >= 0 && recordingStopNanos < 0) {
            recordingStopNanos = System.nanoTime();
        }
    }

    @Implementation
    protected static void clearRecordingNative() {
        recordingStartNanos = -1;
        recordingStopNanos = -1;
    }

    @Implementation
    protected static void saveRawInputRecordingNative(Uri fileName, SyravanSDK.CompletionListener listener) {
        if (recordingStartNanos < 0) {
            complete(listener, "Nothing recorded.");
            return;
        }
        long end = recordingStopNanos >= 0 ? recordingStopNanos : System.nanoTime();
        long samples = (end - recordingStartNanos) * SAMPLE_RATE / 1_000_000_000L;
        try (OutputStream out = openOutput(fileName)) {
            out.write(wavHeader((int) samples * 2, SAMPLE_RATE, 1));
            out.write(new byte[(int) samples * 2]);
        } catch (IOException e) {
            complete(listener, e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        complete(listener, null);
    }

    // --- conversion ---

    @Implementation
    protected static void convertNative(AssetManager assetManager, ParcelFileDescriptor inputFileDescriptor,
                                        ParcelFileDescriptor outputFileDescriptor, Uri inputFileName, Uri outputFileName,
                                        String voiceId, SyravanSDK.ConvertListener convertListener,
                                        SyravanSDK.SoundQuality soundQuality) {
        try {
            byte[] input;
            if (assetManager != null) {
                try (InputStream in = assetManager.open(inputFileName.getPath().substring(15))) {
                    input = readAll(in);
                }
            } else {
                // Closing the streams closes the descriptors' file handles.
                try (InputStream in = new FileInputStream(inputFileDescriptor.getFileDescriptor())) {
                    input = readAll(in);
                }
            }
            byte[] output = volumeControlEnabled ? scalePcm16Wav(input, volumeMultiplier) : input;
            try (OutputStream out = new FileOutputStream(outputFileDescriptor.getFileDescriptor())) {
                out.write(output);
            }
        } catch (IOException e) {
            convertListener.onCompleted(e.getMessage() != null ? e.getMessage() : e.toString(), null);
            return;
        }
        convertListener.onCompleted(null, outputFileName);
    }

    @Implementation
    protected static void cancelAudioOrVideoFileConversionNative() {
        // Conversions complete before convert returns, so there is nothing left to cancel.
    }

    // --- helpers ---

    private static void complete(SyravanSDK.CompletionListener listener, String error) {
        if (listener != null) {
            listener.onCompleted(error);
        }
    }

    private static OutputStream openOutput(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        return application.getContentResolver().openOutputStream(uri, "wt");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] wavHeader(int dataBytes, int sampleRate, int channels) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        b.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataBytes);
        return b.array();
    }

    /** Scales the samples of a 16-bit PCM WAV; anything else is returned as it is. */
    static byte[] scalePcm16Wav(byte[] wav, float multiplier) {
        if (wav.length < 12 || !new String(wav, 0, 4).equals("RIFF") || !new String(wav, 8, 4).equals("WAVE")) {
            return wav;
        }
        byte[] out = wav.clone();
        ByteBuffer b = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        int bits = 0;
        int format = 0;
        while (pos + 8 <= out.length) {
            String id = new String(out, pos, 4);
            int size = b.getInt(pos + 4);
            int start = pos + 8;
            if (id.equals("fmt ")) {
                format = b.getShort(start);
                bits = b.getShort(start + 14);
            } else if (id.equals("data") && format == 1 && bits == 16) {
                int end = Math.min(out.length, start + size);
                for (int i = start; i + 1 < end; i += 2) {
                    int v = Math.round(b.getShort(i) * multiplier);
                    b.putShort(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
                }
                return out;
            }
            pos = start + size + (size & 1);
        }
        return out;
    }
}

package net.syravan.android.voicemodsdk;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaMuxer.OutputFormat;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * The Voice and Video Conversion SDK is capable of processing voices and videos using several effects.
 */
public class SyravanSDK{

    /**
     * CompletionListener is a callback used by some SDK functions. Its method {@link CompletionListener#onCompleted(String)} is called when the corresponding job has been completed. Its unique parameter is a String describing the completion result.
     */
    @Keep
    public interface CompletionListener{
        /**
         * CompletionListener's method called once the corresponding task has completed
         * @param error String with the error's description.
         */
        public void onCompleted(String error);
    }

    /**
     * HeadsetStateListener is a callback used by SDK to notify the Output Headset State changes. StateChanged event is triggered when Headsets are plugged or unplugged.
     */
    @Keep
    public interface IHeadsetStateListener {
        /**
         * HeadsetStateListener's method called any time the Headset is plugged or unplugged.
         * @param state with the Headset new current state.
         */
        void onStateChanged(HeadsetState state);
    }

    /**
     * A plain HashSet, so adding the same listener twice keeps one entry and notification order is
     * unspecified. A listener that adds or removes listeners inside onStateChanged makes the
     * iteration in setHeadsetState throw ConcurrentModificationException.
     */
    public static Set<IHeadsetStateListener> headsetStateListeners = new HashSet<>();
    /**
     * Stays UNPLUGGED until a broadcast or checkHeadsetConnection reports a headset.
     */
    public static HeadsetState headsetState = HeadsetState.UNPLUGGED;

    /**
     * An Enum that indicates which kind of headphones is connected.
     */
    @Keep
    public enum HeadsetState {
        /**
         * Value indicating that no headphones are connected
         */
        UNPLUGGED,
        /**
         * Value indicating that wired headphones are connected
         */
        PLUGGED_WIRED,
        /**
         * Value indicating that Bluetooth headphones are connected
         */
        PLUGGED_BLUETOOTH
    }

    @Keep
    private native static Context getContext();

    /**
     * Interface for callback that will be called after successful or unsuccessful conversion.
     */
    @Keep
    public interface ConvertListener {
        void onCompleted(String error, Uri file);
    }

    /**
     * The engine can be in any of the following states.
     */
    @Keep
    public enum EngineState{
        /**
         * Engine is not initialized.
         */
        NONE,
        /**
         * Engine is in offline mode.
         */
        OFFLINE,
        /**
         * Engine is ready to process effects.
         */
        ONLINE
    }

    /**
     * Sound's quality options.
     */
    @Keep
    public enum SoundQuality{
        /**
         * Passed to convertNative as the enum object. HIGH_QUALITY is what the five-argument
         * convert uses.
         */
        MEDIUM_QUALITY,
        HIGH_QUALITY
    }

    public static Context applicationContext;
    public static boolean debugMode = false;
    public static boolean librariesLoaded = false;

    /**
     * Receiver for cable headphones and Bluetooth headphones events.
     * This class extends BroadcastReceiver and overrides its onReceive(Context, Intent) method.
     */
    @Keep
    public static class HeadsetStateReceiver extends BroadcastReceiver {

        private static final String STATE = "state";
        private static final int DEFAULT_DEVICE_ID = 0;
        /**
         * Same value as BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.
         */
        private static final String BLUETOOTH_CONNECTION_STATE = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

        private boolean _isWiredHeadSetConnected = false;
        private boolean _isBluetoothHeadSetConnected = false;

        private HeadsetStateReceiver(){
        }

        /**
         * Pushes only the connection flag to native, with brand 0 and DEFAULT_DEVICE_ID. The
         * Java-side HeadsetState and its listeners are updated separately by setHeadsetState,
         * whose name differs only in case.
         */
        private static void setHeadSetState( boolean isConnected ) {
            setHeadsetConnection(isConnected, 0, DEFAULT_DEVICE_ID);
        }

        /**
         * Checks whether a Bluetooth headset is connected. In case it is and no wired headphones or headset is present,
         * it sets the headset status to PLUGGED_BLUETOOTH. Otherwise it does nothing.
         */
        public void checkHeadsetConnection() {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean isBluetoothConnected = bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            if (isBluetoothConnected) {
                // Reads applicationContext, so start must have run first. getDevices requires API
                // 23.
                AudioManager audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                boolean isWired = false;
                for (AudioDeviceInfo deviceInfo : audioDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        isWired = true;
                        break;
                    }
                }
                // Wired headphones take precedence, so a present wired device leaves the state
                // untouched. Only the receiver's Bluetooth flag is recorded here.
                _isBluetoothHeadSetConnected = true;
                if (!isWired) {
                    setHeadsetConnection(true, 0, DEFAULT_DEVICE_ID);
                    setHeadsetState(HeadsetState.PLUGGED_BLUETOOTH);
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {

                // Any positive "state" extra means plugged. A missing extra defaults to 0, which
                // means unplugged.
                boolean isWiredHeadsetConnected = (intent.getIntExtra(STATE, 0) > 0);
                // Only transitions act. ACTION_HEADSET_PLUG is sticky, so registering the receiver
                // redelivers the last state; an unplugged report at that point matches the initial
                // false and changes nothing.
                if (isWiredHeadsetConnected != _isWiredHeadSetConnected) {
                    _isWiredHeadSetConnected = isWiredHeadsetConnected;
                    // The most recently connected headset wins. A wired plug takes over even while
                    // Bluetooth is connected, and on unplug the state falls back to Bluetooth if
                    // it is still connected.
                    if (_isWiredHeadSetConnected) {
                        setHeadSetState(true);
                        setHeadsetState(HeadsetState.PLUGGED_WIRED);
                    } else if (!_isBluetoothHeadSetConnected)  {
                        setHeadSetState(false);
                        setHeadsetState(HeadsetState.UNPLUGGED);
                    } else {
                        setHeadSetState(true);
                        setHeadsetState(HeadsetState.PLUGGED_BLUETOOTH);
                    }
                }
            }
            else if (action.equals(BLUETOOTH_CONNECTION_STATE)) {
                // If the extra is missing, the default is not STATE_CONNECTED, so the broadcast
                // counts as disconnected.
                int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 10);
                // Transitional states are skipped, so only a settled CONNECTED or DISCONNECTED
                // value can change the state.
                if (connectionState != BluetoothProfile.STATE_DISCONNECTING
                        && connectionState != BluetoothProfile.STATE_CONNECTING) {
                    boolean isBluetoothHeadsetConnected = connectionState == BluetoothProfile.STATE_CONNECTED;
                    if (isBluetoothHeadsetConnected != _isBluetoothHeadSetConnected) {
                        _isBluetoothHeadSetConnected = isBluetoothHeadsetConnected;
                        // Bluetooth takes over even while wired is plugged. On disconnect the
                        // state falls back to wired if it is still present.
                        if (_isBluetoothHeadSetConnected) {
                            setHeadSetState(true);
                            setHeadsetState(HeadsetState.PLUGGED_BLUETOOTH);
                        } else if (!_isWiredHeadSetConnected) {
                            setHeadSetState(false);
                            setHeadsetState(HeadsetState.UNPLUGGED);
                        } else {
                            setHeadSetState(true);
                            setHeadsetState(HeadsetState.PLUGGED_WIRED);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs only in debug mode, but always calls a non-null listener, synchronously on the calling
     * thread.
     */
    public static void reportError(String functionName, String errorDescription, CompletionListener completionListener) {
        if (debugMode) {
            Log.e("[SyravanSDK]", functionName + " - Error: " + errorDescription);
        }
        if (completionListener != null) {
            completionListener.onCompleted(errorDescription);
        }
    }

    /**
     * Add a new Headset State Listener that triggers any time a Headset state is changed.{@link IHeadsetStateListener}
     */
    @Keep
     public static void addHeadsetStateListener(IHeadsetStateListener headsetStateListener, boolean notifyCurrentState){
        // With notifyCurrentState, the listener is called at once with the current state,
        // including UNPLUGGED, even if it was already registered.
        headsetStateListeners.add(headsetStateListener);
        if (notifyCurrentState) {
            headsetStateListener.onStateChanged(headsetState);
        }
    }

    public static void setHeadsetState(HeadsetState state) {
        HeadsetState currentState = headsetState;
        headsetState = state;
        // Listeners are notified only on an actual change; setting the same state again is silent.
        if (currentState != headsetState) {
            for (IHeadsetStateListener headsetStateListener : headsetStateListeners) {
                headsetStateListener.onStateChanged(headsetState);
            }

        }
    }
    @Keep
    private native static void setHeadSetStateNative( boolean isConnected, int brand , int deviceId);
    public static void setHeadsetConnection(boolean isConnected, int brand, int deviceId){
        setHeadSetStateNative(isConnected, brand , deviceId);
    }

    /**
     * Cancel the current audio or video file convert operation.
     */
    @Keep
    public static void cancelAudioOrVideoFileConversion() {
        loadLibraries();
        cancelAudioOrVideoFileConversionNative();
    }

    @Keep
    private native static void cancelAudioOrVideoFileConversionNative();

    /**
     * Clear the recording. Discard all recorded and pending data.
     */
    @Keep
    public static void clearRecording() {
        loadLibraries();
        clearRecordingNative();
    }

    @Keep
    private native static void clearRecordingNative();

    /**
     * Convert given input file and store processed file into output file, using {@link SoundQuality#HIGH_QUALITY}.
     * @param context {@link Context} The activity context.
     * @param inputFile {@link Uri} Audio/Video input file.
     * @param outputFile {@link Uri} Audio/Video output file.
     * @param voiceId The unique identifier of the voice which is loaded.
     * @param convertListener  {@link SyravanSDK.ConvertListener}
     * @throws {@link IOException} in case of any file operations issues. Conversion will not be executed.
     */
    @Keep
    public static void convert(Context context, Uri inputFile, Uri outputFile, String voiceId, ConvertListener convertListener) throws IOException {
        loadLibraries();
        convert(context, inputFile, outputFile, voiceId, convertListener, SoundQuality.HIGH_QUALITY);
    }

    /**
     * This function converts a voice file in format <b>.wav</b> to an <b>.ogg</b> file.
     * @param inputFile {@link Uri} Audio input file.
     * @param outputFile {@link Uri} Audio output file.
     * @param completionListener  {@link SyravanSDK.CompletionListener}
     */
    @Keep
    public static void convertWavToOgg(Uri inputFile, Uri outputFile, CompletionListener completionListener) {
        loadLibraries();
        convertWavToOggNative(inputFile, outputFile, completionListener);
    }

    @Keep
    private native static void convertWavToOggNative(Uri inputFile, Uri outputFile, CompletionListener completionListener);

    /**
     * Every public entry point that reaches native code calls this first. librariesLoaded is set
     * only after all three loads succeed, so if one throws UnsatisfiedLinkError the flag stays
     * false and the next call tries again.
     */
    public static void loadLibraries() {
        if (!librariesLoaded) {
            System.loadLibrary("voicemodsdk");
            System.loadLibrary("ogg");
            System.loadLibrary("vorbis");
            librariesLoaded = true;
        }
    }

    /**
     * Enable debug mode. When is enabled is interesting to catch log messages on Logcat (at least information and error level). Which is disable by default. {@link Log#d(String, String)}.
     */
    @Keep
    public static void enableDebugMode() {
        loadLibraries();
        enableDebugModeNative();
        // The Java flag is set only after the native call returns, so reportError logs only from
        // then on.
        debugMode = true;
    }

    @Keep
    private native static void enableDebugModeNative();

    /**
     * Returns the audio API type configuration.
     * @return Audio API
     */
    @Keep
    public static int getAudioAPI() {
        loadLibraries();
        return getAudioAPINative();
    }

    @Keep
    private native static int getAudioAPINative();

    /**
     * Returns the current engine state.
     * @return the engine state, or null if the native value is unknown.
     */
    @Keep
    public static EngineState getEngineState() {

        loadLibraries();

        // The native int maps by ordinal: 0 is NONE, 1 is OFFLINE and 2 is ONLINE. Reordering or
        // inserting EngineState constants changes that mapping, and any value outside 0..2 returns
        // null.
        int engineState = getEngineStateNative();
        EngineState[] values = EngineState.values();
        if (engineState >= 0 && engineState < values.length) {
            return values[engineState];
        }
        return null;
    }

    @Keep
    private native static int getEngineStateNative();

    /**
     * Get the current Headset State.{@link HeadsetState}
     */
    @Keep
    public static HeadsetState getHeadsetState(){
        // A pure Java read that needs no native libraries and works before start.
        return headsetState;
    }

    /**
     * Get an Array of Strings with all the Preset names configured in the Voice and Video Conversion SDK.
     * @return Array of Strings with all the Presets names.
     */
    @Keep
    public static String [] getPresetsNames(){
        loadLibraries();
        return getPresetsNamesNative();
    }
    /**
     * @exclude
     */
    @Keep
    public static native String [] getPresetsNamesNative();

    @Keep
    private native static int getRecordingModeNative();

    /**
     * Returns the current Recording Mode value.
     * @return The current Recording Mode value.
     */
    @Keep
    public static int getRecordingMode() {
        loadLibraries();
        return getRecordingModeNative();
    }


    /**
     * @exclude
     */
    @Keep
    private native static String getVersionNative();

    /**
     * Returns the SDK version.
     * @return SDK version as string.
     */
    @Keep
    public static String getVersion() {
        loadLibraries();
        return getVersionNative();
    }

    /**
     * Gets the the current multiplier value for the volume of all the sounds triggered.
     * @return the multiplier value.
     * @see SyravanSDK#setVolumeMultiplier
     */
    @Keep
    public static float getVolumeMultiplier(){
        loadLibraries();
        return getVolumeMultiplierNative();
    }

    @Keep
    private native static float getVolumeMultiplierNative();

    /**
     * Check if a Voice has sounds (or not) to play at the background.
     * @param voiceId string with the Preset ID.
     * @return True if voice provides background sounds.
     */
    @Keep
    public static boolean hasBackgroundEffects( String voiceId ){
        loadLibraries();
        return hasBackgroundEffectsNative( voiceId);
    }
    @Keep
    private native static boolean hasBackgroundEffectsNative(String voiceId);

    @Keep
    private native static boolean isSpeakerEnabledNative();

    /**
     * Is speaker enabled function checks if the passthrough option is active or not.
     * @return True if passthrough is enabled or False if it's disabled.
     */
    @Keep
    public static boolean isSpeakerEnabled() {
        loadLibraries();
        return isSpeakerEnabledNative();
    }

    @Keep
    private native static boolean isVolumeControlEnabledNative();
    @Keep
    public static boolean isVolumeControlEnabled(){
        loadLibraries();
        return isVolumeControlEnabledNative();
    }

    /**
     * Joins the video track of a video file with the audio track of a processed audio file.
     * The result is written to the processed file's path without its last four characters, and the processed file is deleted afterwards.
     * @param input The original video file.
     * @param output The processed audio file.
     */
    @Keep
    private static void joinVideoAndAudio(Uri input , Uri output ){
        MediaMuxer muxer = null;
        MediaExtractor audioExtractor = null;
        MediaExtractor videoExtractor = null;
        try {
            String audioPath =  output.toString();
            audioPath = audioPath.substring( 0, audioPath.length() - 4);
            Uri audio = Uri.parse(audioPath);
            File file = new File(audio.getPath());

            // Creates the final file up front so its absolute path can be given to MediaMuxer. If
            // the file already exists, it is reused.
            file.createNewFile();
            String muxOutputPath = file.getAbsolutePath();
            ContentResolver contentResolver = applicationContext.getContentResolver();

            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource( output.getPath() );

            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource( input.getPath() );

            muxer = new MediaMuxer( muxOutputPath, OutputFormat.MUXER_OUTPUT_MPEG_4);

            int videoTrack = -1;
            int audioTrack = -1;
            // The input's track 0 is taken as the video track and the processed file's track 0 as
            // the audio track. No other tracks are copied.
            videoExtractor.selectTrack( 0 );
            videoTrack = muxer.addTrack( videoExtractor.getTrackFormat( 0 ) );
            audioExtractor.selectTrack( 0 );
            audioTrack = muxer.addTrack( audioExtractor.getTrackFormat( 0 ) );
            // 1<<18 is 262144 bytes (256 KiB), the room for one sample. Each buffer is reused for
            // every sample of its track.
            ByteBuffer inputBuffer = ByteBuffer.allocate( 1<<18 );
            ByteBuffer videoBuffer = ByteBuffer.allocate( 1<<18 );
            BufferInfo videoBufferInfo = new BufferInfo();
            BufferInfo audioBufferInfo = new BufferInfo();
            // Both extractors start from the sync sample closest to time 0.
            videoExtractor.seekTo( 0, MediaExtractor.SEEK_TO_CLOSEST_SYNC );
            audioExtractor.seekTo( 0, MediaExtractor.SEEK_TO_CLOSEST_SYNC );
            // MediaMuxer accepts no addTrack after start, so both tracks are added before this
            // call.
            muxer.start();

            boolean videoEnded = false;
            while ( !videoEnded ) {
                videoBufferInfo.offset = 100;
                videoBufferInfo.size = videoExtractor.readSampleData(inputBuffer, videoBufferInfo.offset);
                if ( videoBufferInfo.size < 0 || audioBufferInfo.size < 0 ) {
                    videoEnded = true;
                    videoBufferInfo.size = 0;
                } else {
                    videoBufferInfo.presentationTimeUs = videoExtractor.getSampleTime();
                    videoBufferInfo.flags = videoExtractor.getSampleFlags();
                    muxer.writeSampleData( videoTrack, inputBuffer, videoBufferInfo );
                    videoExtractor.advance();
                }
            }
            boolean audioEnded = false;
            while ( !audioEnded ) {
                audioBufferInfo.offset = 100;
                audioBufferInfo.size = audioExtractor.readSampleData( videoBuffer, audioBufferInfo.offset);
                if ( videoBufferInfo.size < 0 || audioBufferInfo.size < 0 ) {
                    audioEnded = true;
                    audioBufferInfo.size = 0;
                } else {
                    audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                    audioBufferInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData( audioTrack, videoBuffer, audioBufferInfo );
                    audioExtractor.advance();
                }
            }
            // stop finalizes the MP4 before release frees the muxer.
            muxer.stop();
            muxer.release();
            audioExtractor.release();
            videoExtractor.release();
            // The intermediate audio file is deleted only after muxing finished. On any exception
            // it is kept, the error is only logged, and no listener is told.
            File file2 = new File( output.getPath() );
            file2.delete();

        } catch (IOException e) {
            Log.d("[SyravanSDK]", "Mixer Error 1 " + e.getMessage());
        } catch (Exception e) {
            Log.d("[SyravanSDK]", "Mixer Error 2 " + e.getMessage());
        } finally {
            if (audioExtractor != null) audioExtractor.release();
            if (videoExtractor != null) videoExtractor.release();
            try {
                if (muxer != null) muxer.release();
            } catch (IllegalStateException e) {
                Log.d("[SyravanSDK]", "Mixer Error 3 " + e.getMessage());
            }
        }
    }

    /**
     * It loads a Voice preset into the Voice and Video Conversion SDK.
     * @param voiceId The unique identifier (VMId) of the voice preset which will be loaded.
     * @param completionListener Once the function has been completed, onCompleted will notify when the process has concluded.
     *
     */
    @Keep
    public static void loadVoice(String voiceId, CompletionListener completionListener) {
        loadLibraries();
        loadVoiceNative(voiceId, completionListener);
    }

    @Keep
    private native static void loadVoiceNative(String voiceId, CompletionListener completionListener);

    /**
     * Play a Sound from the Sound pack linked to an already loaded Preset.
     * @param voiceId The unique identifier (VMId) of a Voice preset that has already been loaded.
     * @param memeId The unique identifier (VMId) of the memelet which will be loaded.
     * @param completionListener To notify whether the sound has been triggered or an error occurred.
     */
    @Keep
    public static void playSound(String voiceId, String memeId, CompletionListener completionListener) {
        loadLibraries();
        // Logged at debug level regardless of debugMode.
        Log.d( "[SyravanSDK]", "playSound" );
        playMemeNative(voiceId, memeId, completionListener);
    }

    @Keep
    private native static void playMemeNative(String voiceId, String memeId, CompletionListener completionListener);

    /**
     * Process a buffer of raw audio data from the microphone for transformation.
     *  @param voiceId the Preset ID & effect which will be apply to the buffer.
     *  @param buffer audio data containing raw audio data from the microphone.
     *  @param bufferLength audio buffer size
     */
    @Keep
    public static void processBuffer(String voiceId, byte[] buffer, int bufferLength) {
        loadLibraries();
        processBufferNative(voiceId, buffer, bufferLength);
    }

    @Keep
    private native static void processBufferNative(String voiceId, byte[] buffer, int bufferLength);

    /**
     * Process a stereo pair of raw audio buffers from the microphones for transformation.
     * @param voiceId the Preset ID & effect which will be apply to the buffer.
     * @param bufferInLeft buffer containing raw audio data from the first microphone.
     * @param bufferInRight buffer containing raw audio data from the second microphone.
     * @param bufferSize size of both buffers.
     */
    @Keep
    public static void processStereoBuffer(String voiceId, byte[] bufferInLeft, byte[] bufferInRight, int bufferSize) {
        loadLibraries();
        processStereoBufferNative(voiceId, bufferInLeft, bufferInRight, bufferSize);
    }

    @Keep
    private native static void processStereoBufferNative(String voiceId, byte[] bufferInLeft, byte[] bufferInRight, int bufferSize);

    /**
     * Remove an existing Headset State Listener.
     */
    @Keep
    public static void removeHeadsetStateListener(IHeadsetStateListener headsetStateListener) {
        // Removing a listener that is not registered does nothing.
        headsetStateListeners.remove(headsetStateListener);
    }

    /**
     * Save the current raw mic recording to the given file.
     * @param fileName Output file where the recording will be saved.
     * @param callback Call it to notify process completion.
     */
    @Keep
    public static void saveRawInputRecording(Uri fileName, CompletionListener callback) {
        loadLibraries();
        saveRawInputRecordingNative(fileName, callback);
    }

    @Keep
    private native static void saveRawInputRecordingNative(Uri fileName, CompletionListener callback);

    /**
     * Save the current processed input recording to the given file.
     * @param fileName Output file where the recording will be saved.
     * @param callback Call it to notify process completion.
     */
    @Keep
    public static void saveRecording(Uri fileName, CompletionListener callback) {
        loadLibraries();
        saveRecordingNative(fileName, callback);
    }

    @Keep
    private native static void saveRecordingNative(Uri fileName, CompletionListener callback);

    /**
     * Set the audio API to use for processing.
     * @param type audio API type.
     */
    @Keep
    public static void setAudioAPI(int type) {
        loadLibraries();
        setAudioAPINative(type);
    }

    @Keep
    private native static void setAudioAPINative(int type);

    /**
     * Background sounds is an additional layer of sound which is also possible to trigger in several voices.
     * These background sounds can be enabled or disabled on demand at any moment.
     * @param enabledOrDisabled Value set to be true or false.
     */
    @Keep
    public static void setBackgroundSoundsEnabled(boolean enabledOrDisabled) {
        loadLibraries();
        setBackgroundSoundsEnabledNative(enabledOrDisabled);
    }

    @Keep
    private native static void setBackgroundSoundsEnabledNative(boolean enabledOrDisabled);

    /**
     * Set whether the recording should contain processed or raw input data.
     * @param type recording mode value.
     */
    @Keep
    public static void setRecordingMode(int type) {
        loadLibraries();
        setRecordingModeNative(type);
    }

    /**
     * Set whether the speaker output is enabled.
     * @param isEnabled true to enable the speaker output, false to disable it.
     */
    @Keep
    public static void setSpeakerEnabled(boolean isEnabled) {
        Log.d( "[SyravanSDK]", "setSpeakerEnabled " + isEnabled );
        loadLibraries();
        setSpeakerEnabledNative(isEnabled);
    }

    /**
     * Set Voice and Video Conversion SDK output audio quality.
     * @param voicesQualityType quality type.
     */
    @Keep
    public static void setVoicesQuality(int voicesQualityType) {
        loadLibraries();
        setVoicesQualityNative(voicesQualityType);
    }
    @Keep
    private native static void setVoicesQualityNative(int voicesQualityType);

    /**
     * Sets the volume control of all sounds triggered in a multiplier value of 0 to 1, where 0 is mute volume and 1 is normal volume.
     * @param value float between 0 and 1
     * @see SyravanSDK#getVolumeMultiplier
     */
    @Keep
    public static void setVolumeMultiplier( float value){
        loadLibraries();
        setVolumeMultiplierNative(value);
    }
    @Keep
    private native static void setVolumeMultiplierNative(float value);

    /**
     * Enables or disables volume control.
     */
    @Keep
    public static void setVolumeControlEnabled(boolean volumeControlEnabled){
        loadLibraries();
        setVolumeControlEnabledNative(volumeControlEnabled);
    }
    @Keep
    private native static void setVolumeControlEnabledNative(boolean volumeControlEnabled);

    @Keep
    private native static void setSpeakerEnabledNative(boolean isEnabled);

    @Keep
    private native static void setRecordingModeNative(int audioSouce);

    /**
     * Start The Voice and Video Conversion SDK.
     * @param application {@link Application} Reference to the application using the Voice and Video Conversion SDK.
     * @param devKey String with the Developer Key you need in order to start The Voice and Video Conversion SDK.
     */
    @Keep
    public static void start(Application application, String devKey) {
        // Exceptions from startNative are logged and swallowed, so the caller gets no sign of
        // failure. An UnsatisfiedLinkError from loadLibraries is an Error, not an Exception, and
        // still propagates.
        try {
            loadLibraries();
            // Set only after the libraries loaded. HeadsetStateReceiver.checkHeadsetConnection
            // reads it, so start must have run before that check.
            applicationContext = application;
            startNative(application, devKey);
        } catch (Exception e) {
            Log.e("[SyravanSDK]","An exception occurred in the call to start.");
            Log.e("[SyravanSDK]","Exception class: " + e.getClass().getName());
            String message = e.getMessage();
            if (message != null) {
                Log.e("[SyravanSDK]","Exception message: " + message);
            }
            e.printStackTrace();
        }
    }

    @Keep
    private native static void startNative(Application application, String devKey);

    /**
     * Starts the audio Engine to get the Mic input from your device. The SDK needs to be started before.
     * For the SDK to have access to the mic input, the right permission request must be added in the developer's AndroidManifest.xml file and permission also needs to be granted.
     * @param completionListener To notify if The Engine has been started Success or Fails.
     */
    @Keep
    public static void startEngine(SyravanSDK.CompletionListener completionListener) {
        loadLibraries();
        Context context = getContext();
        boolean hasError = false;
        // A null context from native is treated as start not having been called. This is reported
        // through the listener instead of by throwing.
        if( context == null ) {
            hasError = true;
            String description = "Engine not initialized. You should call first SyravanSDK.start() method.";
            reportError("startEngine()", description, completionListener);
        }

        if ( hasError ) {
            return;
        }

        Context mContext = getContext();
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(
                    mContext.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both start as missing, so a manifest that requests no permissions reports both.
        boolean isRecordPermissionMissing = true;
        boolean isModifyPermissionMissing = true;
        // requestedPermissions is null when the manifest requests no permissions
        if (packageInfo.requestedPermissions != null) {
            for (String permission : packageInfo.requestedPermissions) {
                if (permission.equals("android.permission.RECORD_AUDIO")) {
                    isRecordPermissionMissing = false;
                }
                else if (permission.equals("android.permission.MODIFY_AUDIO_SETTINGS")) {
                    isModifyPermissionMissing = false;
                }
            }
        }
        // This checks only what the manifest declares. The runtime grant is checked below, because
        // RECORD_AUDIO is a runtime permission that can be declared yet not granted.
        if (isRecordPermissionMissing || isModifyPermissionMissing) {
            String description = "AndroidManifest.xml must have android.permission.RECORD_AUDIO & android.permission.MODIFY_AUDIO_SETTINGS to use this method.";
            reportError("startEngine()", description, completionListener);
        }
        if (isRecordPermissionMissing || isModifyPermissionMissing) {
            return;
        }

        Context context3 = getContext();
        int result = context3.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid());
        if( result != PackageManager.PERMISSION_GRANTED ){
            String description = "Before call startEngine you must grant permission Manifest.permission.RECORD_AUDIO";
            reportError("startEngine()", description, completionListener);
            hasError = true;
        }
        else {
            result = context3.checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS, Process.myPid(), Process.myUid());
            if (result != PackageManager.PERMISSION_GRANTED) {
                String description = "Before call startEngine you must grant permission Manifest.permission.MODIFY_AUDIO_SETTINGS";
                reportError("startEngine()", description, completionListener);
                hasError = true;
            }
        }

        if ( hasError ) {
            return;
        }
        Log.d( "[SyravanSDK]", "startEngine" );
        // Reached only when every check passed. On any failure the listener has already been
        // called once with the description, and native start never runs.
        startEngineNative(completionListener);
    }

    @Keep
    private native static void startEngineNative(CompletionListener completionListener);

    /**
     * Start the rawmic recording.
     * @param completionListener called when the recording starts
     */
    @Keep
    public static void startRecording(CompletionListener completionListener) {
        loadLibraries();
        startRecordingNative(completionListener);
    }

    @Keep
    private native static void startRecordingNative(CompletionListener completionListener);

    /**
     * Stop The Voice and Video Conversion SDK Audio Engine.
     * @param completionListener To notify if The Engine has been stopped Success or Fails.
     */
    @Keep
    public static void stopEngine(SyravanSDK.CompletionListener completionListener) {
        loadLibraries();
        Log.d( "[SyravanSDK]", "stopEngine" );
        stopEngineNative(completionListener);
    }

    @Keep
    private native static void stopEngineNative(CompletionListener completionListener);


    /**
     * Stop the rawmic recording
     */
    @Keep
    public static void stopRecording() {
        loadLibraries();
        stopRecordingNative();
    }

    @Keep
    private native static void stopRecordingNative();

    /**
     * Stop Sounds. This method will stop currently played sounds including memes and voice’s background.
     * @param completionListener Once the function has been completed, onCompleted will notify when the sounds have been stopped.
     */
    @Keep
    public static void stopSounds(SyravanSDK.CompletionListener completionListener) {
        loadLibraries();
        Log.d( "[SyravanSDK]", "stopSounds" );
        stopMemesNative(completionListener);
    }

    @Keep
    private native static void stopMemesNative(CompletionListener completionListener);

    /**
     * Inputs whose path starts with "/android_asset/" are read through the AssetManager. All other
     * Uris are opened through the ContentResolver.
     */
    @Keep
    public static void convert(Context context, Uri inputFile, Uri outputFile, String voiceId, ConvertListener convertListener, SoundQuality soundQuality) throws IOException {
        loadLibraries();
        // "/android_asset/" is 15 characters, so substring(15) turns "/android_asset/voices/a.wav"
        // into "voices/a.wav", the relative name AssetManager expects.
        if ( inputFile.getPath().startsWith( "/android_asset/" ) ) {
            AssetManager assetManager = context.getAssets();
            // Opened and closed at once so that a missing asset, or one stored compressed, fails
            // here with an IOException before native conversion starts. The native side gets the
            // AssetManager, not this descriptor.
            assetManager.openFd(inputFile.getPath().substring( 15 ) ).close();
            // "wt" truncates any existing output. The input descriptor is null because the asset
            // is read through the AssetManager.
            convertNative(assetManager, null, context.getContentResolver().openFileDescriptor(outputFile, "wt"), inputFile, outputFile, voiceId, convertListener, soundQuality);
        }
        else {

            // Below API 26, a file with both video and audio tracks is converted into a temporary file
            Uri audioOutputFile = outputFile;

            ContentResolver contentResolver = context.getContentResolver();

            // Only below API 26 is the input probed for tracks. From API 26 up the output Uri is
            // always passed through unchanged.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
                // This descriptor and extractor are used only to inspect the track MIME types.
                ParcelFileDescriptor videoFileDescriptor = contentResolver.openFileDescriptor( inputFile, "r" );
                MediaExtractor mediaExtractor = new MediaExtractor();
                try {
                    FileDescriptor fileDescriptor = videoFileDescriptor.getFileDescriptor();
                    mediaExtractor.setDataSource(fileDescriptor);
                    int numTracks = mediaExtractor.getTrackCount();
                    boolean hasVideoStream = false;
                    boolean hasAudioStream = false;
                    for (int i = 0; i < numTracks; i++) {
                        // A track counts as video or audio by its MIME prefix. Any other track is
                        // ignored, and only a file with both kinds gets the temporary output.
                        if (mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                            hasVideoStream = true;
                        }
                        else if (mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                            hasAudioStream = true;
                        }
                    }
                    if ( hasVideoStream && hasAudioStream ) {
                        audioOutputFile = Uri.parse(outputFile.toString()+".tmp");
                    }
                } finally {
                    mediaExtractor.release();
                    videoFileDescriptor.close();
                }
            }
            // openFileDescriptor throws FileNotFoundException, an IOException, when the input or
            // output cannot be opened. That exception reaches the caller and conversion does not
            // start.
            convertNative(null, contentResolver.openFileDescriptor(inputFile, "r"), contentResolver.openFileDescriptor(audioOutputFile, "w"), inputFile, audioOutputFile, voiceId, convertListener, soundQuality);
        }
    }

    @Keep
    private native static void convertNative(AssetManager assetManager, ParcelFileDescriptor inputFileDescriptor, ParcelFileDescriptor outputFileDescriptor, Uri inputFileName, Uri outputFileName, String voiceId, ConvertListener convertListener, SoundQuality soundQuality);
}

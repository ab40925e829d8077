/*
 * Wraps an engine module and the sdk in a reference-counted recorder: acquireModule starts the
 * engine on the first acquisition, and releaseModule stops any recording and the engine on the
 * last. Starting is asynchronous. startRecordingInternal sets pendingStart and asks the sdk to
 * start, then StartRecordingListener sets recording and the start timestamp when the sdk reports
 * back. stopRecording stamps the stop time and passes both times to the listener. saveRawRecording
 * turns the sdk's completion callback into a suspending Boolean. Engine messages and engine errors
 * both reach the listener as status.
 */
package app.audio.recorder

import android.app.Application
import android.content.Context
import android.net.Uri
import app.media.core.common.logging.logger.LoggerHolder
import app.engine.SyravanEngine
import app.engine.audio.AudioMode
import r.a.a.d.e.status.EngineListener
import r.a.a.d.e.status.EngineModule2
import r.a.a.d.e.status.EngineStatus
import net.syravan.android.voicemodsdk.SyravanSDK
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AudioRecorderModule(
        application: Application,
        private val engineModule: EngineModule2,
        private val sdk: SyravanEngine,
        val elapsedTimeProvider: ElapsedTimeProvider)
    : AudioRecorder, EngineListener {

    private val context: Context = application
    var listener: AudioRecorderListener? = null
    /**
     * True from the moment a start is requested until its callback arrives; stop and release clear
     * it so that a late callback is ignored.
     */
    private var pendingStart = false
    // acquisitions not yet released; the engine starts with the first and stops with the last
    var instancesCount = 0
    /**
     * Set to true only by StartRecordingListener, when the sdk reports no error.
     */
    var recording: Boolean = false
    /**
     * Both timestamps come from elapsedTimeProvider, in nanoseconds.
     */
    var startTimestamp: Long? = null
    var stopTimestamp: Long? = null

    init {
        // Registers as the engine's listener, so engine events arrive at onMessage and onError.
        engineModule.setEventListener(this)
    }

    override suspend fun acquireModule(listener: AudioRecorderListener) {
        // Every acquire replaces the single listener, even when the engine is already running, so
        // the latest caller receives all callbacks.
        this.listener = listener
        // The increment and the test happen under one lock, so of two concurrent acquires only the
        // one that takes the count from 0 to 1 starts the engine.
        if (synchronized(this) { ++instancesCount == 1 }) {
            log("acquireAudioRecorderModule() -> Init (instancesCount = $instancesCount)")
            engineModule.start(context)
        } else {
            log("acquireAudioRecorderModule() -> Init NOT needed (instancesCount = $instancesCount)")
        }
    }

    override suspend fun releaseModule() {
        // Returns while other acquisitions remain, for example when the count goes from 2 to 1;
        // teardown runs once the count reaches zero or below.
        if (!synchronized(this) { --instancesCount <= 0 }) {
            log("releaseAudioRecorderModule() -> Destroy NOT needed (instancesCount = $instancesCount)")
            return
        }
        log("releaseAudioRecorderModule() -> Destroy (instancesCount = $instancesCount)")
        if (recording) {
            stopRecording() // stop the recording if the last instance of the module is released
        }
        // The flags are reset even if stopping failed or the engine was not running, and clearing
        // pendingStart makes a late start callback a no-op.
        recording = false
        pendingStart = false
        engineModule.stop()
    }

    override fun setRecordingMode(mode: AudioMode) {
        // Translates each mode into the integer code the sdk takes.
        when (mode) {
            AudioMode.DEFAULT -> sdk.setRecordingMode(0)
            AudioMode.VOIP -> sdk.setRecordingMode(1)
            AudioMode.NOEFFECTS -> sdk.setRecordingMode(2)
        }
    }

    override suspend fun stopRecording(): Boolean {
        // Stays true when nothing was recording or the engine was down; it becomes false only if
        // the sdk throws.
        var success = true
        if (!recording) {
            log("stopAudioRecordingInternal() -> Currently not recording")
        } else if (!isEngineReady()) {
            log("stopAudioRecordingInternal() -> Cannot stop recording -> Engine not ready")
            // The engine is not running, so the flag is dropped without calling the sdk and
            // onStopped is not sent.
            recording = false
        } else {
            log("stopAudioRecordingInternal() -> Stop recording")
            try {
                sdk.stopRecording()
                stopTimestamp = elapsedTimeProvider.elapsedNanos()
                recording = false
                pendingStart = false
                // Both times come from the same clock, so start 1_000_000_000 and stop
                // 3_500_000_000 mean a 2.5 s recording.
                listener?.onStopped(startTimestamp!!, stopTimestamp!!)
            } catch (e: Exception) {
                // The sdk threw before recording was cleared, so recording stays true and a later
                // stop tries again.
                listener?.onError("STOP_RECORDING_EXCEPTION", e)
                success = false
            }
        }

        return success
    }

    override suspend fun startRecording(): Boolean {
        return startRecordingInternal()
    }

    override suspend fun saveRawRecording(uri: Uri): Boolean {
        // Suspends until the continuation is resumed, either right here or later by
        // SaveRecordingListener.onCompleted.
        return suspendCoroutine {
            if (!isEngineReady()) {
                it.resume(false)
                return@suspendCoroutine
            }
            try {
                sdk.saveRawInputRecording(uri, SaveRecordingListener(it, this, uri))
            } catch (e: Exception) {
                listener?.onError("SAVE_RAW_RECORDING_EXCEPTION", e)
                it.resume(false)
            }
        }
    }

    /**
     * Does not suspend; returns false when the engine is down or the sdk throws.
     */
    override fun clearRecording(): Boolean {
        if (!isEngineReady()) {
            return false
        }
        try {
            sdk.clearRecording()
            return true
        } catch (e: Exception) {
            listener?.onError("CLEAR_RECORDING_EXCEPTION", e)
        }

        return false
    }

    override fun onMessage(msg: String?) {
        listener?.onStatus(msg)
    }

    /**
     * Engine errors are passed on as status, not as listener errors.
     */
    override fun onError(msg: String?) {
        listener?.onStatus(msg)
    }

    fun isEngineReady(): Boolean {
        return engineModule.isRunning
    }
    /**
     * Returns true once the start request is issued, not once recording begins; the outcome
     * arrives through StartRecordingListener.
     */
    suspend fun startRecordingInternal(): Boolean {
        if (recording) {
            log("startAudioRecordingInternal() -> Cannot start recording -> Currently recording")
            return false
        }
        if (!isEngineReady()) {
            log("startAudioRecordingInternal() -> Engine not ready -> Restarting")
            // Tries to revive a stopped engine; only an ERROR status aborts the start.
            val result = engineModule.reset()
            if (result.status == EngineStatus.ERROR) {
                log("startAudioRecordingInternal() -> Cannot start recording -> Cannot restart engine")
                return false
            } else {
                log("startAudioRecordingInternal() -> Engine restarted successfully")
            }
        }
        log("startAudioRecordingInternal() -> Start recording")
        // Set before the sdk call, so a callback that fires during the call is still accepted.
        pendingStart = true
        try {
            sdk.startRecording(StartRecordingListener(this))
        } catch (e: Exception) {
            listener?.onError("START_RECORDING_EXCEPTION", e)
            return false
        }

        return true
    }

    private fun log(msg: String) {
        LoggerHolder.logger?.warning("AudioRecorderModule", msg)
    }

    /**
     * Resumes the suspended saveRawRecording exactly once: true on a null error, otherwise false
     * after reporting the error.
     */
    class SaveRecordingListener (private val continuation: Continuation<Boolean>,
                                 private val module: AudioRecorderModule,
                                 uri: Uri?) : SyravanSDK.CompletionListener {
        override fun onCompleted(error: String?) {
            if (error != null) {
                module.listener?.onError("SAVE_RAW_RECORDING_EXCEPTION", Exception(error))
                continuation.resume(false)
            } else {
                continuation.resume(true)
            }
        }
    }

    class StartRecordingListener(private val module: AudioRecorderModule): SyravanSDK.CompletionListener{
        override fun onCompleted(error: String?) {
            // Ignores callbacks that arrive after stop or release cleared the flag, as well as
            // repeated callbacks for the same request.
            if (!module.pendingStart) {
                return
            }
            module.pendingStart = false
            module.recording = error == null
            module.log("startAudioRecordingInternal() -> Recording started")
            if (error != null) {
                module.listener?.onError("START_RECORDING_EXCEPTION", Exception(error))
            } else {
                // The start time is taken when the sdk confirms the start, not when it was
                // requested.
                module.startTimestamp = module.elapsedTimeProvider.elapsedNanos()
                module.listener?.onStarted(module.startTimestamp!!)
            }
        }
    }
}

/*
 * Runs a shared, reference-counted realtime voice-changing session on top of the SDK and its
 * engine module. The first acquire starts the engine, loads a voice and begins headset monitoring,
 * and the last release undoes this. The headset availability and enabled flags go through
 * handleRealtimeAudioState, which turns the SDK speaker on or off. Voice loads, acquire, release
 * and speaker toggles all run on one single-thread dispatcher under one Mutex, so they run one
 * after another. Voice loading suspends until the SDK completion listener answers, and status,
 * messages and errors go out to the registered HeadsetEventSink callbacks.
 */
package app.headset.control

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import java.util.concurrent.Executors
import core.livedata.GalleryState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.syravan.android.voicemodsdk.SyravanSDK
import app.engine.SyravanEngine
import app.engine.audio.AudioApi
import app.engine.audio.QualityLevel
import app.engine.audio.VoiceSelection
import r.a.a.d.e.headset.HeadsetMonitor
import r.a.a.d.e.status.EngineListener
import r.a.a.d.e.status.EngineModule2
import app.media.core.common.logging.logger.LoggerHolder

/**
 * Handling the online voice changer audio.
 */
class RealtimeAudioModule(
    application: Application,
    private val headsetsStateListener: HeadsetMonitor,
    private val engineModule: EngineModule2,
    private val sdk: SyravanEngine
) : HeadsetController, EngineListener {

    // Requisites
    private val context: Context = application
    /**
     * Every locked operation in this class switches to this one-thread dispatcher, so engine and
     * SDK calls made under the lock all happen on the same thread.
     */
    internal val scope: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Mutex is not reentrant, so setRealtimeAudioVoiceInternal is called with this lock already
     * held and must never take it itself.
     */
    private val lock = Mutex()

    // Callback
    private val callbacks = ArrayList<HeadsetEventSink>()
    /**
     * The quality is read only when a voice is loaded, so a change takes effect at the next voice
     * load.
     */
    private var quality = QualityLevel.AUTO
    /**
     * The audio API is compared with sdk.audioApi and applied only on the first acquire, before
     * the engine starts.
     */
    private var audioApi = AudioApi.AUTO

    // State
    private var instancesCount = 0
    /**
     * Written only by setRealtimeAudioRunning, and it is the default for
     * handleRealtimeAudioState's running argument.
     */
    private var running = false
    private val runningLiveData = GalleryState(running)

    private var realtimeRegistered = false
    /**
     * Starts as true, so once the module is acquired, a headset becoming available is enough to
     * start output.
     */
    private var realtimeEnabled = true
    private val enabledLiveData = GalleryState(realtimeEnabled)
    /**
     * Exposed through getConnectionState; this class itself only reads headsetAvailable, as the
     * default for handleRealtimeAudioState.
     */
    internal var headsetAvailable = false
    internal val availableLiveData = GalleryState(headsetAvailable)

    // Voice
    private var voiceSelection: VoiceSelection? = null
    /**
     * Fallback used whenever no explicit selection is given, both for loading and for the voice
     * name chain.
     */
    private var defaultVoice: VoiceSelection? = null
    /**
     * A null timeout means voice loads wait without limit (Long.MAX_VALUE).
     */
    private var timeoutMillis: Int? = null

    // Constructor
    init {
        // Needs to receive callback from Engine
        engineModule.setEventListener(this)
    }

    /**
     * Handling States
     */
    private fun registerHeadsetListener(): Boolean {
        // Returns true only when this call does the registration, so calling it twice starts the
        // headset monitor once.
        synchronized(realtimeRegistered) {
            // If registered -> Ignore
            if (realtimeRegistered)
                // let turns the Unit from log into the false return value.
                return log("registerRealtimeAudioHeadsetListener() -> Already registered").let { false }
            log("registerRealtimeAudioHeadsetListener() -> Registered")

            // Start
            headsetsStateListener.start(HeadsetStateChangeHandler(this))

            // Register flag
            realtimeRegistered = true
            return true
        }
    }

    /** Headset Change Connection */
    private fun unregisterHeadsetListener(): Boolean {
        // Mirror of registerHeadsetListener: the monitor is stopped only if it was started, and a
        // second call returns false.
        synchronized(realtimeRegistered) {
            // If unregistered -> Ignore
            if (!realtimeRegistered)
                return log("unregisterRealtimeAudioHeadsetListener() -> Already unregistered").let { false }
            log("unregisterRealtimeAudioHeadsetListener() -> Unregistered")

            // Stop
            headsetsStateListener.stop()

            // Unregister flag
            realtimeRegistered = false
            return true
        }
    }

    /**
     * Handle Realtime changes.
     */
    internal fun handleRealtimeAudioState(
        available: Boolean = headsetAvailable,
        enabled: Boolean = realtimeEnabled,
        running: Boolean = this.running
    ) {
        // Defaults let a caller pass only the value that changed. Example: count 1, available
        // true, enabled true, running false enables output; with enabled false and running true it
        // disables output. While the count is 0 nothing changes, even if running is still true.
        when {
            // Not aquired
            instancesCount <= 0 -> {
                log("handleRealtimeAudioState(available = $available, enabled = $enabled) -> Online engine is not acquired -> Ignoring")
            }

            // Available
            available && enabled -> {
                when {
                    // Already enabled -> Ignore
                    running -> log("handleRealtimeAudioState(available = $available, enabled = $enabled) -> Output already enabled")
                    else -> {
                        log("handleRealtimeAudioState(available = $available, enabled = $enabled) -> Enabling Online Output")
                        setRealtimeAudioRunning(true)
                    }
                }
            }

            // Offline
            else -> {
                when {
                    // Already disabled -> Ignore
                    !running -> log("handleRealtimeAudioState(available = $available, enabled = $enabled) -> Output already disabled")
                    else -> {
                        log("handleRealtimeAudioState(available = $available, enabled = $enabled) -> Disabling Online Output")
                        setRealtimeAudioRunning(false)
                    }
                }
            }
        }
    }

    /**
     * Reloads the stored selection, or the default voice when none is stored. The lock stays held
     * for the whole wait.
     */
    override suspend fun resetVoice(): Boolean {
        // Launch on Scope
        return withContext(scope) {
            // Lock
            log("resetRealtimeAudioVoice() -> Acquiring lock")
            lock.withLock {
                // Log
                log("resetRealtimeAudioVoice() -> Lock acquired")

                // Set Voice
                return@withLock withTimeoutOrNull(timeoutMillis?.toLong() ?: Long.MAX_VALUE) {
                    log("resetRealtimeAudioVoice() -> setOnlineVoiceInternal (1)")
                    val result = setRealtimeAudioVoiceInternal(voiceSelection ?: defaultVoice)
                    log("resetRealtimeAudioVoice() -> setOnlineVoiceInternal (2)")
                    return@withTimeoutOrNull result
                }.also {
                    // Unlock
                    log("resetRealtimeAudioVoice() -> Releasing lock")
                }
            }.also {
                log("resetRealtimeAudioVoice() -> Lock released")
            }
        } ?: false
    }

    override fun getConnectionState(): LiveData<Boolean> {
        return availableLiveData
    }

    override fun isRunning(): Boolean {
        return running
    }

    /**
     * A null selection loads defaultVoice, and because the internal loader stores what it
     * receives, voiceSelection becomes defaultVoice afterwards.
     */
    override suspend fun setVoice(selection: VoiceSelection?): Boolean {
        // Launch on Scope
        return withContext(scope) {
            // Lock
            log("setRealtimeAudioVoice(selection = $selection) -> Acquiring lock")
            lock.withLock {
                // Log
                log("setRealtimeAudioVoice(selection = $selection) -> Lock acquired")

                // Set Voice
                return@withLock withTimeoutOrNull(timeoutMillis?.toLong() ?: Long.MAX_VALUE) {
                    log("setRealtimeAudioVoice(selection = $selection) -> setOnlineVoiceInternal (1)")
                    val result = setRealtimeAudioVoiceInternal(selection ?: defaultVoice)
                    log("setRealtimeAudioVoice(selection = $selection) -> setOnlineVoiceInternal (2)")
                    return@withTimeoutOrNull result
                }.also {
                    // Unlock
                    log("setRealtimeAudioVoice(selection = $selection) -> Releasing lock")
                }
            }.also {
                log("setRealtimeAudioVoice(selection = $selection) -> Lock released")
            }
        } ?: false
    }

    override fun setOutputVolume(volume: Int) {
        // Maps a 0–100 percentage to 0..1. For example 50 gives 0.5, 150 is clamped to 1 and -5 to
        // 0.
        val multiplier = (volume / 100f).coerceAtLeast(0f).coerceAtMost(1f)
        LoggerHolder.logger?.logWarning("RealtimeAudioModule", "setOutputVolume() -> Setting volume to $volume (multiplier = $multiplier)")
        // Volume control is switched on only when scaling is needed; at exactly 1 the multiplier
        // is set but volume control is off.
        sdk.setVolumeControlEnabled(multiplier != 1f)
        sdk.volumeMultiplier = multiplier
    }

    override fun setDefaultVoice(voice: VoiceSelection?) {
        // Stored only; the next voice load that has no explicit selection uses it.
        defaultVoice = voice
    }

    override fun setEnabled(enabled: Boolean) {
        // Set
        log("setRealtimeAudioEnabled(enabled = $enabled)")
        // The flag and LiveData are updated before the re-evaluation, so observers see the new
        // value even when the module is not acquired.
        realtimeEnabled = enabled
        enabledLiveData.update(enabled)

        // Reset
        handleRealtimeAudioState(enabled = enabled)
    }

    override fun setQuality(quality: QualityLevel) {
        this.quality = quality
    }

    override fun setAudioApi(api: AudioApi) {
        this.audioApi = api
    }

    override fun setVoiceLoadTimeout(timeoutMillis: Int?) {
        this.timeoutMillis = timeoutMillis
    }

    /**
     * Engine events
     */
    override fun onMessage(message: String?) {
        // Notify
        notifyMessage(message)
    }

    override fun onError(error: String?) {
        // Notify
        notifyError(error)
    }

    /**
     * CALLBACKS
     */
    private fun notifyMessage(message: String?) {
        // Iterating inside synchronized keeps acquire and release from changing the list while
        // sinks are being notified.
        synchronized(this.callbacks) { for (callback in this.callbacks) { callback.onStatus(message) } }
    }

    private fun notifyError(error: String?) {
        synchronized(this.callbacks) { for (callback in this.callbacks) { callback.sendError(error) } }
    }

    /**
     * Log
     */
    internal fun log(message: String) {
        // All module logging goes through the warning level, and nothing is logged when no logger
        // is set.
        LoggerHolder.logger?.logWarning("RealtimeAudioModule", message)
    }

    /**
     * Acquiring & Releasing
     */
    override suspend fun acquire(callback: HeadsetEventSink?): Boolean {
        // Add callback
        if (callback != null) {
            // The sink is added before the lock is taken, so it can already get engine messages
            // while the first initialisation is running.
            synchronized(this.callbacks) {
                this.callbacks.add(callback)
            }
        }

        // Launch on Scope
        withContext(scope) {
            // Lock
            log("acquireRealtimeAudioModule() -> Acquiring lock")
            lock.withLock {
                // Log
                log("acquireRealtimeAudioModule() -> Lock acquired")

                // Count
                instancesCount++
                when {
                    // Create
                    instancesCount == 1 -> {
                        // Acquire
                        log("acquireRealtimeAudioModule() -> Init (instancesCount = $instancesCount)")

                        // Reset API
                        if (sdk.audioApi != audioApi.code) {
                            LoggerHolder.logger?.logWarning("RealtimeAudioModule", "acquireRealtimeAudioModule() -> Setting audioAPI to $audioApi")
                            sdk.audioApi = audioApi.code
                        }

                        // Start Engine
                        engineModule.start(context)

                        // Reset Profile
                        setRealtimeAudioVoiceInternal(voiceSelection ?: defaultVoice)

                        // Registration of Headset state
                        registerHeadsetListener()
                    }

                    else -> {
                        log("acquireRealtimeAudioModule() -> Init NOT needed (instancesCount = $instancesCount)")
                    }
                }

                // Unlock
                log("acquireRealtimeAudioModule() -> Releasing lock")
            }.also {
                log("acquireRealtimeAudioModule() -> Lock released")
            }
        }
        // Returns true in all cases, whether or not the voice load succeeded.
        return true
    }

    override suspend fun release(callback: HeadsetEventSink?): Boolean {
        // Remove callback
        if (callback != null) {
            synchronized(this.callbacks) {
                // Removing the sink first means it gets no callbacks from the teardown below.
                this.callbacks.remove(callback)
            }
        }

        // Launch on Scope
        withContext(scope) {
            // Lock
            log("releaseRealtimeAudioModule() -> Acquiring lock")
            lock.withLock {
                // Log
                log("releaseRealtimeAudioModule() -> Lock acquired")

                // Count
                instancesCount--
                when {
                    // Destroy
                    instancesCount == 0 -> {
                        // Release
                        log("releaseRealtimeAudioModule() -> Destroy (instancesCount = $instancesCount)")

                        // Unregister
                        unregisterHeadsetListener()

                        // Stop Engine
                        engineModule.stop()
                    }

                    else -> {
                        log("releaseRealtimeAudioModule() -> Destroy NOT needed (instancesCount = $instancesCount)")
                    }
                }

                // Unlock
                log("releaseRealtimeAudioModule() -> Releasing lock")
            }.also {
                log("releaseRealtimeAudioModule() -> Lock released")
            }
        }
        return true
    }

    /**
     * Running state
     */
    private fun setRealtimeAudioRunning(running: Boolean) {
        // Set running
        runningLiveData.update(running)
        // The flag and LiveData change at once, but the speaker toggles later on the dispatcher.
        // isRunning therefore reports the requested state, which may not be applied yet.
        this.running = running

        // Launch on Scope
        GlobalScope.launch(scope) {
            // Lock
            log("setRealtimeAudioRunning(running = $running) -> Acquiring lock")
            // Launched without waiting, so the caller returns at once. The lock makes the speaker
            // change wait for any voice load or acquire in progress.
            lock.withLock {
                // Log
                log("setRealtimeAudioRunning(running = $running) -> Lock acquired")

                // Restart Engine if it is not online
                if (sdk.engineState != SyravanSDK.EngineState.ONLINE) {
                    log("Engine is not running in ONLINE mode -> Restarting engine")
                    engineModule.reset()
                    setRealtimeAudioVoiceInternal(voiceSelection ?: defaultVoice)
                }
                // This runs for both true and false, so switching off also goes through the engine
                // state check above.
                sdk.setSpeakerEnabled(running)

                // Unlock
                log("setRealtimeAudioRunning(running = $running) -> Releasing lock")
            }.also {
                log("setRealtimeAudioRunning(running = $running) -> Lock released")
            }
        }
    }

    /**
     * VOICE
     */
    private suspend fun setRealtimeAudioVoiceInternal(selection: VoiceSelection?): Boolean {
        // Wait until the SDK has loaded the voice
        return suspendCancellableCoroutine { continuation ->
            // Set voice selection
            this.voiceSelection = selection

            // Set Quality
            sdk.setVoicesQuality(quality.value)
            // voiceSelection was stored before the load, so it keeps the new selection even when
            // the load fails.
            log("setRealtimeAudioVoiceInternal(selection = $selection) -> Setting voice selection (quality = $quality)")

            // Set Background
            val backgroundEnabled = selection?.isSelected ?: false
            sdk.setBackgroundSoundsEnabled(backgroundEnabled)

            // Select Voice
            try {
                // The name is chosen in this order: the selected voice's name, then its id, then
                // the default voice's id, then the fixed "clean".
                sdk.loadVoice(
                    selection?.voice?.getName() ?: selection?.voice?.getId() ?: defaultVoice?.voice?.getId() ?: "clean",
                    object : SyravanSDK.CompletionListener {
                        override fun onCompleted(message: String?) {
                            // A non-null completion message means failure: it is sent out as an
                            // error and the coroutine resumes with false.
                            if (message != null) {
                                notifyError(message)
                                continuation.resume(false)
                            } else {
                                // Callback
                                val v = selection?.voice
                                // On success each sink gets the loaded voice (null when there was
                                // no selection) before the caller resumes with true.
                                synchronized(callbacks) { for (callback in callbacks) { callback.sendStatus(v) } }

                                // Resume
                                continuation.resume(true)
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                // A throw from loadVoice is reported to sinks as an error and ends the wait with
                // false, so callers never hang on it.
                e.printStackTrace()
                notifyError(e.message)
                continuation.resume(false)
            }
        }
    }
}

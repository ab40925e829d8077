/*
 * Manages the lifetime of a shared SDK engine, starting and stopping it for several callers and
 * turning its callback-based start and stop into suspending results. Callers of start and stop are
 * counted: start increments the count, and stop decrements it and stops the engine only once the
 * count is zero or below. All engine work runs under one mutex while a partial wake lock is held.
 * startEngine and stopEngine check and set busy flags under synchronized(this), then hand their
 * continuation to a completion listener, which clears the flag and maps the SDK message to an
 * EngineStatus. Registered listeners hear about ERROR results from start and stop only, after the
 * mutex is released.
 */
package r.a.a.d.e.status

import android.content.Context
import android.os.PowerManager
import app.media.core.common.logging.logger.LoggerHolder
import app.engine.SyravanEngine
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.syravan.android.voicemodsdk.SyravanSDK
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class EngineModule(private val sdk: SyravanEngine) : EngineModule2 {
    /**
     * Number of callers currently holding the engine. For example, two start calls give 2; the
     * first stop brings it to 1 and leaves the engine running.
     */
    private var instancesCount = 0
    /**
     * These two flags are set inside synchronized(this) and cleared by the matching completion
     * listener, or by the catch if the SDK call throws.
     */
    private var engineStarting = false
    private var engineStopping = false
    /**
     * Created on the first start; if creation throws, it stays null and every ?. call on it is
     * skipped.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * 30,000 ms, passed to acquire so the wake lock lets go by itself if an engine call never
     * completes.
     */
    private val lockTimeoutMillis = TimeUnit.SECONDS.toMillis(30)

    private val lock = Mutex()
    /**
     * A single-thread dispatcher used by start and stop. runOnEngineThread and reset run on the
     * caller's context and rely only on the mutex.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Any SDK state other than NONE counts as running, so stopEngine and reset act on such a
     * state.
     */
    override val isRunning: Boolean get() = sdk.engineState != SyravanSDK.EngineState.NONE
    private val listeners = mutableListOf<EngineListener>()

    /**
     * The first caller moves the count from 0 to 1 and starts the engine. A second caller moves it
     * from 1 to 2, and its startEngine returns ALREADY_RUNNING without calling the SDK.
     */
    override suspend fun start(context: Context): StatusResult = withContext(dispatcher) {
        val available = synchronized(instancesCount) { ++instancesCount > 0 }
        if (!available) {
            LoggerHolder.logger?.logWarning("EngineModule", "acquireEngine() -> Engine NOT started (instancesCount = $instancesCount)")
            return@withContext StatusResult(EngineStatus.ERROR, "Not available instances")
        }
        LoggerHolder.logger?.logWarning("EngineModule", "acquireEngine() -> Starting engine (instancesCount = $instancesCount)")

        try {
            if (wakeLock == null) {
                wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "SampleApp:EngineModule"
                )
            }
        } catch (e: Exception) {
            // Continue without a wake lock
        }

        LoggerHolder.logger?.logWarning("EngineModule", "acquireEngine() -> Trying to Lock")
        lock.withLock {
            LoggerHolder.logger?.logWarning("EngineModule", "acquireEngine() -> Lock")
            wakeLock?.acquire(lockTimeoutMillis)
            val success = startEngine()
            // The timed acquire may already have expired, and Android throws if an unheld wake
            // lock is released, hence the isHeld check.
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
            LoggerHolder.logger?.logWarning("EngineModule", "acquireEngine() -> Unlock")
            success
        }.also {
            LoggerHolder.logger?.logWarning("EngineModule", "acquireEngine() -> Unlocked")
            if (it.status == EngineStatus.ERROR) {
                synchronized(listeners) { listeners.forEach { listener -> listener.onError(it.message) } }
            }
        }
    }

    /**
     * With a count of 2, stop leaves 1 and returns ERROR "There are remaining instances" without
     * notifying listeners. With a count of 1, it leaves 0 and goes on to stopEngine.
     */
    override suspend fun stop(): StatusResult = withContext(dispatcher) {
        val remaining = synchronized(instancesCount) { --instancesCount > 0 }
        if (remaining) {
            LoggerHolder.logger?.logWarning("EngineModule", "releaseEngine() -> Engine NOT stopped (instancesCount = $instancesCount)")
            return@withContext StatusResult(EngineStatus.ERROR, "There are remaining instances")
        }
        LoggerHolder.logger?.logWarning("EngineModule", "releaseEngine() -> Stopping engine (instancesCount = $instancesCount)")

        LoggerHolder.logger?.logWarning("EngineModule", "releaseEngine() -> Trying to Lock")
        lock.withLock {
            LoggerHolder.logger?.logWarning("EngineModule", "releaseEngine() -> Lock")
            wakeLock?.acquire(lockTimeoutMillis)
            val success = stopEngine()
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
            LoggerHolder.logger?.logWarning("EngineModule", "releaseEngine() -> Unlock")
            success
        }.also {
            LoggerHolder.logger?.logWarning("EngineModule", "releaseEngine() -> Unlocked")
            if (it.status == EngineStatus.ERROR) {
                synchronized(listeners) { listeners.forEach { listener -> listener.onError(it.message) } }
            }
        }
    }

    /**
     * Runs a non-suspending block under the same mutex as engine start and stop, so it never
     * overlaps them, and holds the wake lock while the block runs.
     */
    override suspend fun <T> runOnEngineThread(block: () -> T): T {
        LoggerHolder.logger?.logWarning("EngineModule", "runWithLock() -> Trying to Lock")
        return lock.withLock {
            LoggerHolder.logger?.logWarning("EngineModule", "runWithLock() -> Lock")
            wakeLock?.acquire(lockTimeoutMillis)
            val success = block()
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
            LoggerHolder.logger?.logWarning("EngineModule", "runWithLock() -> Unlock")
            success
        }.also {
            LoggerHolder.logger?.logWarning("EngineModule", "runWithLock() -> Unlocked")
        }
    }

    /**
     * Appends to the list, so the same listener added twice is notified twice; no removal exists
     * here.
     */
    override fun setEventListener(callback: EngineListener) {
        synchronized(listeners) { listeners.add(callback) }
    }

    /**
     * Stops the engine if it is running, then starts it, all within one mutex hold, without
     * touching the caller count or notifying listeners. ALREADY_* results count as success, so the
     * result is only OK or ERROR.
     */
    override suspend fun reset(): StatusResult {
        LoggerHolder.logger?.logWarning("EngineModule", "restartEngine() -> Trying to Lock")
        return lock.withLock {
            LoggerHolder.logger?.logWarning("EngineModule", "restartEngine() -> Lock")
            wakeLock?.acquire(lockTimeoutMillis)
            var error = false
            var message: String? = null

            if (isRunning) {
                val result = stopEngine()
                if (result.status == EngineStatus.ERROR) {
                    error = true
                    message = result.message
                }
            }

            // A failed stop skips the start, so the stop's error message is the one reported.
            if (!error) {
                val result = startEngine()
                if (result.status == EngineStatus.ERROR) {
                    error = true
                    message = result.message
                }
            }

            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
            }
            LoggerHolder.logger?.logWarning("EngineModule", "restartEngine() -> Unlock")

            if (!error) StatusResult(EngineStatus.OK, null) else StatusResult(EngineStatus.ERROR, message)
        }.also {
            LoggerHolder.logger?.logWarning("EngineModule", "restartEngine() -> Unlocked")
        }
    }

    /**
     * Suspends until the SDK reports completion. The continuation is resumed once, by one of the
     * early returns, the listener or the catch.
     */
    private suspend fun startEngine(): StatusResult = suspendCoroutine { continuation ->
        synchronized(this) {
            if (engineStarting) {
                LoggerHolder.logger?.logWarning("EngineModule", "startEngine() -> Engine already starting")
                continuation.resume(StatusResult(EngineStatus.ALREADY_STARTING, null))
                return@suspendCoroutine
            }

            if (isRunning) {
                LoggerHolder.logger?.logWarning("EngineModule", "startEngine() -> Engine already running")
                continuation.resume(StatusResult(EngineStatus.ALREADY_RUNNING, null))
                return@suspendCoroutine
            }

            engineStarting = true
        }

        // If the SDK throws synchronously, the flag is reset so later starts are not rejected as
        // ALREADY_STARTING.
        try {
            sdk.startEngine(StartCompletionListener(continuation))
        } catch (e: Exception) {
            engineStarting = false
            continuation.resume(StatusResult(EngineStatus.ERROR, e.message))
        }
    }

    /**
     * Mirrors startEngine: a concurrent caller gets ALREADY_STOPPING and a stopped engine gets
     * ALREADY_STOPPED, both without calling the SDK.
     */
    private suspend fun stopEngine(): StatusResult = suspendCoroutine { continuation ->
        synchronized(this) {
            if (engineStopping) {
                LoggerHolder.logger?.logWarning("EngineModule", "stopEngine() -> Engine already stopping")
                continuation.resume(StatusResult(EngineStatus.ALREADY_STOPPING, null))
                return@suspendCoroutine
            }

            if (!isRunning) {
                LoggerHolder.logger?.logWarning("EngineModule", "stopEngine() -> Engine already stopped")
                continuation.resume(StatusResult(EngineStatus.ALREADY_STOPPED, null))
                return@suspendCoroutine
            }

            engineStopping = true
        }

        LoggerHolder.logger?.logWarning("EngineModule", "stopEngine() -> Stopping engine")

        try {
            sdk.stopEngine(StopCompletionListener(continuation))
        } catch (e: Exception) {
            engineStopping = false
            continuation.resume(StatusResult(EngineStatus.ERROR, e.message))
        }
    }

    /**
     * A null message means success. The SDK's "already started" text maps to ALREADY_RUNNING, and
     * any other text becomes ERROR carrying that text. The flag is cleared before resuming, so the
     * resumed caller sees it false.
     */
    private inner class StartCompletionListener(private val continuation: Continuation<StatusResult>) : SyravanSDK.CompletionListener {
        override fun onCompleted(message: String?) {
            engineStarting = false
            if (message == null) continuation.resume(StatusResult(EngineStatus.OK, null))
            else when (message) {
                "The Syravan SDK Engine is already started." -> continuation.resume(StatusResult(EngineStatus.ALREADY_RUNNING, null))
                else -> continuation.resume(StatusResult(EngineStatus.ERROR, message))
            }
        }
    }

    /**
     * Same mapping for stop: null is OK, the SDK's "not initiated" text is ALREADY_STOPPED, and
     * anything else is ERROR with the message.
     */
    private inner class StopCompletionListener(private val continuation: Continuation<StatusResult>) : SyravanSDK.CompletionListener {
        override fun onCompleted(message: String?) {
            engineStopping = false
            if (message == null) continuation.resume(StatusResult(EngineStatus.OK, null))
            else when (message) {
                "The Syravan SDK Engine is not initiated." -> continuation.resume(StatusResult(EngineStatus.ALREADY_STOPPED, null))
                else -> continuation.resume(StatusResult(EngineStatus.ERROR, message))
            }
        }
    }
}

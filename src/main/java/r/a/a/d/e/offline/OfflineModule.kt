/*
 * Runs one offline voice conversion at a time. startConversion and cancelConversion each hand
 * their body to the engine thread, which blocks until that body runs on a private single-thread
 * dispatcher. A start needs a context from initialize, claims isConverting, applies volume and
 * background settings and launches convertFile. The SDK's completion callback reports to the
 * listener and releases the flag and the stored Uris, and cancelling releases the same state
 * whatever the SDK does.
 */
package r.a.a.d.e.offline

import android.content.Context
import android.net.Uri
import app.media.core.common.logging.logger.LoggerHolder
import app.engine.SyravanEngine
import app.engine.audio.Voice
import r.a.a.d.e.status.EngineModule2
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.syravan.android.voicemodsdk.SyravanSDK
import java.util.concurrent.Executors

class OfflineModule(private val engineModule: EngineModule2, private val sdk: SyravanEngine) : OfflineModuleApi {
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private var context: Context? = null
    private var listener: ConversionListener? = null
    private var inputUri: Uri? = null
    private var outputUri: Uri? = null
    /**
     * The first start gets id 1, and an id is used up even when that start fails.
     */
    private var conversionCounter: Long = 1
    override var isConverting: Boolean = false
        private set

    /**
     * Must run before startConversion, which returns null while no context is set.
     */
    override fun initialize(context: Context, listener: ConversionListener?) {
        this.context = context
        this.listener = listener
    }

    override suspend fun startConversion(
        inputUri: Uri,
        outputUri: Uri,
        voice: Voice,
        backgroundEffect: Boolean,
        volume: Int
    ): Long? = engineModule.runOnEngineThread {
        runBlocking {
            withContext(dispatcher) {
                context ?: return@withContext null
                synchronized(this) {
                    // A second start while one is in flight returns null without touching the
                    // running conversion.
                    if (isConverting) return@withContext null
                    isConverting = true
                }

                val conversionId = conversionCounter++

                LoggerHolder.logger?.logWarning("OfflineModuleVM", "Conversion ($conversionId) started (voice = ${voice.getId()}, bgEffect = $backgroundEffect)")
                try {
                    this@OfflineModule.inputUri = inputUri
                    this@OfflineModule.outputUri = outputUri

                    setOutputVolume(volume)
                    sdk.setBackgroundSoundsEnabled(backgroundEffect)
                    sdk.convertFile(
                        context!!, inputUri, outputUri, voice.getName() ?: voice.getId(), object : SyravanSDK.ConvertListener {
                            override fun onCompleted(error: String?, outputPath: Uri?) {
                                try {
                                    // An error string or a missing output Uri becomes an
                                    // exception, so both end in onConversionFailed. An exception
                                    // thrown by onStarted lands there too.
                                    if (error != null || outputPath == null) throw Exception()
                                    LoggerHolder.logger?.logWarning("OfflineModuleVM", "Conversion ($conversionId) finished (output = ${outputPath.path})")
                                    listener?.onStarted(
                                        conversionId,
                                        this@OfflineModule.inputUri,
                                        outputPath,
                                        voice,
                                        backgroundEffect
                                    )
                                } catch (e: Exception) {
                                    listener?.onConversionFailed(
                                        conversionId,
                                        this@OfflineModule.inputUri,
                                        outputPath,
                                        voice,
                                        backgroundEffect,
                                        error,
                                        e
                                    )
                                } finally {
                                    // Runs after either listener call, so the next startConversion
                                    // is accepted.
                                    isConverting = false
                                    this@OfflineModule.inputUri = null
                                    this@OfflineModule.outputUri = null
                                }
                            }
                        })
                } catch (e: Exception) {
                    // Setup or launch threw: the flag is released, and the listener gets the
                    // parameter Uris and the already consumed id.
                    isConverting = false
                    listener?.onStartFailed(conversionId, inputUri, outputUri, voice, backgroundEffect, e)
                    return@withContext null
                }
                return@withContext conversionId
            }
        }
    }

    override suspend fun cancelConversion(): Boolean = engineModule.runOnEngineThread {
        runBlocking {
            withContext(dispatcher) {
                synchronized(this) {
                    if (!isConverting) return@withContext false
                }
                try {
                    sdk.cancelConversion()
                    return@withContext true
                } catch (e: java.lang.Exception) {
                    // This catch runs before the finally block, so the listener still sees the
                    // stored Uris.
                    listener?.onCancelFailed(inputUri, outputUri, e)
                    return@withContext false
                } finally {
                    // State is released even when the SDK cancel failed, so a new conversion can
                    // start.
                    isConverting = false
                    inputUri = null
                    outputUri = null
                }
            }
        }
    }

    private fun setOutputVolume(volume: Int) {
        // Volume is a percentage clamped to 0..1: 50 gives 0.5, 150 gives 1.0 and -20 gives 0.0.
        val multiplier = (volume.toFloat() / 100f).coerceAtLeast(0f).coerceAtMost(1f)
        val msg = "setOutputVolume() -> Setting volume to $volume (multiplier = $multiplier)"
        LoggerHolder.logger?.logWarning("OfflineModuleVM", msg)
        // Volume control is switched on only when the multiplier differs from 1, so a volume of
        // 100 or above leaves it off.
        sdk.setVolumeControlEnabled(multiplier != 1.0f)
        sdk.volumeMultiplier = multiplier
    }
}

package net.syravan.android.clips.data.videoEffects

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.domain.model.effect.category.EffectCategory
import app.config.ConfigManager
import app.features.FeatureFlag
import app.media.core.common.logging.logger.LoggerHolder
import app.media.core.common.util.VersionComparator
import app.resource.ResourceProvider
import app.resource.getResourceUri
import com.squareup.moshi.Moshi
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import net.syravan.android.clips.domain.SessionManager
import net.syravan.android.clips.events.DownloadEffectStatusEvent
import net.syravan.android.clips.events.VideoEffectsDeletedEvent
import net.syravan.android.clips.models.videoEffect.ClipsCatalogueVideoEffect
import net.syravan.android.clips.models.videoEffect.ClipsVideoEffectsList
import net.syravan.android.clips.models.videoEffect.UnlockElement
import net.syravan.android.clips.models.videoEffect.VideoEffect
import net.syravan.android.clips.models.videoEffect.VideoEffectsData
import net.syravan.android.clips.util.moshiAdapters.UriAdapter
import org.greenrobot.eventbus.EventBus

/**
 * The video effects of the catalogue (remote config key Video_Effects, a [VideoEffectsData] JSON)
 * and the effect files downloaded to this device. Downloads and deletions run on one background
 * thread; their outcome is posted on [eventBus] as [DownloadEffectStatusEvent] and
 * [VideoEffectsDeletedEvent], and the refreshed list on [videoEffects].
 */
class VideoEffectsProvider(
    application: Application,
    private val resourcesProvider: ResourceProvider,
    private val configManager: ConfigManager,
    private val sessionManager: SessionManager,
    private val eventBus: EventBus,
    private val downloader: VideoEffectDownloader = VideoEffectDownloader(),
    private val executor: Executor = Executors.newSingleThreadExecutor()
) {
    /**
     * Kept apart from the obsolete "videoEffects" directory, which deleteObsoleteDirs removes on
     * every start.
     */
    val effectsDir = File(application.filesDir, "VIDEO_EFFECTS")

    private val catalogueAdapter = Moshi.Builder()
        .add(Uri::class.java, UriAdapter())
        .build()
        .adapter(VideoEffectsData::class.java)

    private var catalogue: List<ClipsCatalogueVideoEffect> = loadCatalogue()

    private val videoEffectsLive = MutableLiveData<ClipsVideoEffectsList?>(buildList())

    /**
     * Every known effect, catalogue order first, then downloaded effects the catalogue no longer
     * lists; an effect's localFile is set when it is on this device.
     */
    val videoEffects: LiveData<ClipsVideoEffectsList?>
        get() = videoEffectsLive

    /**
     * A fresh snapshot of the known effects, their unlock state taken from the current session.
     */
    val effects: List<VideoEffect>
        get() = buildList().list

    /**
     * The effects that are on this device, with their sizes.
     */
    val downloadedEffects: List<VideoEffect>
        get() = effects.filter { it.usage?.isDownloaded == true }

    /**
     * Reads the catalogue again and republishes the list.
     */
    fun refresh() {
        synchronized(this) { catalogue = loadCatalogue() }
        publish()
    }

    fun getThumbnail(effect: VideoEffect): Uri? {
        val catalogueEffect = effect.catalogueEffect
        return catalogueEffect.imageUri
            ?: catalogueEffect.imageKey
                ?.let { resourcesProvider.getResourceId(it, "drawable", PACKAGE_NAME) }
                ?.let { getResourceUri(it) }
    }

    /**
     * Downloads the effect file in the background. The download address is taken from the
     * catalogue entry with the same id, since a parcelled effect does not carry it.
     */
    fun download(effect: VideoEffect) {
        executor.execute {
            val source = synchronized(this) { catalogue.firstOrNull { it.id == effect.id } }?.downloadUri
                ?: effect.catalogueEffect.downloadUri
            val target = fileOf(effect.id)
            val status = if (source == null) {
                LoggerHolder.logger?.logError(TAG, "No download address for video effect ${effect.id}")
                DownloadEffectStatusEvent.DownloadEffectStatus.ERROR
            } else {
                val partial = File(effectsDir, target.name + PARTIAL_SUFFIX)
                try {
                    effectsDir.mkdirs()
                    downloader.download(source, partial)
                    target.deleteRecursively()
                    if (!partial.renameTo(target)) throw IOException("Cannot move $partial to $target")
                    DownloadEffectStatusEvent.DownloadEffectStatus.SUCCESS
                } catch (e: SocketTimeoutException) {
                    LoggerHolder.logger?.logError(TAG, "Download of video effect ${effect.id} timed out: $e")
                    DownloadEffectStatusEvent.DownloadEffectStatus.TIMEOUT
                } catch (e: IOException) {
                    LoggerHolder.logger?.logError(TAG, "Download of video effect ${effect.id} failed: $e")
                    DownloadEffectStatusEvent.DownloadEffectStatus.ERROR
                } finally {
                    partial.deleteRecursively()
                }
            }
            val list = publish()
            eventBus.post(DownloadEffectStatusEvent(list.findById(effect.id) ?: effect, status))
        }
    }

    fun delete(effect: VideoEffect) = delete(listOf(effect))

    /**
     * Deletes the files of every downloaded effect.
     */
    fun deleteAll() = delete(downloadedEffects)

    /**
     * Deletes the files of the given effects in the background, then posts the effects whose file
     * was removed (empty if none was).
     */
    fun delete(effects: Collection<VideoEffect>) {
        val requested = effects.toList()
        executor.execute {
            val deleted = requested.filter { effect ->
                val file = fileOf(effect.id)
                file.exists() && file.deleteRecursively()
            }
            publish()
            eventBus.post(VideoEffectsDeletedEvent(deleted))
        }
    }

    private fun publish(): ClipsVideoEffectsList {
        val list = buildList()
        videoEffectsLive.postValue(list)
        return list
    }

    private fun buildList(): ClipsVideoEffectsList {
        val sessionExists = sessionManager.sessionExists.value == true
        val known = synchronized(this) { catalogue }
        val fromCatalogue = known.map { catalogueEffect ->
            VideoEffect(
                catalogueEffect,
                fileOf(catalogueEffect.id).takeIf { it.exists() },
                UnlockElement(
                    catalogueEffect.category,
                    catalogueEffect.category == EffectCategory.UNRESTRICTED || sessionExists
                )
            )
        }
        val knownIds = known.map { it.id }.toSet()
        val orphans = (effectsDir.listFiles() ?: emptyArray())
            .filter { !it.name.endsWith(PARTIAL_SUFFIX) }
            .mapNotNull { file ->
                val id = URLDecoder.decode(file.name, "UTF-8")
                if (id in knownIds) null
                else VideoEffect(ClipsCatalogueVideoEffect(id).apply { canBeDeleted = true }, file)
            }
        return ClipsVideoEffectsList(fromCatalogue + orphans)
    }

    private fun fileOf(id: String) = File(effectsDir, URLEncoder.encode(id, "UTF-8"))

    /**
     * Locked effects come first, as SESSION_UNLOCKED, then free ones. An absent or unreadable
     * catalogue, or one for a newer app version, gives no effects.
     */
    private fun loadCatalogue(): List<ClipsCatalogueVideoEffect> {
        return try {
            val json = configManager.getConfigValue(FeatureFlag.VIDEO_EFFECTS).value ?: return emptyList()
            val data = catalogueAdapter.fromJson(json) ?: return emptyList()
            val minVersion = data.minVersion?.takeIf { it.isNotBlank() }
            if (minVersion != null && VersionComparator().compare(APP_VERSION, minVersion) < 0) {
                return emptyList()
            }
            data.effectsLocked.onEach { it.category = EffectCategory.SESSION_UNLOCKED } +
                data.effectsFree.onEach { it.category = EffectCategory.UNRESTRICTED }
        } catch (e: Exception) {
            LoggerHolder.logger?.logError(TAG, "Cannot read the video effects catalogue: $e")
            emptyList()
        }
    }

    companion object {
        private const val TAG = "VideoEffectsProvider"
        private const val PACKAGE_NAME = "net.syravan.android.clips"
        private const val APP_VERSION = "1.8.0"
        private const val PARTIAL_SUFFIX = ".part"
    }
}

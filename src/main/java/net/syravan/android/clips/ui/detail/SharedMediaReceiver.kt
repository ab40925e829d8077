/*
 * Turns the broadcast sent after a share chooser pick into an analytics event for the detail
 * screen. It reads a media type ordinal and the chosen component from the intent and stores the
 * type on the injected events holder. It then reports a save to the device when the chosen package
 * is this app, and an app share naming the target package otherwise.
 */
package net.syravan.android.clips.ui.detail

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import javax.inject.Inject

import app.clips.analytics.events.MediaEditContentTypeProps
import app.clips.analytics.events.PlatformProps
import net.syravan.android.clips.models.media.ClipsMediaType
import app.ui.detail.media.events.ScreenEventsHolder
import app.clips.receiver.ClipsReceiverBase
import app.media.core.common.logging.logger.LoggerHolder
import app.analytics.DefaultDispatchers
import app.analytics.DispatcherType
import app.analytics.TrackingEvent

class SharedMediaReceiver : ClipsReceiverBase() {

    @Inject
    lateinit var tracking: ScreenEventsHolder

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A missing context, intent, media type or component ends processing before anything is
        // tracked.
        context ?: return
        intent ?: return

        // -1 is the default when the extra is absent, so a missing type returns here; a present
        // value is used as an index into ClipsMediaType.values().
        val index = intent.getIntExtra("mediaType", -1)
        if (index < 0) return;
        val mediaType = ClipsMediaType.values()[index]
        LoggerHolder.logger?.logWarning(TAG, "mediaType = $mediaType")

        // EXTRA_CHOSEN_COMPONENT is the target the user picked in the chooser; without it there is
        // nothing to report.
        val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) ?: return
        LoggerHolder.logger?.logWarning(TAG, "component = $component")

        tracking.events.mediaType = mediaType;
        if (component.packageName == context.packageName) {
            // Sharing to this app itself means the media was saved to the device
            val events = tracking.events
            events.dispatcher.trackEvent(
                TrackingEvent("screen_detail", "CTA DownloadToDevice Clicked") { props ->
                    listOf(MediaEditContentTypeProps(events)).forEach { it(props) }
                }
            )
        } else {
            val platform = component.packageName
            val events = tracking.events
            val dispatcher = events.dispatcher
            // toMutableSet copies the shared default set, so adding SINGULAR affects only this
            // event.
            val dispatchers = DefaultDispatchers.mParticleOnly.toMutableSet()
            dispatchers.add(DispatcherType.SINGULAR)
            dispatcher.trackEvent(
                TrackingEvent("screen_detail", "AppShare", dispatchers) { props ->
                    listOf(MediaEditContentTypeProps(events), PlatformProps(events, platform)).forEach { it(props) }
                }
            )
        }
    }

    companion object {
        const val TAG = "MediaDetailFragment"
    }

}

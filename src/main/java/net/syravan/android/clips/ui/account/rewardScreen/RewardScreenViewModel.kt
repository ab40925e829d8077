/*
 * Holds the reward screen's data: on creation it reads the login bundle once and publishes a UI
 * model built from it. Its bundle provider and event bus are internal, and the fragment uses them
 * to read the bundle again and post the voice-selection event itself. The tracker wraps the
 * analytics dispatcher for the fragment's events.
 */
package net.syravan.android.clips.ui.account.rewardScreen

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import net.syravan.android.clips.models.bundle.ClipsBundleUI
import net.syravan.android.clips.models.bundle.coverPictureUrl
import net.syravan.android.clips.providers.bundle.LoginBundleProvider
import net.syravan.android.clips.ui.base.BaseViewModel
import app.analytics.EventDispatcher as AnalyticsTracker
import app.clips.analytics.events.EventDispatcherHolder as RewardTracker
import org.greenrobot.eventbus.EventBus
import app.resource.ResourceProvider as ResourcesProvider

class RewardScreenViewModel @Inject constructor(
    internal val bundleProvider: LoginBundleProvider,
    private val resourcesProvider: ResourcesProvider,
    private val dispatcher: AnalyticsTracker,
    internal val eventBus: EventBus
) : BaseViewModel() {

    val tracker = RewardTracker(dispatcher)
    val bundleLiveData = MutableLiveData<ClipsBundleUI>()

    init {
        // Nothing is published for a null bundle, and an empty voice or item list throws
        // IndexOutOfBoundsException.
        bundleProvider.getLoginBundle()?.let { bundle ->
            bundleLiveData.value = ClipsBundleUI(
                bundle.id,
                bundle.preselectedVoices[0].generateTitle(resourcesProvider),
                bundle.items[0].coverPictureUrl
            )
        }
    }
}

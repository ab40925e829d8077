/*
 * Holds the data for the account promo screen. At construction it reads the login bundle once and
 * publishes a UI model built from it. It also wraps the analytics dispatcher in a tracker that the
 * fragment uses for its events.
 */
package net.syravan.android.clips.ui.account.promo

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import net.syravan.android.clips.models.bundle.ClipsBundleUI
import net.syravan.android.clips.models.bundle.coverPictureUrl
import net.syravan.android.clips.providers.bundle.LoginBundleProvider
import net.syravan.android.clips.ui.base.BaseViewModel
import app.analytics.EventDispatcher as AnalyticsTracker
import app.clips.analytics.events.EventDispatcherHolder as PromoTracker
import app.resource.ResourceProvider as ResourcesProvider

class AccountPromoViewModel @Inject constructor(
    private val bundleProvider: LoginBundleProvider,
    private val resourcesProvider: ResourcesProvider,
    private val dispatcher: AnalyticsTracker
) : BaseViewModel() {

    val tracker = PromoTracker(dispatcher)
    val bundleLiveData = MutableLiveData<ClipsBundleUI>()

    init {
        // A null bundle leaves the LiveData without a value. Otherwise only the first preselected
        // voice and the first item are used, and either list being empty throws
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

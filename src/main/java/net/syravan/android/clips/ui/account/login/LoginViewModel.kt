/*
 * This view model holds the login screen's state in LiveData. On creation it registers with the
 * event bus, and if the provider returns a bundle it publishes a ClipsBundleUI built from the
 * bundle's first header and first social button. Connectivity events update internetStatus, and
 * onCleared unregisters from the bus.
 */
package net.syravan.android.clips.ui.account.login

import androidx.lifecycle.MutableLiveData

import net.syravan.android.clips.providers.bundle.LoginBundleProvider
import app.clips.events.InternetConnectionStateChangedEvent as InternetStatusEvent
import net.syravan.android.clips.models.bundle.ClipsBundleUI
import net.syravan.android.clips.models.bundle.imageUrl
import net.syravan.android.clips.ui.base.BaseViewModel
import app.analytics.EventDispatcher as AnalyticsTracker
import app.resource.ResourceProvider as ResourcesProvider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginViewModel(
	private val bundleProvider: LoginBundleProvider,
	private val resourcesProvider: ResourcesProvider,
	private val dispatcher: AnalyticsTracker,
	private val eventBus: EventBus
): BaseViewModel() {

	val analytics: LoginAnalytics = LoginAnalytics(dispatcher)
	val internetStatus: MutableLiveData<Boolean> = MutableLiveData()
	val loginBundle: MutableLiveData<ClipsBundleUI> = MutableLiveData()

	init {
		// The model registers before anything else so that a sticky connectivity event that was
		// already posted is delivered at once.
		eventBus.register(this)
		val clipsBundle = bundleProvider.getBundle()
		if (clipsBundle != null) {
			with(clipsBundle) {
				val ui = ClipsBundleUI(
					headerKey = headerKey,
					headerValue = headers[LoginFragment.DEFAULT_INDEX].resolve(resourcesProvider),
					twitchUrl = socialButtons[LoginFragment.DEFAULT_INDEX].imageUrl
				)
				loginBundle.value = ui
			}
		}
	}
	override fun onCleared() {
		eventBus.unregister(this)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onInternetStatusEvent(event: InternetStatusEvent) {
		// The value is inverted, so true means offline and the banner should show.
		internetStatus.value = !event.connectionAvailable
	}
}

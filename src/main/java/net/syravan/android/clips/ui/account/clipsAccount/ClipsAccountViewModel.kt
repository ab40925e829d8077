package net.syravan.android.clips.ui.account.clipsAccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import net.syravan.android.clips.domain.SessionManager
import net.syravan.android.clips.domain.usecases.GetUserUseCase
import net.syravan.android.clips.models.account.User
import app.clips.events.InternetConnectionStateChangedEvent as InternetStatusEvent
import net.syravan.android.clips.ui.base.BaseViewModel
import app.media.core.common.event.Event
import app.analytics.EventDispatcher as AnalyticsDispatcher
import app.resource.ResourceProvider as ResourcesProvider
import app.video.surface.dialog.DialogViewModel as DialogModuleVMDelegate
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogController as IDialogModuleVM

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View Model for the [ClipsAccountFragment].
 */
class ClipsAccountViewModel(
    private val resourcesProvider: ResourcesProvider,
    private val dispatcher: AnalyticsDispatcher,
    private val eventBus: EventBus,
    private val getUserUseCase: GetUserUseCase,
    val sessionManager: SessionManager
) : BaseViewModel(), IDialogModuleVM {

    /**
     * The fragment reaches the dispatcher through loginActions.tracker.dispatcher to send its
     * delete-account event.
     */
    val loginActions = ClipsAccountAnalytics(dispatcher)

    private val resourceStrings: DialogModuleVMDelegate = DialogModuleVMDelegate(resourcesProvider)
    override fun getLiveData(): LiveData<Event> = resourceStrings.getLiveData()
    override fun showMessage(textRes: Int, titleRes: Int?, buttonRes: Int?, action: (() -> DialogParameters.Action)?) = resourceStrings.showMessage(textRes, titleRes, buttonRes, action)

    val userData: MutableLiveData<User> = MutableLiveData(null)

    val closeEvent: MutableLiveData<Event> = MutableLiveData()

    val internetConnected: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // This is paired with unregister in onCleared; without that, the bus would keep delivering
        // to a cleared view model. EventBus needs the @Subscribe method below for registration to
        // succeed.
        eventBus.register(this)
    }

    override fun onCleared() {
        eventBus.unregister(this)
    }

    /**
     * Publishes the connection state and, when connected, fetches the user data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onInternetStatusEvent(event: InternetStatusEvent) {
        // Because the subscription is sticky, this also runs during registration in init with the
        // last posted status, on the main thread.
        internetConnected.postValue(event.connectionAvailable)

        if (event.connectionAvailable) {
            // Each connected event starts a new fetch, so reconnections refresh the user data.
            viewModelScope.launch { fetchUserData() }.invokeOnCompletion(UserDataCallback(this))
        }
    }

    /**
     * Fetches the user data calling the `getUser` use case and posts the result to the [userData] live data.
     */
    private suspend fun fetchUserData() {
        getUserUseCase.invoke().collect {
            // Failed or empty results are skipped, leaving the previous value in userData.
            if (it.isSuccessWithData) {
                userData.postValue(it.data)
            }
        }
    }

    /**
     * Class data type for LoginProvider item information to bind in the UI.
     *
     * @property drawableId the drawable resource id of the icon image
     * @property name the name of the app provider or service
     */
    data class LoginProviderItemData(val drawableId: Int, val name: String)
}

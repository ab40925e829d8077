/*
 * Shows a switch for push notifications and keeps it in step with an activity-scoped
 * NotificationsViewModel. On each resume the fragment works out the real state from the system
 * permission and the stored preference and posts it to notificationsEnabled, which the observer
 * copies into the switch. When the user turns the switch on without the permission, nothing is
 * stored; an event is posted instead, and its observer shows a snackbar with an action button.
 */
package net.syravan.android.clips.ui.settings.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import net.syravan.android.clips.R
import androidx.viewbinding.ViewBinding
import app.ui.binding.FragmentNotificationsBinding
import net.syravan.android.clips.ui.base.BaseBindingFragment
import net.syravan.android.clips.ui.base.IBaseViewModel
import app.media.core.common.event.Event
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI

class NotificationsFragment : BaseBindingFragment<IBaseViewModel, ViewBinding>()  {

    companion object{
       private const val sentinelValue = 0
    }

    private val snackbarModule = SnackbarModuleUI()

    override fun onResume() {
        super.onResume()

        val model = viewModel as NotificationsViewModel
        // The switch reads on only when both the system permission is accepted and the stored
        // preference is on, so turning the permission off in the system settings shows the switch
        // off after returning here.
        model.notificationsEnabled.postValue(model.pushNotificationsManager.isAccepted() && model.parametersManager.pushNotificationsEnabled())
    }

    /**
     * Turning the switch on without the permission posts an event and stores nothing; every other
     * change, including turning it off, is stored as the preference.
     */
    private val switchCheckedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->

        var alertPermission = false

        val model = viewModel as NotificationsViewModel

        if(!model.pushNotificationsManager.isAccepted() && isChecked){
            model.notificationEvents.postValue(Event())
            alertPermission = true
        } else {
            model.parametersManager.setParameterPushNotificationsEnabled(isChecked)
        }

        // Without the system permission the switch is turned back off
        (binding as FragmentNotificationsBinding?)?.let {
            if(alertPermission){
                // Unchecking runs this listener again with isChecked false, so that second pass
                // takes the else branch and stores false.
                it.notificationsSwitch.isChecked = false
            }
        }

    }

    override fun setupObservers() {
        val model = viewModel as NotificationsViewModel

        model.notificationsEnabled.observe(this, Observer{ isEnabled ->
            (binding as FragmentNotificationsBinding?)?.let {
                // Once the listener is attached, a change made here also runs it and writes the
                // value back to the preference.
                it.notificationsSwitch.isChecked = isEnabled
            }
        } )

        model.notificationEvents.observe(this, Observer{ notificationEvents ->
            if (notificationEvents.tryHandle()) {
                snackbarModule.showSnackbarWithResources(
                    R.string.alert_notifications_permission_text,
                    R.string.alert_notifications_permission_button,
                    resources.getInteger(R.integer.default_snackbar_timeout),
                    NotificationPermissionCallback(this)
                )
            }
        })

    }

    override fun setupViews(root: View) {

        (binding as FragmentNotificationsBinding?)?.let {

            it.toolbar.setNavigationOnClickListener(
                ToolbarNavigationListener(
                    this
                )
            )
            snackbarModule.setContextAndContainer(requireContext(), it.content)
            it.notificationsSwitch.setOnCheckedChangeListener(switchCheckedListener)

        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentNotificationsBinding = FragmentNotificationsBinding.inflate(inflater, container, false)


    /**
     * Scoped to the activity, so the same instance outlives this fragment's view.
     */
    override fun createViewModel(): IBaseViewModel = ViewModelProvider(requireActivity()).get(NotificationsViewModel::class.java)

}

/*
 * Shows the splash screen and leaves it for MainActivity once StartViewModel reports readiness. If
 * readiness already holds when observers are set up, it navigates at once without a fade.
 * Otherwise it waits for closeSplashEvent and then fades in. While waiting, it shows or hides the
 * loading text from loadingMessageVisible. Both vm and binding are cast to their concrete types,
 * which relies on createViewModel and createBinding below.
 */
package net.syravan.android.clips.ui.start

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import net.syravan.android.clips.R
import app.ui.binding.ActivityStartBinding
import net.syravan.android.clips.ui.base.IBaseViewModel
import net.syravan.android.clips.ui.main.MainActivity
import app.media.core.common.event.Event

class StartActivity : Hilt_StartActivity<IBaseViewModel, ViewBinding>() {

    companion object {
        const val ZERO_INDEX = 0
    }

    private fun navigateToMain(isFadeTransition: Boolean) {
        // Cloning keeps the launch intent's action, data and extras for MainActivity and changes
        // only its target component.
        val clone = intent.clone() as Intent
        clone.component = ComponentName(this, MainActivity::class.java)
        // Assignment replaces any flags the launch intent carried. These two flags bring an
        // existing MainActivity forward rather than stacking a new one.
        clone.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // The transition override must follow startActivity to apply to this switch; finishing
        // first removes the splash from the back stack.
        finish()
        startActivity(clone)

        // animación para cerrar el splash
        overridePendingTransition(
            if (isFadeTransition) {
                R.anim.fade_in_anim
            } else {
                R.anim.no_effect
            }, R.anim.fade_out_anim
        )
    }

    override fun setupViews() {
        super.setupViews()
        (vm as StartViewModel).closeSplashEvent.observe(this, ::onEndSplashEvent)
        (vm as StartViewModel).loadingMessageVisible.observe(this, ::updateLoadingMessageUI)
    }

    private fun onEndSplashEvent(event: Event) {
        // Navigation happens only when tryHandle returns true, so a redelivered event cannot open
        // MainActivity a second time.
        if (event.tryHandle()) {
            val fadeIn = true
            navigateToMain(fadeIn)
        }
    }

    private fun updateLoadingMessageUI(visible: Boolean) {
        (binding as ActivityStartBinding).loadingText.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun setupObservers() {
        super.setupObservers()
        // This covers readiness reached before observation began, for example when data loaded
        // during an earlier start.
        if ((vm as StartViewModel).isSplashReady()) {
            val fadeIn = false
            navigateToMain(fadeIn)
        }
    }

    override fun createViewModel() : IBaseViewModel {
        return ViewModelProvider(this)[StartViewModel::class.java]
    }

    override fun createBinding(): ViewBinding = ActivityStartBinding.inflate(layoutInflater)
}

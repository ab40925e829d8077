/*
 * Shows a reward screen with a title and subtitle taken from the login bundle, two images, a
 * confetti stream and one button whose action depends on the back stack. setupViews checks whether
 * the editor is already on the back stack. If it is, the button returns there; if not, it opens
 * the recorder for video and posts a voice-selection event built from the login bundle. The
 * fragment reaches the view model's bundle provider, event bus and tracker by casting from the
 * base view model type.
 */
package net.syravan.android.clips.ui.account.rewardScreen

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import net.syravan.android.clips.R
import net.syravan.android.clips.databinding.FragmentRewardScreenBinding
import app.clips.events.ApplyRecordingParametersEvent as VoiceSelectedEvent
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.base.IBaseViewModel
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import shared.tracking.Analytics
import shared.tracking.repository
import shared.ui.ViewUtils
import java.io.Serializable

@AndroidEntryPoint
class RewardScreenFragment : Hilt_RewardScreenFragment<IBaseViewModel, FragmentRewardScreenBinding>() {

    companion object {
        const val DEFAULT_ARG_INDEX = 0
    }

    override fun setupObservers() {
        with(viewModel as RewardScreenViewModel) {
            // Both strings take the same bundle title as their format argument, and with no login
            // bundle this never fires.
            bundleLiveData.observe(this@RewardScreenFragment) { bundle ->
                binding?.apply {
                    tvTitle.text = getString(
                        R.string.account_reward_screen_title,
                        bundle.title
                    )
                    tvSubtitle.text = getString(
                        R.string.account_reward_screen_text,
                        bundle.title
                    )
                    ViewUtils.loadImage(rightVoiceImg, bundle.coverPicture)
                    ViewUtils.loadImage(leftVoiceImg, bundle.cartoonPicture)
                }
            }
        }
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // getBackStackEntry throws when the editor is not on the back stack
        val toEditFirst = try {
            navController.getBackStackEntry(R.id.nav_edit)
            true
        } catch (ie: IllegalArgumentException) {
            false
        }

        binding?.apply {
            okBtn.text = getString(
                if (toEditFirst) {
                    R.string.account_reward_editor_screen_button
                } else {
                    R.string.account_reward_screen_button
                }
            )
            okBtn.setOnClickListener {
                val repository = (viewModel as RewardScreenViewModel).tracker.dispatcher.repository
                Analytics.trackEvent(
                    "screen_accountreward",
                    "CTA Clicked",
                    repository = repository
                )

                // With nav_edit on the back stack, the button shows the editor label and only goes
                // back up; without it, the recorder path below runs.
                if (toEditFirst) {
                    navController.navigateUp()
                } else {
                    // Arguments for the recorder destination
                    val mediaType = ClipsMediaType.VIDEO
                    val args = Bundle()
                    // Uses whichever Bundle type ClipsMediaType implements, checking Parcelable
                    // first. If it implements neither, the recorder gets no mediaType key, only
                    // fromSignup.
                    if (Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                        args.putParcelable("mediaType", mediaType as Parcelable)
                    } else if (Serializable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                        args.putSerializable("mediaType", mediaType as Serializable)
                    }
                    args.putBoolean("fromSignup", true)
                    navController.navigate(R.id.action_global_nav_recorder, args, null)
                    with(viewModel as RewardScreenViewModel) {
                        // The voice-selection event is posted after navigating, and nothing is
                        // posted when there is no login bundle. It uses the first preselected
                        // voice and the first item, so an empty list throws
                        // IndexOutOfBoundsException.
                        bundleProvider.getLoginBundle()?.let { bundle ->
                            eventBus.post(
                                VoiceSelectedEvent(
                                    bundle.preselectedVoices[0],
                                    ClipsVoiceSelection(bundle.items[0], true),
                                    bundle.id,
                                    true
                                )
                            )
                        }
                    }
                }
            }
        }


        binding?.let {
            with(it.viewKonfetti.build()) {
                addColors(requireContext().getColor(R.color.confetti_color))
                setDirection(0.0, 359.0)
                setSpeed(1f, 5f)
                setFadeOutEnabled(true)
                setTimeToLive(2000L)
                addShapes(Shape.Square, Shape.Circle)
                addSizes(Size(12))
                setPosition(-50f, resources.displayMetrics.widthPixels + 50f, -50f, -50f)
                streamFor(300, 2000L)
            }
        }
        // The action bar is shown here, and this fragment only ever calls setToolbarVisible with
        // true.
        setToolbarVisible(true)
    }

    /**
     * Shows or hides the hosting activity's action bar; nothing happens when it has none.
     */
    private fun setToolbarVisible(visible: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { if (visible) it.show() else it.hide() }
    }

    override fun createViewModel(): IBaseViewModel {
        // Scoped to this fragment, so the view model and its single bundle load survive
        // configuration changes.
        return ViewModelProvider(this)[RewardScreenViewModel::class.java]
    }

    fun onSetupComplete() {}

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentRewardScreenBinding.inflate(inflater, container, false)
}

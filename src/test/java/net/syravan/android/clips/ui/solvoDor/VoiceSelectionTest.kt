/*
 * Drives the app under Robolectric from launch to the voice selector and checks what the selector
 * lists, plays and hands back to the recorder. Every test starts with openVoiceSelector: it
 * launches the app, skips onboarding, waits for the recorder to report its voice state as enabled,
 * then opens the selector and waits for rows. tapVoice then picks one voice by its shown name and
 * waits for its preview to play. The ServedRemoteConfig rule serves the `voices` JSON under the
 * Voice_Management key, so every expected name, id and drawable in the asserts comes from that
 * JSON.
 */
package net.syravan.android.clips.ui.solvoDor

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.player.PlayerState
import net.syravan.android.clips.R
import net.syravan.android.clips.ServedRemoteConfig
import net.syravan.android.clips.StartApp
import net.syravan.android.clips.ui.recorder.RecorderFragment
import net.syravan.android.nativeengine.ShadowSyravanSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * Voice selection from the app's start, with the voice list the app fetches from remote config
 * (a config server on this machine serves it).
 */
@RunWith(RobolectricTestRunner::class)
class VoiceSelectionTest {

    /**
     * The list test expects this order (Clear, Robot, Cave). Only Robot sets imageUri, which the
     * apply test expects on the voice button. Only Cave sets hasBackgroundSound, which the switch
     * test expects to show.
     */
    private val voices = """{"voicesFree":[
        {"id":"clean","name":"Clear","enabled":true},
        {"id":"robot","name":"Robot","enabled":true,"imageUri":"android.resource://net.syravan.android.clips/drawable/ic_sound"},
        {"id":"cave","name":"Cave","enabled":true,"hasBackgroundSound":true}]}"""

    /**
     * The annotation targets the property's getter, which is where JUnit looks for a public rule
     * on a Kotlin property.
     */
    @get:Rule
    val config = ServedRemoteConfig("""{"Voice_Management":$voices}""")

    @Before
    fun permissions() {
        // Granted before each test, so the app finds both permissions already held when it
        // launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /** Runs the main looper in small steps while background work (engine, IO) goes on, until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // The loop runs at most 100 rounds, each advancing the main looper by 100 ms and sleeping
        // 20 ms of real time. That is about 10 s of looper time and at least 2 s of wall time
        // before the final check.
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // idleFor only advances the main looper, so the real sleep gives the background
            // threads time to progress between rounds.
            Thread.sleep(20)
        }
        // A last check after the 100th round, so a condition that turns true during the final idle
        // still passes.
        assertTrue("timed out", done())
    }

    /**
     * Null when the controller has no current destination, and null never equals a destination id.
     */
    private fun destination(activity: Activity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /**
     * Throws if the nav host fragment is absent. Otherwise it gives the fragment navigation
     * currently shows, or null.
     */
    private fun screen(activity: Activity): Fragment? = (activity as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    /** Starts the app, skips onboarding and taps the recorder's voice button once it is enabled. */
    private fun openVoiceSelector(): Activity {
        val main = StartApp.launchApp(3)
        main.findViewById<View>(R.id.skip_btn).performClick()
        config.awaitVoices()
        // A screen that is not yet a RecorderFragment, or a view model whose state has no value,
        // reads as not ready, so the button is tapped only once it is enabled.
        idleUntil { (screen(main) as? RecorderFragment)?.requireViewModel()?.solvoDorState?.value?.enabled == true }
        main.findViewById<View>(R.id.voice_button).performClick()
        // Waiting for rows as well as the destination keeps callers from reading an empty list
        // before the recycler has laid out its children.
        idleUntil { destination(main) == R.id.nav_voice_selector && voiceItems(main).isNotEmpty() }
        return main
    }

    private fun voiceItems(main: Activity): List<View> {
        // Before the selector appears there is no recycler, so the list is empty rather than a
        // failure, and idleUntil can keep polling.
        val list = main.findViewById<RecyclerView>(R.id.voicesRecycler) ?: return emptyList()
        // Only the child views the RecyclerView has attached are listed, not every adapter item.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun name(item: View) = item.findViewById<TextView>(R.id.name).text.toString()

    /** Taps a voice and waits for its preview to play. */
    private fun tapVoice(main: Activity, voiceName: String): SolvoDorFullFragment {
        // Throws ClassCastException if the screen shown is not the full selector.
        val selector = screen(main) as SolvoDorFullFragment
        // first throws NoSuchElementException when no row shows that name.
        voiceItems(main).first { name(it) == voiceName }.performClick()
        idleUntil { selector.mediaPlayer.getPlayerState().value == PlayerState.PLAYING }
        return selector
    }

    @Test
    fun voiceButtonOpensTheFullListOfTheServedVoices() {
        val main = openVoiceSelector()

        // Names are compared in order with the served JSON, so a reordered or missing row fails.
        assertEquals(listOf("Clear", "Robot", "Cave"), voiceItems(main).map(::name))
    }

    @Test
    fun tappingAVoicePlaysTheSampleTheEngineConvertedWithItToItsEnd() {
        val main = openVoiceSelector()

        val selector = tapVoice(main, "Robot")

        // The engine wrote the preview into this file; the player deletes it when playback ends.
        val preview = selector.tempFile!!
        // The name joins a fixed prefix with the voice id "robot", not its display name "Robot".
        assertTrue(preview.name.startsWith("audioEffects-robot-"))
        idleUntil { !preview.exists() }
        // The engine is expected to hold the tapped voice's id.
        assertEquals("robot", ShadowSyravanSDK.getLoadedVoice())
    }

    @Test
    fun applyReturnsTheSelectionToTheRecorderAndItsVoiceButton() {
        val main = openVoiceSelector()
        tapVoice(main, "Robot")

        main.findViewById<View>(R.id.applyBtn).performClick()
        idleUntil { screen(main) is RecorderFragment }

        val recorder = screen(main) as RecorderFragment
        // Applying hands the selection to the recorder's view model under the id, "robot".
        assertEquals("robot", recorder.requireViewModel().voiceSelection.value?.clipsVoice?.voiceId)
        val button = main.findViewById<ImageView>(R.id.voice_button)
        // The drawable comes from Robot's imageUri, drawable/ic_sound.
        assertEquals(R.drawable.ic_sound, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun switchingTheBackgroundEffectOffReachesTheRecorder() {
        val main = openVoiceSelector()
        tapVoice(main, "Cave")
        val switch = main.findViewById<CompoundButton>(R.id.backgroundEffectSwitch)
        assertTrue(switch.isShown && switch.isChecked)

        // The switch is marked pressed before the click, as a touch would leave it.
        switch.isPressed = true
        switch.performClick()
        main.findViewById<View>(R.id.applyBtn).performClick()
        idleUntil { screen(main) is RecorderFragment }

        // With the switch off, bgEffect reaches the recorder as false and its background icon is
        // hidden.
        assertEquals(false, (screen(main) as RecorderFragment).requireViewModel().voiceSelection.value?.bgEffect)
        assertEquals(View.GONE, main.findViewById<View>(R.id.voice_bg_effect_icon).visibility)
    }

    @Test
    fun backAfterAChangeAsksToKeepOrDiscard() {
        val main = openVoiceSelector()
        tapVoice(main, "Cave")

        main.onBackPressed()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val keep = dialog.findViewById<TextView>(R.id.positive_btn)
        val discard = dialog.findViewById<TextView>(R.id.negative_btn)
        // The positive button is expected to read Keep and the negative one Discard.
        assertEquals(listOf("Keep", "Discard"), listOf(keep.text.toString(), discard.text.toString()))

        discard.performClick()
        idleUntil { screen(main) is RecorderFragment }
        // After Discard the recorder is expected to hold "clean", not the Cave voice tapped before
        // pressing back.
        assertEquals("clean", (screen(main) as RecorderFragment).requireViewModel().voiceSelection.value?.clipsVoice?.voiceId)
    }
}

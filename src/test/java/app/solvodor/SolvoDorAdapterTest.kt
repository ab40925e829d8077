/*
 * Builds ClipsVoice values the way the app does, by parsing JSON through
 * RemoteConfigVoiceProvider. It then creates and binds SolvoDorAdapter rows by hand to check
 * names, the headsets-only marker and which clicks reach the listener. A requiredHeadsets voice
 * shows the marker and drops its click until isExpanded is set. After that, binding again hides
 * the marker and lets the click through.
 */
package app.solvodor

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.clips.voice.model.ClipsVoice
import app.config.ConfigKey
import app.config.ConfigManager
import app.config.ConfigValue
import app.resource.ResourceProvider
import app.voices.remote.RemoteConfigVoiceProvider
import com.squareup.picasso.Picasso
import java.lang.reflect.Proxy
import net.syravan.android.clips.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SolvoDorAdapterTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Picasso throws if a singleton already exists in the process, so runCatching lets this run
     * once per test instance.
     */
    init {
        // What PicassoProvider does at app start.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
    }

    private fun voicesFromRemoteConfig(json: String): List<ClipsVoice> {
        // A dynamic proxy implements ResourceProvider and returns null from every method, so the
        // provider can be built without real resources.
        val resources = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(ResourceProvider::class.java)
        ) { _, _, _ -> null } as ResourceProvider
        // Reports itself initialized and returns the given JSON for every key.
        val remote = object : ConfigManager {
            override fun isInitialized() = true
            override fun initAsync(keys: Set<ConfigKey>?, callback: ((Boolean) -> Unit)?) {}
            override fun getConfigValue(key: ConfigKey): ConfigValue = object : ConfigValue {
                override val value: String? = json
            }
        }
        return RemoteConfigVoiceProvider(app, resources, remote).refreshVoices().allVoices
    }

    @Test
    fun listsTheVoicesAndLocksHeadsetOnlyOnesUntilHeadsetsAreConnected() {
        val voices = voicesFromRemoteConfig("""{"voicesFree":[
            {"id":"clean","name":"Clear"},
            {"id":"robot","name":"Robot","requiredHeadsets":true}]}""")
        val clicked = mutableListOf<String>()
        // The listener records the voiceId of each click the adapter passes on.
        val adapter = SolvoDorAdapter(voices.map { SolvoDorItem(it) }, { voice, _, _ -> clicked += voice.voiceId }, false, false)
        adapter.selectedItem = voices[0]
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Creates a holder for the position's view type and binds it, as a RecyclerView would.
        // Each call makes a new view, so a state change needs a fresh call before it can be seen.
        fun row(position: Int): View =
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also {
                adapter.onBindViewHolder(it, position)
            }.itemView

        val rows = (0 until adapter.itemCount).map(::row)
        assertEquals(listOf("Clear", "Robot"), rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.only_with_headsets_relative).visibility)
        // Only clean is recorded: the robot row drops its click while the adapter is not expanded.
        rows.forEach { it.performClick() }
        assertEquals(listOf("clean"), clicked)

        // Headsets connected: the full screen expands the adapter and rebinds.
        adapter.isExpanded = true
        // Rows are not refreshed on their own, so the robot row is created and bound again to see
        // the expanded state.
        val robot = row(1)
        assertEquals(View.GONE, robot.findViewById<View>(R.id.only_with_headsets_relative).visibility)
        robot.performClick()
        assertEquals(listOf("clean", "robot"), clicked)
    }
}

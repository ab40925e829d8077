package net.syravan.android.clips

import android.os.Looper
import app.application.ClipsApplication
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Serves [json] as the app's remote config while a test runs: an HTTP server on this machine that
 * the Remote Config stand-in fetches from (its system property remote_config_url names it).
 */
class ServedRemoteConfig(private val json: String) : ExternalResource() {
    private lateinit var server: HttpServer

    override fun before() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/remote_config.json") { exchange ->
            val body = json.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("remote_config_url", "http://localhost:${server.address.port}/remote_config.json")
    }

    override fun after() {
        System.clearProperty("remote_config_url")
        server.stop(0)
    }

    /** Runs the main looper while the app's fetch goes on, until the voice provider lists voices. */
    fun awaitVoices() {
        val voices = (RuntimeEnvironment.getApplication() as ClipsApplication).components.voiceProvider
        repeat(100) {
            if (voices.getAllVoices().allVoices.isNotEmpty()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("no voices served", voices.getAllVoices().allVoices.isNotEmpty())
    }
}

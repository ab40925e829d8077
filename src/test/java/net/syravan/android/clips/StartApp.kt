package net.syravan.android.clips

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): starts the app under Robolectric
 * from its launcher intent as a phone's launcher does, follows the activities it starts, prints
 * what the last screen shows and writes it as a PNG (target/screen.png, or -Dscreen.png=PATH).
 * Its name keeps it out of the default test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val screen = launchApp()
        println("== screen: ${screen.javaClass.name}")
        print(describe(screen))
        val png = File(System.getProperty("screen.png") ?: "target/screen.png")
        writePng(screen, png)
        println("== PNG: ${png.absolutePath}")
    }

    companion object {

        /** The launcher intent of the app's package, as the home screen builds it. */
        fun launcherIntent(): Intent {
            val context = RuntimeEnvironment.getApplication()
            val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.packageName)
            val launcher = context.packageManager.queryIntentActivities(query, 0).firstOrNull()
                ?: error("no launcher activity in the manifest")
            return Intent(query).setClassName(context.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }

        /**
         * Starts the launcher activity, then every activity the app starts, letting the main looper
         * run [waitSeconds] of app time after each start. As the system does, an activity that
         * finishes is destroyed (at once when it finishes in onCreate), and an intent with
         * SINGLE_TOP or REORDER_TO_FRONT reaches a running instance of its class through
         * onNewIntent. Returns the last activity started or brought to front. [first] is the
         * intent the app is started with (the launcher's, or one the manifest routes, e.g. a share).
         */
        fun launchApp(waitSeconds: Long = 5, first: Intent = launcherIntent()): Activity {
            createContentProviders()
            val running = mutableMapOf<String, ActivityController<out Activity>>()
            var intent: Intent? = first
            var activity: Activity? = null
            while (intent != null) {
                val name = intent.component!!.className
                val reuse = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                val existing = running[name]
                if (existing != null && intent.flags and reuse != 0) {
                    println("== to front $name")
                    existing.newIntent(intent)
                } else {
                    val type = try {
                        Class.forName(name).asSubclass(Activity::class.java)
                    } catch (e: ClassNotFoundException) {
                        error("$name is not in the build yet (see staging-excludes.txt)")
                    }
                    println("== starting $name")
                    val controller = Robolectric.buildActivity(type, intent).create()
                    if (!controller.get().isFinishing) {
                        controller.start().postCreate(null).resume().visible()
                    }
                    running[name] = controller
                }
                activity = running.getValue(name).get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(waitSeconds))
                for ((key, controller) in running.entries.toList()) {
                    if (controller.get().isFinishing) {
                        // One that finished in onCreate was never started: it is only destroyed.
                        if ((controller.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            controller.pause().stop()
                        }
                        controller.destroy()
                        running.remove(key)
                    }
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            }
            return activity!!
        }

        private var providersCreatedFor: Application? = null

        /**
         * As the system does when the app's process starts, creates each content provider that the
         * manifest declares, once per run (Robolectric would create one only when its authority is
         * first resolved).
         */
        private fun createContentProviders() {
            val app = RuntimeEnvironment.getApplication()
            if (providersCreatedFor === app) return
            providersCreatedFor = app
            // A new process has no FileProvider paths yet; its static cache would keep an earlier run's data dir.
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            for (info in providers.orEmpty()) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java)).create(info)
            }
        }

        /** One line per shown view: its class, id name and text. */
        fun describe(activity: Activity): String {
            val out = StringBuilder()
            fun walk(view: View, depth: Int) {
                if (!view.isShown) return
                val id = if (view.id != View.NO_ID) {
                    try {
                        " #" + view.resources.getResourceEntryName(view.id)
                    } catch (e: Exception) {
                        ""
                    }
                } else ""
                val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
                out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text).append('\n')
                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
                }
            }
            walk(activity.window.decorView, 0)
            return out.toString()
        }

        fun writePng(activity: Activity, file: File) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.absoluteFile.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

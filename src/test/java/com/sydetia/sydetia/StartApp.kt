package com.sydetia.sydetia

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start in its host here: runs the launcher activity (or -Dstart.activity=<class> with
 * -Dstart.extras=key=value,...) in Robolectric against the replacement server of stubs/, follows each
 * activity it starts, prints every screen's activity name and visible texts and saves a PNG of it
 * under target/screens. It gives the app what a device gives: the manifest's providers installed at the start, an
 * internet-capable Wi-Fi network, Retrofit's callbacks on the main thread. Not a test: surefire runs it only when named (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"]) // Retrofit's callbacks on the main thread, as on a device
class StartApp {
    @Test
    fun start() {
        // The app reads its backend address from this property, so it must be set before any
        // activity is built.
        System.setProperty("sydetia.server", server.StubServer.start())
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // A device's process start installs the manifest's content providers (WorkManager's startup among them);
        // Robolectric creates one only when it is asked for.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Acquiring a client makes Robolectric create the provider. The client is closed right
            // away because only the creation matters.
            app.contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
        TestSupport.connectWifi()
        val name = System.getProperty("start.activity")
        // With no property the launcher intent is used. A leading dot is relative to the package,
        // so ".Foo" becomes packageName + ".Foo".
        var intent: Intent? = if (name.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)
        else Intent().setClassName(app, if (name.startsWith(".")) app.packageName + name else name)
        // "a=1,b=x=y" gives a -> "1" and b -> "x=y", splitting at the first '='. Entries without
        // '=' are dropped, and every value is a String.
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }
            .forEach { intent!!.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        val out = File("target/screens").apply { mkdirs() }
        var n = 0
        // At most 8 screens, so activities that keep starting one another still end the run.
        while (intent != null && n < 8) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle()
            // Only a dialog that is still showing is reported and drawn.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val root = dialog?.window?.decorView ?: activity.window.decorView
            println("== Screen ${++n}: ${cls.name}" + (dialog?.let { " (dialog shown)" } ?: ""))
            // The activity's texts are printed even when a dialog covers it.
            texts(activity.window.decorView).forEach { println("  $it") }
            dialog?.let { d -> texts(d.window!!.decorView).forEach { println("  [dialog] $it") } }
            val png = File(out, "screen$n-${cls.simpleName}.png")
            snapshot(activity.window.decorView, png)
            dialog?.let {
                // A dialog's window is laid out to its content alone here: lay it out across the screen's width.
                val screen = activity.window.decorView
                root.measure(View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST))
                root.layout(0, 0, root.measuredWidth, root.measuredHeight)
                snapshot(root, File(out, "screen$n-${cls.simpleName}-dialog.png"))
            }
            println("  saved ${png.path}")
            // An intent without a component, such as an implicit view intent, ends the walk.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
        }
        server.StubServer.stop()
    }

    /**
     * 20 rounds advance the main looper by 10 s in total. The 50 ms real sleeps, 1 s in all, let
     * other threads post their results back.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
    }

    /**
     * A hidden view hides its whole subtree. Texts come out depth first, and blank ones are
     * skipped.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun snapshot(v: View, file: File) {
        // A view that was never laid out falls back to 1080 by 1920.
        val w = if (v.width > 0) v.width else 1080
        val h = if (v.height > 0) v.height else 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

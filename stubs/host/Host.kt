// The host's part of a run under Robolectric, which stands in for an Android device here: starts the
// app's server stand-in, points the app at it, lets the main looper and the app's background work run,
// and reads back what the screen shows. The app's own code does everything else.
package host

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import mrmstub.MrmServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

object Host {

    private val started: MrmServer by lazy { MrmServer.start(0) }

    /** Started once per JVM; each use points the app at it again (the setting mrm.server.url). */
    val server: MrmServer
        get() = started.also { System.setProperty("mrm.server.url", it.url()) }

    /**
     * Android's part of bindService: creates each service as the system would and hands its binder
     * to whoever binds it with an explicit intent (Robolectric hands on nothing by itself).
     */
    fun serveBindings(vararg services: Class<out Service>) {
        val app = RuntimeEnvironment.getApplication()
        for (type in services) {
            val intent = Intent(app, type)
            val service = Robolectric.buildService(type, intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), service.onBind(intent))
        }
    }

    /**
     * Runs the main looper until [done] holds or [timeoutMs] passes. Background work (coroutines on
     * Dispatchers.IO, OkHttp) runs on its own threads meanwhile and posts back to the main looper.
     */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The texts of the visible views, top to bottom: text views, and the hints of empty fields. */
    fun visibleTexts(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                val text = v.text?.toString().orEmpty()
                when {
                    text.isNotBlank() -> texts += text
                    v is EditText && !v.hint.isNullOrBlank() -> texts += "[${v.hint}]"
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            if (v is com.google.android.material.textfield.TextInputLayout && !v.error.isNullOrBlank()) texts += "! ${v.error}"
        }
        walk(view)
        return texts
    }

    /** Draws the view into a PNG file where Robolectric's graphics can draw; false where they can't. */
    fun screenshot(view: View, file: File): Boolean = try {
        val width = if (view.width > 0) view.width else 480
        val height = if (view.height > 0) view.height else 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Throwable) {
        false
    }
}

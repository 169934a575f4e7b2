// Starts the app as Android would, on Robolectric (the host here): the server stand-in on this
// machine, App from the manifest, then the launcher activity; prints what the screen shows and
// writes a PNG of the window to target/screen.png. Run: mvn -q test -Dtest=StartApp
package host

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("Server stand-in: ${Host.server.url()}")
        val context = RuntimeEnvironment.getApplication()
        println("Application: ${context.javaClass.name}")
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("The manifest names no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(activityClass, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        Host.waitFor(3_000)
        val window = activity.window.decorView
        println("Screen of ${activityClass.simpleName}:")
        Host.visibleTexts(window).forEach { println("  $it") }
        val png = File("target/screen.png")
        if (Host.screenshot(window, png)) println("Picture of the window: ${png.absolutePath}")
        Host.server.stop()
    }
}

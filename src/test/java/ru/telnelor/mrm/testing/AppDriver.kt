package ru.telnelor.mrm.testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import host.Host
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.auth.AuthActivity
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.service.wifi.WifiServiceConnection

/** Drives the app as a user would, through its own screens, against the server stand-in. */
object AppDriver {
    const val LOGIN = "sokolova.ei"
    const val PASSWORD = "Sokolova!Tula-2024"

    /** The launcher screen with the given login and password typed in and Enter pressed. */
    fun submitLogin(login: String, password: String): AuthActivity {
        Host.server
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        auth.findViewById<TextView>(R.id.editTextLogin).text = login
        auth.findViewById<TextView>(R.id.editTextPassword).text = password
        auth.findViewById<View>(R.id.buttonEnter).performClick()
        return auth
    }

    /** Waits for [activity] to start another activity and returns that intent. */
    fun awaitStarted(activity: Activity, timeoutMs: Long = 30_000): Intent? {
        var intent: Intent? = null
        // The permission request that BaseActivity starts has no component: it is not a screen.
        Host.waitFor(timeoutMs) { intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } ?: intent; intent != null }
        return intent
    }

    /** Logs in through the login form, waits for the sync, and opens the main screen it starts. */
    fun loginToMain(login: String = LOGIN, password: String = PASSWORD): MainActivity {
        val auth = submitLogin(login, password)
        val intent = awaitStarted(auth) ?: error("the login did not open the main screen")
        Host.serveBindings(WifiServiceConnection::class.java, LocationService::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.waitFor(1_000)
        return main
    }

    fun screen(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.frameLayout)

    /** Clicks a view and waits until the fragment on screen is of [type]. */
    fun <T : Fragment> open(activity: FragmentActivity, view: View, type: Class<T>, timeoutMs: Long = 10_000): T {
        view.performClick()
        Host.waitFor(timeoutMs) { type.isInstance(screen(activity)) }
        return type.cast(screen(activity)) ?: error("${type.simpleName} is not on screen but ${screen(activity)}")
    }

    fun texts(activity: Activity) = Host.visibleTexts(activity.window.decorView)

    /** The rows of [rv] that are laid out now, in adapter order. */
    fun rows(rv: RecyclerView) = (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }

    /** Runs [block] on the IO dispatcher, as the app's database and network calls run, and waits for it. */
    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
}

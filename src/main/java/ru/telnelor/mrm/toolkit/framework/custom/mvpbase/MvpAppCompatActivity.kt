package ru.telnelor.mrm.toolkit.framework.custom.mvpbase

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.arellomobile.mvp.MvpDelegate

/**
 * Moxy's MvpAppCompatActivity for androidx: drives the [MvpDelegate] through the activity lifecycle.
 * Views attach from onStart/onResume and detach on saving state and onStop; the presenters are
 * destroyed only when the activity finishes, so they outlive a configuration change.
 */
open class MvpAppCompatActivity : AppCompatActivity() {

    private var mvpDelegate: MvpDelegate<out MvpAppCompatActivity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        getMvpDelegate().onAttach()
    }

    override fun onResume() {
        super.onResume()

        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        getMvpDelegate().onSaveInstanceState(outState)
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()

        getMvpDelegate().onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()

        getMvpDelegate().onDestroyView()

        if (isFinishing) {
            getMvpDelegate().onDestroy()
        }
    }

    /**
     * The [MvpDelegate] of this activity, created on first use.
     */
    fun getMvpDelegate(): MvpDelegate<out MvpAppCompatActivity> =
        mvpDelegate ?: MvpDelegate(this).also { mvpDelegate = it }
}

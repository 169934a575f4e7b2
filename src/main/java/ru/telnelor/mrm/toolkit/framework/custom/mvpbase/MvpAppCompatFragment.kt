package ru.telnelor.mrm.toolkit.framework.custom.mvpbase

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate

/**
 * Moxy's MvpAppCompatFragment for androidx: drives the [MvpDelegate] through the fragment
 * lifecycle. The presenters are destroyed when the activity finishes or when this fragment (or
 * one of its parents) is removed, but not when the fragment is destroyed after saving its state
 * (configuration change, back stack).
 */
open class MvpAppCompatFragment : Fragment() {

    private var stateSaved = false
    private var mvpDelegate: MvpDelegate<out MvpAppCompatFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        stateSaved = false

        getMvpDelegate().onAttach()
    }

    override fun onResume() {
        super.onResume()

        stateSaved = false

        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        stateSaved = true

        getMvpDelegate().onSaveInstanceState(outState)
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()

        getMvpDelegate().onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        getMvpDelegate().onDetach()
        getMvpDelegate().onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The whole screen is left: every fragment goes with it.
        if (requireActivity().isFinishing) {
            getMvpDelegate().onDestroy()
            return
        }

        // After a state save (rotation, back stack) isRemoving() may be true although the fragment
        // comes back, so its presenters are kept.
        if (stateSaved) {
            stateSaved = false
            return
        }

        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }

        if (isRemoving || anyParentIsRemoving) {
            getMvpDelegate().onDestroy()
        }
    }

    /**
     * The [MvpDelegate] of this fragment, created on first use.
     */
    fun getMvpDelegate(): MvpDelegate<out MvpAppCompatFragment> =
        mvpDelegate ?: MvpDelegate(this).also { mvpDelegate = it }
}

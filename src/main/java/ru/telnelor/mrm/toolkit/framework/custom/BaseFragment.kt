/*
 * Base for fragments that implement View by forwarding each dialog call to the hosting activity.
 * If the fragment has no activity, or the activity is not a View, the call does nothing. Also
 * exposes the host's support action bar, or null when the host is not an AppCompatActivity.
 */
package ru.telnelor.mrm.toolkit.framework.custom

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import ru.telnelor.mrm.toolkit.android.utils.KeyboardUtils
import ru.telnelor.mrm.toolkit.framework.custom.mvpbase.MvpAppCompatFragment

abstract class BaseFragment : MvpAppCompatFragment(), View
{

    protected val supportActionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    private fun activityAsView() = activity as? View

    override fun showExitDialog(throwable: Throwable) = activityAsView()?.showExitDialog(throwable) ?: Unit

    override fun showCancellableDialog(throwable: Throwable) = activityAsView()?.showCancellableDialog(throwable) ?: Unit

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) = activityAsView()?.showCancellableDialog(titleResourceId, resourceId) ?: Unit

    fun hideKeyboard()
    {
        // Returns without hiding anything when the fragment is not attached to an activity.
        KeyboardUtils.hideKeyBoardFrom(activity ?: return)
    }

    open fun onBackPressed(): Boolean = false // заглушка

}

/*
 * Shows a plain list of strings in an AlertDialog and reports the tapped row's index, together
 * with the caller's tag, to a host implementing SetSelectedItemListener. getInstance stores the
 * title, the items and the tag in the arguments Bundle. onAttach resolves the listener from the
 * parent fragment or, failing that, from the activity. onCreateDialog builds the list from the
 * arguments, or a "no data" dialog when there are none. Tapping a row closes the dialog; Cancel
 * closes it with no callback.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.telnelor.mrm.R

/* Small single choice list dialog */
class DialogFragmentList : DialogFragment()

{
    /**
     * Held only between onAttach and onDetach.
     */
    private var listener: SetSelectedItemListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the activity, so a nested host gets the result; if
        // neither implements the interface, attaching fails.
        listener = when {
            parentFragment is SetSelectedItemListener -> parentFragment as SetSelectedItemListener
            context is SetSelectedItemListener -> context
            else -> throw ClassCastException("Host activity or fragment not implemented SetSelectedItemListener, for dialog result")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = context ?: throw Exception("context not found")
        val args = arguments
        // Arguments are null only when the fragment was not built through getInstance; the
        // fallback dialog then has no list and sends no callback.
        return args?.let {
            AlertDialog.Builder(ctx)
                .setTitle(args.getString(TITLE))
                .setItems(args.getStringArray(LIST)) { _, position ->
                    listener?.selectedItem (position, args.getString(TAG)!!)
                }
                .setNegativeButton(R.string.common_cancel) { _, _ -> }
                .create()
        } ?: getDefaultDialog(ctx)
    }

    private fun getDefaultDialog (ctx: Context): Dialog =
        AlertDialog.Builder(ctx)
            .setTitle(R.string.common_no_data)
            .setNegativeButton(R.string.common_cancel) { _, _ -> }
            .create()

    /**
     * Uses the stored tag as the fragment tag, falling back to TAG.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, arguments?.getString(TAG) ?: TAG)
    }

    interface SetSelectedItemListener {
        fun selectedItem(position: Int, tag: String)
    }

    companion object {

        const val TAG = "DIALOG_FRAGMENT_LIST"

        private const val TITLE = "title"
        private const val LIST = "list"

        fun getInstance(
            title: String,
            list: List<String>,
            tag: String = TAG
        ): DialogFragmentList {
            // Converts the list so that both overloads share one Bundle layout.
            return getInstance(title, list.toTypedArray(), tag)
        }

        fun getInstance(
            title: String,
            list: Array<String>,
            tag: String = TAG
        ): DialogFragmentList {
            return DialogFragmentList().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putStringArray(LIST, list)
                    putString(TAG, tag)
                }
            }
        }
    }
}

/*
 * A yes/no alert dialog fragment that reports the pressed button, with its tag, to the host
 * through Callback. newInstance stores the texts and tag in arguments, onCreateDialog reads them
 * back, and show uses the stored tag as the fragment tag. The host is resolved in onAttach and
 * cleared in onDetach.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class DialogFragmentAlert : DialogFragment() {

    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment wins over the activity; if neither implements Callback, attaching
        // throws.
        callback = when {
            parentFragment is DialogFragmentAlert.Callback -> parentFragment as Callback
            context is DialogFragmentAlert.Callback -> context
            else -> throw ClassCastException("Host activity or fragment not implemented DialogFragmentAlert.Callback, for dialog result")
        }
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = context ?: throw Exception("context not found")
        val bundle = arguments ?: throw Exception("context not found")

        // The single-space defaults apply only when a key is absent from arguments.
        val title = bundle.getString(TITLE_TAG, " ")
        val positiveText = bundle.getString(POSITIVE_TEXT_TAG, " ")
        val negativeText = bundle.getString(NEGATIVE_TEXT_TAG, " ")
        // TAG serves as both the bundle key and the default value.
        val tag = bundle.getString(TAG, TAG)

        return AlertDialog.Builder(ctx)
            .setMessage(title)
            .setPositiveButton(positiveText) { _, _ -> callback?.isPositive(true, tag) }
            .setNegativeButton(negativeText) { _, _ -> callback?.isPositive(false, tag) }
            .create()
    }

    @Throws(ClassCastException::class)
    fun show(manager: FragmentManager) {
        // Falls back to TAG when there are no arguments.
        val tag = arguments?.getString(TAG) ?: TAG

        show(manager, tag)
    }

    interface Callback {
        /**
         * Receives true for the positive button and false for the negative button.
         */
        fun isPositive(value: Boolean, tag: String)
    }

    companion object {
        const val TAG = "DIALOG_ALERT_FRAGMENT"

        private const val TITLE_TAG = "title_tag"
        private const val POSITIVE_TEXT_TAG = "positive_text_tag"
        private const val NEGATIVE_TEXT_TAG = "negative_text_tag"

        /**
         * @param title - dialog displayed text
         * @param positiveText - yes button text
         * @param negativeText - no button text
         * @param tag - fragment tag
         *
         * @return alert dialog fragment
         */
        fun newInstance(title: String, positiveText: String, negativeText: String, tag: String = TAG): DialogFragmentAlert {
            return DialogFragmentAlert().apply {
                arguments = Bundle().apply {
                    putString(TITLE_TAG, title)
                    putString(POSITIVE_TEXT_TAG, positiveText)
                    putString(NEGATIVE_TEXT_TAG, negativeText)
                    putString(TAG, tag)
                }
            }
        }
    }
}

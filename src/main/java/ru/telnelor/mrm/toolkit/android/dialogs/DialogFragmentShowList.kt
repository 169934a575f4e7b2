/*
 * Shows a titled list of strings with an OK button and reports to the host activity that the user
 * saw it. The report is sent on OK and again on cancel (back press or outside touch). getInstance
 * stores the title and items in the arguments, and onAttach requires the host context to implement
 * the listener.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.telnelor.mrm.R

class DialogFragmentShowList : DialogFragment() {
    var listener: DialogFragmentShowListListener? = null

    interface DialogFragmentShowListListener {
        fun userSawThis()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host context does not implement the listener; parent
        // fragments are not checked.
        listener = context as DialogFragmentShowListListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing context or missing arguments both end in the exception below.
        return context?.let { context ->
            arguments?.let { arg ->
                AlertDialog.Builder(context)
                    .setTitle(arg.getString(MESSAGE))
                    .setItems(arg.getStringArray(LIST)) { _, _ -> }
                    .setPositiveButton(R.string.common_ok) { _, _ ->
                        Log.d("myLogs", "onClickOk")
                        listener?.userSawThis()
                    }
                    .create()
            }
        } ?: throw Exception("Context not found")
    }

    /**
     * Back press or an outside touch arrives here, so the host is told on these paths as well as
     * on OK.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        Log.d("myLogs", "onCancel")
        listener?.userSawThis()
    }

    companion object {
        private const val MESSAGE = "extra_message"
        private const val LIST = "extra_list"

        /**
         * Keeping the title and items in arguments lets the dialog rebuild itself after
         * recreation.
         */
        fun getInstance(message: String,
                        list: Array<String>
        ) : DialogFragmentShowList {
            return DialogFragmentShowList()
                .apply {
                    arguments = Bundle().also {
                        it.putString(MESSAGE, message)
                        it.putStringArray(LIST, list)
                    }
                }
        }
    }
}

/*
 * Shows a date picker whose chosen date goes back to a host through SelectedDateListener, with a
 * neutral button that asks the host to clear the date. A caller builds the fragment with one of
 * the getInstance factories, which store the date and a tag in the arguments Bundle, and then
 * calls show. onAttach looks for the listener in the parent fragment first and then in the
 * activity. onCreateDialog reads the arguments and opens either at the stored date or at today's
 * date. The tag travels with every callback, so one host can tell several such dialogs apart.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar
import ru.telnelor.mrm.R

/* The DatePickerDialog with the ability to reset the date */

class DialogFragmentDateWithReset : DialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach, so a click after detach reaches no one.
     */
    private var listener: SelectedDateListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment wins over the activity, so a dialog shown from a child fragment
        // manager reports to that fragment even if the activity also implements the interface;
        // with neither, attaching throws at once.
        listener = if (parentFragment is SelectedDateListener) {
            parentFragment as SelectedDateListener
        } else if (context is SelectedDateListener) {
            context
        } else {
            throw ClassCastException("Host activity or fragment not implemented SelectedDateListener, for dialog result")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments the dialog opens at today's date under the default tag.
        val args = arguments ?: return createDefaultDialog()
        // The flag tells the two factories apart: true means a date was stored, false means start
        // at today.
        return if (args.getBoolean(NOT_DEFAULT_DATE)) {
            val year = args.getInt(YEAR)
            val month = args.getInt(MONTH)
            val day = args.getInt(DAY)
            // Both factories always store a tag, so the non-null assertion holds for instances
            // built through them.
            val dialogTag = args.getString(TAG)!!
            createDialog(
                year,
                month,
                day,
                dialogTag
            )
        } else {
            val dialogTag = args.getString(TAG)!!
            createDefaultDialog(dialogTag)
        }
    }

    private fun createDialog(
        year: Int,
        month: Int,
        day: Int,
        dialogTag: String
    ): DatePickerDialog {
        // The lambda parameters shadow the outer year, month and day, so the host receives the
        // date the user picked, not the one the dialog opened with.
        val selectDateListener =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                listener?.setSelectedDate(
                    year,
                    month,
                    day,
                    dialogTag
                )
            }
        return DatePickerDialog(
            requireActivity(),
            selectDateListener,
            year,
            month,
            day
        ).apply {
            // The neutral button clears the date instead of choosing one, and the host gets only
            // the tag.
            setButton(
                DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.history_table_fragment_dialog_filter_date_reset_title)
            ) { _, _ -> listener?.resetSelectedDate(dialogTag) }
        }
    }

    /**
     * Uses the stored tag as the fragment tag, falling back to TAG, so dialogs built with
     * different tags can be found separately in the manager.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, arguments?.getString(TAG) ?: TAG)
    }

    companion object {
        const val TAG = "dialog_fragment_date_with_reset"
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val NOT_DEFAULT_DATE = "not_default_date"

        /**
         * The parameters run year, day, month; month is passed to DatePickerDialog unchanged, so
         * it is zero-based like Calendar.MONTH, e.g. 2024, 15, 0 opens on January 15.
         */
        @JvmStatic
        fun getInstance(
            year: Int,
            day: Int,
            month: Int,
            tag: String = TAG
        ): DialogFragmentDateWithReset =
            DialogFragmentDateWithReset().apply {
                arguments = Bundle().apply {
                    putBoolean(NOT_DEFAULT_DATE, true)
                    putInt(YEAR, year)
                    putInt(DAY, day)
                    putInt(MONTH, month)
                    putString(TAG, tag)
                }
            }

        @JvmStatic
        fun getInstance(tag: String = TAG): DialogFragmentDateWithReset =
            DialogFragmentDateWithReset().apply {
                arguments = Bundle().apply {
                    putString(TAG, tag)
                    putBoolean(NOT_DEFAULT_DATE, false)
                }
            }
    }

    private fun createDefaultDialog(
        dialogTag: String = TAG
    ): DatePickerDialog {
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        val calendar: Calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        return createDialog(
            year,
            month,
            day,
            dialogTag
        )
    }

    /**
     * Both callbacks carry the tag that was given to getInstance.
     */
    interface SelectedDateListener {
        fun setSelectedDate(
            year: Int,
            month: Int,
            dayOfMonth: Int,
            tag: String
        )

        fun resetSelectedDate(tag: String)
    }
}

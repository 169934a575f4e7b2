/*
 * Shows a platform date picker as a DialogFragment and reports the picked date, together with a
 * caller-chosen tag, to a host fragment or activity. The factory methods store the start date and
 * the tag in arguments. onAttach picks the listener, and onCreateDialog builds the picker from the
 * arguments or from today's date. show reuses the same tag as the fragment tag.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar

class DialogFragmentDate : DialogFragment() {
    companion object {
        const val TAG = "dialog_fragment_date"
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val NOT_DEFAULT_DATE = "not_default_date"

        /**
         * Marks the date as explicit so onCreateDialog uses it; month goes straight to
         * DatePickerDialog and is therefore zero-based, like Calendar.MONTH.
         */
        @JvmStatic
        fun getInstance(year: Int, day: Int, month: Int, tag: String = TAG) = DialogFragmentDate().apply {
            arguments = Bundle().apply {
                putBoolean(NOT_DEFAULT_DATE, true)
                putInt(YEAR, year)
                putInt(DAY, day)
                putInt(MONTH, month)
                putString(TAG, tag)
            }
        }

        /**
         * Without an explicit date the picker opens on the current date.
         */
        @JvmStatic
        fun getInstance(tag: String = TAG) = DialogFragmentDate().apply {
            arguments = Bundle().apply {
                putString(TAG, tag)
                putBoolean(NOT_DEFAULT_DATE, false)
            }
        }
    }

    /**Должно быть одним из 2:
     * интерфейс реализован родительской activity
     * интерфейс реализован родительским фрагментом*/
    interface SelectedDateListener {
        /**
         * The tag lets one host tell apart several date dialogs.
         */
        fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int, tag: String)
    }

    private var listener: SelectedDateListener? = null

    /**
     * A parent fragment that implements the interface takes precedence over the activity; if
     * neither does, attaching fails with ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            parentFragment is SelectedDateListener -> parentFragment as SelectedDateListener
            context is SelectedDateListener -> context
            else -> throw ClassCastException("Host activity or fragment not implemented SelectedDateListener, for dialog result")
        }
    }

    /**
     * With the listener cleared, a date picked after detach is ignored.
     */
    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * When arguments are absent, falls back to today's date and the default tag.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return arguments?.run {
            if (getBoolean(NOT_DEFAULT_DATE)) {
                createDialog(
                    getInt(YEAR),
                    getInt(MONTH),
                    getInt(DAY),
                    getString(TAG) ?: TAG
                )
            } else createDefaultDialog(getString(TAG) ?: TAG)
        }
            ?: createDefaultDialog()
    }

    private fun createDialog(
        year: Int,
        month: Int,
        dayOfMonth: Int,
        tag: String
    ) = DatePickerDialog(
        requireActivity(),
        { _, selectedYear, selectedMonth, selectedDay ->
            listener?.setSelectedDate(selectedYear, selectedMonth, selectedDay, tag)
        },
        year,
        month,
        dayOfMonth
    )

    /**
     * Uses the stored tag, or the default one, as the fragment tag.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, arguments?.getString(TAG) ?: TAG)
    }

    /**
     * Reads today's year, month and day from the default Calendar.
     */
    private fun createDefaultDialog(tag: String = TAG) = Calendar.getInstance().run {
        createDialog(
            get(Calendar.YEAR),
            get(Calendar.MONTH),
            get(Calendar.DAY_OF_MONTH),
            tag
        )
    }
}

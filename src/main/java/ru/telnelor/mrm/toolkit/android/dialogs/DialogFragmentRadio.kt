/*
 * Shows a single-choice radio list in an AlertDialog. When OK is pressed it reports the chosen
 * index and a tag to a host implementing SelectedRadioListener, and an optional neutral button
 * reports only the tag. getInstance puts the title, items, initial selection, neutral-button
 * settings and tag into the arguments Bundle, and onCreateDialog copies them into fields before
 * building the dialog. Each radio click updates the selected field, and onDestroy writes that
 * field back into the arguments so a recreated dialog opens with the last choice checked. The
 * listener comes from the parent fragment first, then from the activity.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.telnelor.mrm.R

/**
 * Bundle keys; TAG is also the default fragment tag when no tag was passed.
 */
private const val TAG = "DialogFragmentRadio"
private const val TITLE = "title"
private const val LIST = "list"
private const val SELECTED = "selected"
private const val NEUTRAL_BUTTON = "neutralButton"
private const val NEUTRAL_BUTTON_LABEL = "neutralButtonLabel"

/* List show for single choice */
class DialogFragmentRadio : DialogFragment() {
    // Selected item
    private var selected = NO_SELECTED
    private var title = ""
    /**
     * Placeholders that onCreateDialog overwrites whenever arguments exist.
     */
    private var names: Array<String> = arrayOf("")
    private var listener: SelectedRadioListener? = null
    private var neutralButton: Boolean = false
    private var neutralButtonLabel = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            parentFragment is SelectedRadioListener -> parentFragment as SelectedRadioListener
            context is SelectedRadioListener -> context
            else -> throw ClassCastException("Host activity or fragment not implemented SelectedRadioListener, for dialog result")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SELECTED, selected)
        super.onSaveInstanceState(outState)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = context ?: throw Exception("context not found")

        arguments?.apply {
            // A missing key gives 0, which would check the first item; getInstance always stores a
            // value, NO_SELECTED by default, which leaves no item checked.
            selected = getInt(SELECTED, 0)
            title = getString(TITLE, "")
            names = getStringArray(LIST) ?: arrayOf()
            neutralButton = getBoolean(NEUTRAL_BUTTON)
            neutralButtonLabel = getString(NEUTRAL_BUTTON_LABEL, "")
        }
        return createDialog(ctx, title, names, selected, neutralButton, neutralButtonLabel)

    }

    private fun createDialog(
        ctx: Context,
        title: String,
        names: Array<String>,
        selected: Int,
        neutralButton: Boolean,
        neutralButtonLabel: String
    ): Dialog {
        val build = AlertDialog.Builder(ctx)
            .setTitle(title)
            .setSingleChoiceItems(names, selected) { _, position: Int ->
                this@DialogFragmentRadio.selected = position
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (this@DialogFragmentRadio.selected != NO_SELECTED) listener?.selectedRadioItem(
                    this@DialogFragmentRadio.selected,
                    getSelectedTag()
                )
            }
            .setNegativeButton(R.string.common_cancel) { _, _ -> }
        // The neutral button is added only when requested through getInstance.
        if (neutralButton) {
            build.setNeutralButton(neutralButtonLabel) { _, _ ->
                listener?.radioDialogNeutralButtonClick(getSelectedTag())
            }
        }
        return build.create()
    }

    override fun onDestroy() {
        // If dialog was rotate
        arguments?.putInt(SELECTED, selected)
        super.onDestroy()
    }

    fun show(manager: FragmentManager) {
        super.show(manager, getSelectedTag())
    }

    interface SelectedRadioListener {
        fun radioDialogNeutralButtonClick(tag: String)
        fun selectedRadioItem(position: Int, tag: String)
    }

    /**
     * Falls back to this file's TAG when no tag was stored.
     */
    private fun getSelectedTag() = arguments?.getString(TAG) ?: TAG

    companion object {
        /**
         * A checked index of -1 leaves every radio unchecked.
         */
        const val NO_SELECTED = -1
        fun getInstance(
            title: String,
            list: List<String>,
            selected: Int = NO_SELECTED,
            neutralButton: Boolean = false,
            neutralButtonLabel: String = "",
            tag: String = TAG
        ) =
            DialogFragmentRadio().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putStringArray(LIST, list.toTypedArray())
                    putInt(SELECTED, selected)
                    putBoolean(NEUTRAL_BUTTON, neutralButton)
                    putString(NEUTRAL_BUTTON_LABEL, neutralButtonLabel)
                    putString(TAG, tag)
                }
            }
    }
}

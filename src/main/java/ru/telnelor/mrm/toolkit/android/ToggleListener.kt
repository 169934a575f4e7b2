package ru.telnelor.mrm.toolkit.android

import android.widget.CompoundButton

/**
 * Makes the added buttons a group where at most one is checked. A tap checks the tapped button,
 * unchecks the others and reports the button's position (its order of adding) to listener.
 * Setting checkPosition checks a button without reporting; -1 unchecks all.
 */
class ToggleListener(private val listener: (position: Int) -> Unit) {

    private val buttons = mutableListOf<CompoundButton>()

    var isEnabled: Boolean = true
        set(value) {
            field = value
            buttons.forEach { it.isEnabled = value }
        }

    var checkPosition: Int
        get() = findCheckedPosition()
        set(value) {
            buttons.forEachIndexed { index, button -> button.isChecked = index == value }
        }

    fun addToggleButton(button: CompoundButton) {
        val position = buttons.size
        buttons.add(button)
        button.isEnabled = isEnabled
        button.setOnClickListener {
            checkPosition = position
            listener(position)
        }
    }

    /** Position of the checked button, or -1 when none is checked. */
    fun findCheckedPosition(): Int = buttons.indexOfFirst { it.isChecked }
}

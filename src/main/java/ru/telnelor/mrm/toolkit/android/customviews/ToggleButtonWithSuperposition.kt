/*
 * A toggle button with an extra drawable state, state_superposition, that selectors can match
 * while inSuperposition is true. Setting the flag refreshes the drawable state, which calls
 * onCreateDrawableState to merge the extra state in.
 */
package ru.telnelor.mrm.toolkit.android.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ToggleButton
import ru.telnelor.mrm.R

class ToggleButtonWithSuperposition : ToggleButton {
  var inSuperposition = false
    set(value) {
      // Skips the refresh when the value is unchanged.
      if (field != value) {
        field = value
        refreshDrawableState()
      }
    }

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // Reserves one extra slot so mergeDrawableStates has room for the added state.
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (inSuperposition) {
      mergeDrawableStates(drawableState, STATE_SUPERPOSITION)
    }
    return drawableState
  }

  companion object {
    val STATE_SUPERPOSITION = intArrayOf(R.attr.state_superposition)
  }
}

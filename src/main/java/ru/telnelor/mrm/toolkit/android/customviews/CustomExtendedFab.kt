/*
 * Adds show and hide overloads to ExtendedFloatingActionButton that either run the inherited
 * animated version or just set visibility at once. The three constructors pass straight through,
 * so the button works from code and from layout XML.
 */
package ru.telnelor.mrm.toolkit.android.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * ExtendedFloatingActionButton that shows and hides either animated or at once.
 */
class CustomExtendedFab : ExtendedFloatingActionButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun show(animate: Boolean) {
        if (animate) show() else visibility = View.VISIBLE
    }

    fun hide(animate: Boolean) {
        // GONE, so the hidden button leaves no space in the layout.
        if (animate) hide() else visibility = View.GONE
    }
}

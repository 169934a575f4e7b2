/*
 * Visibility helpers for views, where hiding always uses GONE so the view also gives up its layout
 * space.
 */
package ru.telnelor.mrm.toolkit.android.view

import android.view.View

fun View.changeVisible(visible: Boolean) {
    visibility = if(visible) View.VISIBLE else View.GONE
}

fun View.toggleVisible() {
    when (visibility) {
        View.INVISIBLE, View.GONE -> visibility = View.VISIBLE
        View.VISIBLE -> visibility = View.GONE
    }
}

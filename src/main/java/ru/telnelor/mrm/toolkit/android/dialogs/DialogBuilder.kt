package ru.telnelor.mrm.toolkit.android.dialogs

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/**
 * Every setter returns this so calls can be chained before build.
 */
class DialogBuilder(activity: FragmentActivity) {
  private val builder = createAlertDialolgBuilder(activity)

  fun setCancelable(value: Boolean): DialogBuilder {
    builder.setCancelable(value)
    return this
  }

  fun setTitle(value: String): DialogBuilder {
    builder.setTitle(value)
    return this
  }

  /**
   * Set message via String
   */
  fun setMessage(value: String): DialogBuilder {
    builder.setMessage(value)
    return this
  }

  /**
   * Set message via CharSequence
   */
  fun setMessage(value: CharSequence?): DialogBuilder {
    builder.setMessage(value)
    return this
  }

  /**
   * Set button text via String
   */
  fun setPositiveButton(value: String): DialogBuilder {
    // This button only closes the dialog.
    builder.setPositiveButton(value) { dialog, _ -> dialog.dismiss() }
    return this
  }

  /**
   * Set button text via String. Called only when user clicked "Good" button
   */
  fun setPositiveButton(value: String, onClick: () -> Unit): DialogBuilder {
    // AlertDialog closes itself after a button click, so onClick does not need to dismiss.
    builder.setPositiveButton(value) { _, _ -> onClick() }
    return this
  }

  /**
   * Set button text via String
   */
  fun setNeutralButton(value: String): DialogBuilder {
    builder.setNeutralButton(value) { dialog, _ -> dialog.dismiss() }
    return this
  }

  /**
   * Set button text via String
   */
  fun setNegativeButton(value: String): DialogBuilder {
    builder.setNegativeButton(value) { dialog, _ -> dialog.dismiss() }
    return this
  }

  /**
   * Set button text via String. Called only when user clicked "Neutral" button
   */
  fun setNeutralButton(value: String, onClick: () -> Unit): DialogBuilder {
    builder.setNeutralButton(value) { _, _ -> onClick() }
    return this
  }


  fun setIcon(drawable: Drawable?): DialogBuilder {
    builder.setIcon(drawable)
    return this
  }

  fun build(): AlertDialog {
    return builder.create()
  }

  /**
   * Defaults are cancelable with an OK button that only dismisses; any setPositiveButton call
   * replaces that button.
   */
  private fun createAlertDialolgBuilder(activity: FragmentActivity): AlertDialog.Builder = AlertDialog.Builder(activity).apply {
    setCancelable(true)

    setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
  }
}

/*
 * Builds three ready-made AppCompat alert dialogs from a caller-supplied Context. Each method only
 * creates the dialog, so the caller must call show() and later dismiss it. The progress dialog
 * uses a fixed inflated layout and ignores back press and outside touches. The one-button and
 * two-button dialogs are cancelable and can render their message as HTML when withHtml is true.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import ru.telnelor.mrm.R

object DialogUtils {

    /**
     * @return Универсальный нестилйзованыйt прогресс диалог
     * Особенно подходит для временных операция когда необходимо отобразить графическую
     * информацию об операции в течении которой заблокирован ввод и которую нельзя отменить
     */
    @SuppressLint("InflateParams")
    fun getProgressDialog(context: Context): AlertDialog {
        // Inflating with a null parent drops the layout root's layout params, so the window size
        // is set explicitly further down.
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(ru.telnelor.mrm.R.layout.toolkit_dialogs_dialog_progress, null, false)

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(view)
        // Because the dialog is not cancelable, it stays open until the caller dismisses it in
        // code.
        dialogBuilder.setCancelable(false)

        val alertDialog = dialogBuilder.create()
        // The window exists only after create(). Full width plus a transparent background means
        // only the inflated layout is drawn, centered on screen.
        alertDialog.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
        }

        return alertDialog
    }

    /**
     * @return Универсальный нестилйзованыйt диалог с одной кнопкой
     */
    fun getOkInfoDialog(context: Context, title: String, text: String, withHtml: Boolean = false):AlertDialog {
        // The OK button has a null listener and only closes the dialog, because AlertDialog
        // dismisses itself on any button click.
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(if (withHtml) Html.fromHtml(text) else text)
                .setPositiveButton(R.string.common_ok, null)
                .setCancelable(true).create()
    }

    /**
     * @return Универсальный нестилйзованыйt диалог с двумя кнопками
     */
    fun getPositiveWithNegotiveDialog(context: Context, title: String, text: String, withHtml: Boolean = false,
                                      listener: DialogInterface.OnClickListener
    ):AlertDialog {
        // Only the positive button reaches the listener, and its label is the delete string. The
        // negative button calls cancel(), which fires any cancel listener attached to the dialog.
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(if (withHtml) Html.fromHtml(text) else text)
                .setPositiveButton(R.string.common_delete, listener)
                .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.cancel() }
                .setCancelable(true).create()
    }
}

/*
 * Builds a one-button alert dialog from string resources for its title and message, and its OK
 * button only dismisses it.
 */
package ru.telnelor.mrm.service.wifi

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ru.telnelor.mrm.R

/**
 * Сообщает, что соединение с интернетом потеряно.
 */
class MrmAlertDialog : DialogFragment() {

    /**
     * Uses requireContext(), so it runs only while the fragment is attached to a context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.service_wifi_dialog_title)
            .setMessage(R.string.service_wifi_dialog_message)
            .setPositiveButton(R.string.common_ok) { dialog, _ -> dialog.dismiss() }
            .create()
}

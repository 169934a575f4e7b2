/*
 * Starts a service with startForegroundService on API 26+, and with startService on older
 * releases.
 */
package ru.telnelor.mrm.toolkit.android.context

import android.content.Context
import android.content.Intent
import android.os.Build

fun Context.startSupportForegroundService(service: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(service)
    } else {
        startService(service)
    }
}

/*
 * Reports connectivity for a fragment: false if it has no context or no connectivity manager,
 * otherwise whether the active network exists and is connected.
 */
package ru.telnelor.mrm.toolkit.android.fragment

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment

/**
 * Проверка наличия подключения.
 * Требуется разрешение `android.permission.ACCESS_NETWORK_STATE`
 * */
fun Fragment.isNetworkAvailable(): Boolean {
    val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork?.isConnected ?: false
}

/*
 * Serves as the base for services that run coroutines on the main thread and track network
 * connectivity. onCreate registers a connectivity receiver, and each broadcast it gets updates
 * connection and then calls the subclass's onNetworkConnect. isNetworkConnected returns the last
 * stored value. Coroutines in this scope share one SupervisorJob, so a failing child does not
 * cancel its siblings, and their uncaught errors are logged. onDestroy cancels those children and
 * unregisters the receiver.
 */
package ru.telnelor.mrm.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import ru.telnelor.mrm.toolkit.android.utils.Logger
import kotlin.coroutines.CoroutineContext

abstract class BaseBackgroundService : Service(), CoroutineScope {

    private val job = SupervisorJob()

    override fun onCreate() {
        // Регистрация broadcast receiver для отслеживания изменения сети
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        job.cancelChildren()

        // Открепление broadcast receiver для отслеживания изменения сети
        unregisterReceiver(networkReceiver)

        super.onDestroy()
    }

    abstract fun onNetworkConnect(isConnect: Boolean)

    /**
     * Stays false until the first connectivity broadcast arrives.
     */
    private var connection = false

    fun isNetworkConnected(): Boolean {
        return connection
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.e(TAG, exception.toString(), exception)
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main + exceptionHandler

    // Обработчик событий изменения состояния подключения к сети
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val info = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                    ?.let { it as? ConnectivityManager }
                    ?.activeNetworkInfo
            // A network that is still connecting counts as connected; a missing service or missing
            // network info counts as disconnected.
            connection = info?.isConnectedOrConnecting == true
            onNetworkConnect(connection)
        }
    }

    companion object {
        const val TAG = "BaseBackgroundService"
    }

}

/*
 * Tracks whether the device has a network connection and tells one bound screen when that state
 * changes. onCreate reads the current state, then registers a receiver for connectivity
 * broadcasts, and onDestroy unregisters it. A client binds through customBindService and gets this
 * instance from the binder's service property. It then sets itself as the listener with
 * setServiceListener and can query isConnected at any time. The listener is dropped on unbind and
 * on destroy, so the service keeps no reference to a screen that has left.
 */
package ru.telnelor.mrm.service.wifi

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder

/**
 * Следит за подключением к сети и сообщает слушателю (экрану) о его потере и восстановлении.
 */
class WifiServiceConnection : Service() {

    /**
     * Returned from every onBind, so all bound clients reach the same service instance.
     */
    private val binder = EnternetServiceBinder()

    private var serviceListener: ServiceListener? = null

    /**
     * Last known state. It is set in onCreate and changed afterwards only by the receiver, when a
     * broadcast reports something different.
     */
    private var connection = false

    // Обработчик событий изменения состояния подключения к сети
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val isConnected = readConnection()
            // The broadcast is sticky and repeats on every network event: only a change is told.
            if (isConnected != connection) {
                connection = isConnected
                // The receiver is registered without a handler, so this call, and the listener,
                // run on the main thread.
                onNetworkConnect(connection)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Read before registering: the sticky broadcast delivered on registration then matches and
        // is ignored, unless the state changed in between.
        connection = readConnection()
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * If the system kills a service that was only started, it does not recreate it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onUnbind(intent: Intent?): Boolean {
        // Returning the default false here means a later client bind gets onBind again, not
        // onRebind.
        serviceListener = null
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        unregisterReceiver(networkReceiver)
        serviceListener = null
        super.onDestroy()
    }

    fun setServiceListener(listener: ServiceListener?) {
        serviceListener = listener
    }

    fun isConnected(): Boolean = connection

    fun onNetworkConnect(connection: Boolean) {
        serviceListener?.enternet(connection)
    }

    /**
     * False when there is no ConnectivityManager or no active network; a connecting network
     * already counts as connected.
     */
    private fun readConnection(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.isConnectedOrConnecting == true

    inner class EnternetServiceBinder : Binder() {
        val service: WifiServiceConnection
            get() = this@WifiServiceConnection
    }

    interface ServiceListener {
        fun enternet(connection: Boolean)
    }

    companion object {
        const val TAG = "WifiServiceConnection"

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, WifiServiceConnection::class.java))
        }

        @JvmStatic
        fun stopService(context: Context) {
            context.stopService(Intent(context, WifiServiceConnection::class.java))
        }

        @JvmStatic
        fun customBindService(context: Context, connection: ServiceConnection) {
            // BIND_AUTO_CREATE starts the service (and its onCreate) if it is not running yet.
            context.bindService(Intent(context, WifiServiceConnection::class.java), connection, Context.BIND_AUTO_CREATE)
        }

        @JvmStatic
        fun customUnbindService(context: Context, connection: ServiceConnection) =
            context.unbindService(connection)
    }
}

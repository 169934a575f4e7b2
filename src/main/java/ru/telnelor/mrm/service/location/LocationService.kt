/*
 * Runs as a foreground service that records good GPS fixes and attaches a location to checklists
 * that are waiting for one. A start command moves checklists from NEED_COORDINATES to
 * TRYING_GET_COORDINATES and starts one main-thread check job per checklist, kept in
 * needLocationMap. Each job waits, then picks a fix stored in the last 180 seconds or the device's
 * last known fix. A suitable fix marks every pending checklist IS_READY, writes it and starts
 * ChecklistSyncService; otherwise the checklist gets a reason code and NEED_COORDINATES_FROM_DB.
 * GPS listening starts only when a bound client reads the binder's service property, and fixes
 * arriving after that are stored through UserLocationRepository.
 */
package ru.telnelor.mrm.service.location

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ServiceConnection
import android.content.Intent
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.notificationManager
import org.koin.android.ext.android.get

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsListener
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.service.constant.ServiceData
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.android.utils.PermissionTool
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds
import ru.telnelor.mrm.toolkit.kotlin.putIfNotHave

class LocationService : Service(), CoroutineScope, GpsListener {

    companion object {
        /**
         * Intent extra key that onStartCommand reads to choose between starting checks and
         * stopping the service.
         */
        private const val SERVICE_TASK = "SERVICE_TASK"
        private const val START_SERVICE = 100
        private const val STOP_CHECK = 101
        private const val STOP_SERVICE = 101
        const val TAG = "LocationService"
        /**
         * Three minutes in milliseconds, used for delay; THREE_MINUTES_FOR_CHECK is the same span
         * in seconds, used for comparisons with timestamps stored in seconds.
         */
        private const val THREE_MINUTES = 180000L
        private const val THREE_MINUTES_FOR_CHECK = 180

        /**
         * On Android O and later a service started in the background must be started with
         * startForegroundService, and onCreate then calls startForeground to meet that contract.
         */
        @JvmStatic
        fun startService(context: Context) {
            Intent(context, LocationService::class.java).apply {
                putExtra(SERVICE_TASK, START_SERVICE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    context.startForegroundService(this)
                else
                    context.startService(this)
            }
        }

        /**
         * Sends the same START_SERVICE command as startService.
         */
        @JvmStatic
        fun startLocation(context: Context) {
            Intent(context, LocationService::class.java).apply {
                putExtra(SERVICE_TASK, START_SERVICE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    context.startForegroundService(this)
                else
                    context.startService(this)
            }
        }

        /**
         * BIND_AUTO_CREATE creates the service if it is not running, so binding alone runs
         * onCreate and shows its foreground notification.
         */
        @JvmStatic
        fun customBindService(context: Context, connection: ServiceConnection) {
            val intent = Intent(context, LocationService::class.java)
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        @JvmStatic
        fun customUnbindService(context: Context, connection: ServiceConnection) =
            context.unbindService(connection)

        /**
         * Stopping goes through onStartCommand with STOP_SERVICE, which calls stopSelf, rather
         * than calling stopService directly.
         */
        @JvmStatic
        fun stopService(context: Context) {
            context.startService(
                Intent(context, LocationService::class.java).apply {
                    putExtra(SERVICE_TASK, STOP_SERVICE)
                })
        }
    }

    private val binder = LocationServiceBinder()

    private val userLocationRepository: UserLocationRepository = get()
    internal val checklistRepository: ChecklistRepository = get()
    private val settingsRepository: SettingsRepository = get()
    private val gpsRepository: GpsRepository = get()
    private val minUpdateTimeSeconds = 40L
    private val minDistanceMeters = 1f
    private val timeToTryGetLocation = 60 * 1000L //1 минута
    /**
     * Holds the pending check jobs by checklist. It is read and written only from coroutines on
     * the main dispatcher and from methods they call, so the map stays on one thread.
     */
    private val needLocationMap: MutableMap<ChecklistStatus, Job> = mutableMapOf()

    /**
     * Holds at most the latest fix with accuracy under 200 metres. It is cleared and refilled
     * under its own lock because onLocationUpdate writes it from the IO dispatcher.
     */
    private var actualLocationSet: MutableSet<Location> = mutableSetOf()

    private var locationServiceListener: LocationServiceListener? = null

    fun setLocationServiceListener(listener: LocationServiceListener?) {
        locationServiceListener = listener
    }

    private val job = SupervisorJob()

    /**
     * One code is shared by all checks and reset to 0 when each check starts. The code sets 0b01
     * for no provider, 0b10 for a fix that is too old or earlier than the checklist start, 0b100
     * for accuracy of 200 m or worse, and 0b11 for no fix at all.
     */
    private var reasonCodeOfWrongLocation = 0

    /**
     * SupervisorJob keeps a failing child from cancelling its siblings, and coroutines launched
     * without a dispatcher run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate() {
        createChannel()
        setNotification()
        // Checklists left in TRYING_GET_COORDINATES have no check job in this new instance, so
        // they move to NEED_COORDINATES_FROM_DB.
        changeTryingChecklistStatusToNeedFromDb()
    }

    /**
     * START_SERVICE is the default only when the intent or its extras are null, as after a sticky
     * restart. Extras without the key give 0, which falls to the empty else branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =

        when (intent?.extras?.getInt(SERVICE_TASK) ?: START_SERVICE) {
            START_SERVICE -> {
                tryToGetCoordinatesForChecklists()
            }
            STOP_SERVICE -> {
                stopSelf()
            }
            else -> {
            }
        }.let {
            // The when result is discarded, and the return value, which sets restart behaviour,
            // comes from the base Service.
            super.onStartCommand(intent, flags, startId)
        }

    override fun onBind(intent: Intent?): IBinder? {

        Log.e("LocationUpdate", " Координата записывается")

        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Cleared so that callbacks do not reach a client that has unbound.
        locationServiceListener = null
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        stopListenLocation()

        Log.e("LocationUpdate", " Координата не записывается ")
        // Cancels running checks and any pending database writes launched in this scope.
        job.cancelChildren()
        super.onDestroy()
    }

    private fun stopListenLocation() {
        gpsRepository.setLocationListener(null)
        gpsRepository.stopListen()
    }

    private fun initLocationSearching() {
        gpsRepository.setLocationListener(this)
        gpsRepository.startListen(minUpdateTimeSeconds, minDistanceMeters)
    }

    private fun tryToGetCoordinatesForChecklists() {
        // Without fine location permission the command does nothing, and the checklists stay in
        // NEED_COORDINATES.
        if (PermissionTool.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION))
            launch {
                withContext(Dispatchers.IO) {
                    // Each status returned by this call gets its own check.
                    checklistRepository.getAndUpdateChecklistStatus(ChecklistStatus.NEED_COORDINATES, ChecklistStatus.TRYING_GET_COORDINATES)
                }.forEach { checkAbilityBindCoordinates(it) }
            }
    }

    private fun checkAbilityBindCoordinates(checklistStatus: ChecklistStatus) {
        reasonCodeOfWrongLocation = 0

        // The launch argument is evaluated before putIfNotHave runs, so the check coroutine has
        // already started at that point.
        needLocationMap.putIfNotHave(
            checklistStatus, launch {

                // With a provider, the check waits three minutes so that fixes can arrive; without
                // one, it proceeds at once with reason 0b01.
                if (gpsRepository.hasProvider())
                    delay(THREE_MINUTES) //задержка на 3 минуты
                else
                    reasonCodeOfWrongLocation = 0b01

                gpsRepository.requestCurrentLocation()

                val currentLocation: Location? = gpsRepository.getLastKnownLocation()

                // For example, at 1,000,000 seconds the query covers locations stored since
                // 999,820.
                val locationsFromDb: List<UserLocation> =
                    userLocationRepository.getLastThreemMinutesLocation(System.currentTimeMillis() / 1000 - THREE_MINUTES_FOR_CHECK)

                if (locationsFromDb.isNotEmpty()) {
                    // Stored times and startTime are both in seconds, and a stored fix older than
                    // the checklist start falls back to the device's last known fix.
                    if (locationsFromDb.first().time >= checklistStatus.startTime) {
                        saveChecklistsWithCoordinates(locationsFromDb.first())
                    } else {
                        Log.d("locationsFromDb", "Ошибочная координата: факт времени currentLocation  ")
                        currentLocation(currentLocation, checklistStatus)
                    }
                } else
                    currentLocation(currentLocation, checklistStatus)

                // Removing a missing key does nothing, so this line also runs correctly after a
                // save has already cleared the map.
                needLocationMap.remove(checklistStatus)//удаляем проверенный чек лист
            }
        )
    }


    private fun currentLocation(it: Location?, status: ChecklistStatus) {
        it?.let {
            // Accuracy is the estimated radius in metres. A fix must be under 200 m, less than 180
            // seconds old and not earlier than the checklist start. For example, at 1000 s a fix
            // time of 850,000 ms gives 850 s and an age of 150 s, and it is accepted if startTime
            // is at most 850.
            if (it.accuracy < 200)
                if ((it.time ) / 1000 >= status.startTime && System.currentTimeMillis() / 1000 - it.time / 1000 < THREE_MINUTES_FOR_CHECK ) {
                    Log.d("locationsFromDb", "it.time >= status.startTime  " + it.latitude + it.longitude)
                    saveChecklistsWithCoordinates(it)
                } else {
                    Log.d(
                        "locationsFromDb", "Ошибочная координата: факт времени  " + it.latitude + it.longitude)
                    // The code is set only while it is still 0, so an earlier 0b01 for a missing
                    // provider is kept.
                    if (reasonCodeOfWrongLocation == 0b00)
                        reasonCodeOfWrongLocation = 0b10
                    saveChecklistsReasonCodeofWrongLocation(status)
                }
            else {
                Log.d(
                    "locationsFromDb", "Ошибочная координата: факт точности  " + it.latitude + it.longitude)
                if (reasonCodeOfWrongLocation == 0b00)
                    reasonCodeOfWrongLocation = 0b100
                saveChecklistsReasonCodeofWrongLocation(status)
            }
        } ?: run {
            // A null fix overwrites any earlier code with 0b11.
            reasonCodeOfWrongLocation = 0b11
            saveChecklistsReasonCodeofWrongLocation(status)
            Logger.i(TAG, "device doesn't can find location or location module is disabled")
        }
    }

    /**
     * Cancels the check job for this one checklist, which is the job calling it, then stores the
     * reason code and moves the checklist to NEED_COORDINATES_FROM_DB. The writes are launched in
     * the service scope, not in that job, so the cancellation does not stop them. With an empty
     * map the call does nothing.
     */
    private fun saveChecklistsReasonCodeofWrongLocation(checklistStatus: ChecklistStatus) {
        if (needLocationMap.isNotEmpty()) {
            needLocationMap.entries.forEach { entry ->
                if (entry.key == checklistStatus)
                    entry.value.cancel()
            }
            Logger.d(TAG, "saveChecklistsReasonCodeofWrongLocation ${reasonCodeOfWrongLocation} ")
            needLocationMap.remove(checklistStatus)
            checklistStatus.reasonCodeOfWrongLocationClose = reasonCodeOfWrongLocation
            launch(Dispatchers.IO) {
                Logger.d(TAG, "checklistStatus.reasonCodeOfWrongLocation ${reasonCodeOfWrongLocation} ")
                checklistRepository.updateChecklistStatus(checklistStatus)
                markChecklistAsNeedDbCoordinates(checklistStatus)
            }
        }

    }

    /**
     * Applies one stored fix to every checklist still pending, not only the caller's. With checks
     * A and B waiting, A's fix marks both IS_READY with the same coordinates, and B's job is
     * cancelled during its delay.
     */
    private fun saveChecklistsWithCoordinates(locationsFromDb: UserLocation) {

        if (needLocationMap.isNotEmpty()) {
            // The keys are copied before the clear so that the list survives emptying the map.
            val updatableStatuses = needLocationMap.keys.toList()

            needLocationMap.entries.forEach { entry ->
                entry.value.cancel()
            }
            needLocationMap.clear()

            updatableStatuses.forEach { status ->
                status.timeLastCoordinate = locationsFromDb.time
                status.locationAccuracy = locationsFromDb.accuracy
                status.reasonCodeOfWrongLocationClose = reasonCodeOfWrongLocation
                status.closeLat = locationsFromDb.latitude
                status.closeLong = locationsFromDb.longitude
                status.status = ChecklistStatus.IS_READY

                if (!status.locationFromDb)
                    status.locationFromDb = false
            }

            // The listener and the sync service are notified only after the batch write has been
            // joined, on the main thread.
            launch(Dispatchers.IO) {
                checklistRepository.updateChecklistStatuses(updatableStatuses)
            }.let { updateJob ->
                launch {
                    updateJob.join()
                    if (updateJob.isCompleted) {
                        locationServiceListener?.locationWasReceived()
                        ChecklistSyncService.startService(this@LocationService)
                    }
                }
            }
        }
    }

    /**
     * Does the same as the UserLocation overload for a device fix, whose time is in milliseconds
     * rather than stored seconds. A null fix gives zero values.
     */
    private fun saveChecklistsWithCoordinates(it: Location?) {
        if (needLocationMap.isNotEmpty()) {
            val updatableStatuses = needLocationMap.keys.toList()

            needLocationMap.entries.forEach { entry ->
                entry.value.cancel()
            }
            needLocationMap.clear()

            updatableStatuses.forEach { status ->
                status.timeLastCoordinate = it?.time ?: 0
                status.locationAccuracy = it?.accuracy ?: 0f
                status.reasonCodeOfWrongLocationClose = reasonCodeOfWrongLocation
                status.closeLat = it?.latitude ?: 0.0
                status.closeLong = it?.longitude ?: 0.0
                status.status = ChecklistStatus.IS_READY
                if (!status.locationFromDb)
                    status.locationFromDb = false
            }

            launch(Dispatchers.IO) {
                checklistRepository.updateChecklistStatuses(updatableStatuses)
            }.let { updateJob ->
                launch {
                    updateJob.join()
                    if (updateJob.isCompleted) {
                        locationServiceListener?.locationWasReceived()
                        ChecklistSyncService.startService(this@LocationService)
                    }
                }
            }
        }
    }

    /**
     * Writes the status on IO, then on the main thread tells the listener that the checklist waits
     * for database coordinates.
     */
    private fun markChecklistAsNeedDbCoordinates(checklistStatus: ChecklistStatus) {
        checklistStatus.status = ChecklistStatus.NEED_COORDINATES_FROM_DB
        launch(Dispatchers.IO) {
            checklistRepository.updateChecklistStatus(checklistStatus)
        }.let { updateJob ->
            launch {
                updateJob.join()
                if (updateJob.isCompleted)
                    locationServiceListener?.needFromDbUpdate()
            }
        }
    }

    private fun changeTryingChecklistStatusToNeedFromDb() {
        launch(Dispatchers.IO) {
            checklistRepository.getAndUpdateChecklistStatus(ChecklistStatus.TRYING_GET_COORDINATES, ChecklistStatus.NEED_COORDINATES_FROM_DB)
        }.let { updateJob ->
            launch {
                updateJob.join()
                if (updateJob.isCompleted)
                    locationServiceListener?.needFromDbUpdate()
            }
        }
    }

    /**
     * Channels exist only from Android O, and IMPORTANCE_MIN keeps the ongoing notification
     * unobtrusive.
     */
    private fun createChannel() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel =
                NotificationChannel(
                    ServiceData.locationChannel, ServiceData.locationChannel,
                    NotificationManager.IMPORTANCE_MIN
                )
            mChannel.apply {
                enableLights(true)
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Called from onCreate so that startForeground runs soon after startForegroundService, as
     * Android requires.
     */
    private fun setNotification() {
        startForeground(
            ServiceData.locationId,
            NotificationCompat.Builder(this, ServiceData.locationChannel)
                .setOngoing(true)
                .setContentTitle(getString(R.string.service_location_notification_title))
                .setSmallIcon(R.mipmap.ic_launcher)
                .addAction(getNotificationStopAction())
                .build()
        )
    }

    /**
     * The action sends STOP_SERVICE back to onStartCommand. FLAG_UPDATE_CURRENT reuses any
     * existing pending intent with the same request code and replaces its extras.
     */
    private fun getNotificationStopAction(): NotificationCompat.Action {
        val pendingIntent =
            PendingIntent.getService(
                this,
                STOP_SERVICE,
                Intent(this, LocationService::class.java).apply {
                    putExtra(SERVICE_TASK, STOP_SERVICE)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        return NotificationCompat.Action(0, getString(R.string.common_stop), pendingIntent)
    }

    /**
     * The stored time is the current wall clock in seconds, not the fix time, and a null provider
     * is stored as an empty string.
     */
    private fun saveUserCoordinates(location: Location) {

        // Errors from the insert are only logged through invokeOnCompletion, and nothing awaits
        // the result.
        async(Dispatchers.IO) {
            userLocationRepository.insert(
                UserLocation(
                    Date().getTimeInSeconds(),
                    location.latitude,
                    location.longitude,
                    location.provider.orEmpty(),
                    location.accuracy
                )
            )
        }.invokeOnCompletion { cause ->
            cause?.let {
                Logger.e(TAG, cause.message ?: cause.toString(), cause)
            }
        }

        Logger.i(TAG, "recent location: ${location.latitude}, ${location.longitude}")
    }

    /**
     * Formats epoch milliseconds as year.month.day hour:minute in the default locale and time
     * zone.
     */
    fun convertLongToTime(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        return format.format(date)
    }


    /**
     * Методы GpsListener
     */

    override fun onLocationUpdate(location: Location) {
        // Runs on IO. Only fixes under 200 m are kept and stored; other fixes are logged and
        // dropped.
        launch(Dispatchers.IO) {
            userLocationRepository.getLastThreeLocation()
            if (location.accuracy < 200) {
                synchronized(actualLocationSet) {
                    actualLocationSet.clear()
                    actualLocationSet.add(location)
                }
                saveUserCoordinates(location)
                Log.d(
                    "LocationUpdate", "${location.latitude} Координата, хорошая"
                )
            } else
                Log.d("LocationUpdateWitoutChk", "${location.latitude} координата кривая")

        }
    }

    override fun onLocationFailure(throwable: Throwable) {
        Log.d("onLocationFailure", "$throwable" + " чет пошло не так")
    }

    /**
     * Методы binder
     */

    inner class LocationServiceBinder : Binder() {
        val service: LocationService get() {
            // Binding and reading service is the only thing that starts GPS listening. A start
            // command does not start it. Each call registers this service as the listener again.
            initLocationSearching()
            Log.e("LocationUpdate", " Координата записывается2")
            return this@LocationService
        }
    }

    /**
     * Callbacks run on the main thread. locationWasReceived follows the write of ready checklists,
     * and needFromDbUpdate follows a move of checklists to NEED_COORDINATES_FROM_DB.
     */
    interface LocationServiceListener {
        fun locationWasReceived()
        fun needFromDbUpdate()
    }

}

/*
 * Runs plan synchronization as a foreground service that executes queued jobs one at a time while
 * the network is up. Each start command queues a new PlansServiceJob and shows an ongoing progress
 * notification. A stop command, or running out of waiting jobs, ends the service with a final
 * notification. Jobs execute on the IO dispatcher, and each normal completion calls
 * doJobIfConnection again, so the queue drains in order. While offline, waiting jobs stay queued
 * until onNetworkConnect reports a connection, with the jobs list and isJobRunning flag
 * coordinating these paths.
 */
package ru.telnelor.mrm.service.plan

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.jetbrains.anko.notificationManager
import org.koin.android.ext.android.get

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.service.BaseBackgroundService
import ru.telnelor.mrm.service.ServiceJob
import ru.telnelor.mrm.service.constant.ServiceData
import ru.telnelor.mrm.toolkit.android.utils.Logger

class PlansSyncService : BaseBackgroundService() {

    /**
     * Every job queued during this service instance stays here, finished ones included, so the
     * final report counts all of them.
     */
    private val jobs = mutableListOf<ServiceJob>()
    private val planRepository: PlanRepository = get()
    private val userRepository: UserRepository = get()
    /**
     * Keeps a second job from starting while one runs; set in doJob and cleared when that job's
     * coroutine body ends.
     */
    private var isJobRunning = false

    /**
     * Refreshes the progress text for the new connectivity state and resumes the queue once the
     * network is back.
     */
    override fun onNetworkConnect(isConnect: Boolean) {
        updateNotification()
        if (isConnect && jobs.isNotEmpty()) {
            doJobIfConnection()
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing extras bundle counts as stop; a bundle without the key yields 0, which matches
        // neither branch, so nothing happens.
        when (intent.extras?.getInt(SERVICE_TASK) ?: STOP_SERVICE) {
            START_SERVICE -> {
                // Each start queues a fresh job, so repeated starts while one is running line up
                // behind it.
                jobs.add(PlansServiceJob(planRepository, userRepository))
                createChannel()
                updateNotification()
                doJobIfConnection()
            }
            STOP_SERVICE -> stopServiceJob(true)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is not supported; the service is driven only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The channel uses ServiceData.planChannel as both id and visible name; channels exist only
     * from API 26, so older versions skip this.
     */
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            with(ServiceData.planChannel) {
                val mChannel =
                    NotificationChannel(this, this, NotificationManager.IMPORTANCE_HIGH)

                mChannel.enableLights(true)
                mChannel.enableVibration(true)

                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * Calling startForeground again with the same id replaces the progress notification, switching
     * its text between progress and no-internet; any earlier finished report is cancelled so both
     * never show together.
     */
    private fun updateNotification() {

        val descId = if (isNetworkConnected())
            R.string.background_loader_service_notification_plan_progress
        else
            R.string.background_loader_service_notification_progress_no_internet_text

        val builder = NotificationCompat.Builder(this, ServiceData.planChannel)
            .setOngoing(true)
            .setContentTitle(getString(R.string.background_loader_service_notification_plan_title_progress))
            .setContentText(getString(descId))
            .setSmallIcon(R.mipmap.ic_launcher)
            .addAction(
                NotificationCompat.Action(
                    0,
                    getString(R.string.common_cancel),
                    getStopPendingIntent()
                )
            )
            .build()

        startForeground(ServiceData.planProgressId, builder)
        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.cancel(ServiceData.planFinishedId)
    }

    /**
     * Request code STOP_SERVICE keeps this PendingIntent apart from the restart one: both target
     * this service and differ only by extras, which Intent equality ignores, so with
     * FLAG_UPDATE_CURRENT a shared code would let one overwrite the other.
     */
    private fun getStopPendingIntent(): PendingIntent {
        val intent = Intent(this, PlansSyncService::class.java).apply {
            putExtra(SERVICE_TASK, STOP_SERVICE)
        }

        return PendingIntent.getService(
            this,
            STOP_SERVICE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * With nothing waiting, the service ends with a normal report; when offline, the waiting job
     * stays queued until onNetworkConnect.
     */
    private fun doJobIfConnection() {
        if (isJobRunning) return
        if (!isHaveJob()) {
            stopServiceJob()
            return
        }

        if (isNetworkConnected()) {
            // first cannot throw here because isHaveJob has just confirmed a waiting job.
            jobs.first { it.status == ServiceJob.Status.WAITING}.also { doJob(it) }
        }
    }

    private fun stopServiceJob(isInterrupt: Boolean = false) {
        finishNotification(isInterrupt)
        stopSelf()
    }

    private fun isHaveJob(): Boolean {
        return jobs.any { it.status == ServiceJob.Status.WAITING }
    }

    private fun doJob(job: ServiceJob) {
        isJobRunning = true
        // async runs in this service's own coroutine scope. The flag resets in finally, so a
        // throwing job cannot block the queue. After a normal return, doJobIfConnection picks the
        // next job or stops the service. An exception skips that call and is logged by the
        // completion handler.
        async {
            try {
                withContext(Dispatchers.IO) { job.execute() }
            } finally {
                isJobRunning = false
            }
            doJobIfConnection()
        }.invokeOnCompletion { t: Throwable? ->
            if (t != null)
                Logger.e(TAG, t.message ?: t.toString(), t)
        }
    }

    private fun finishNotification(isInterrupt: Boolean) {
        val title: Int = if (isInterrupt)
            R.string.background_loader_service_notification_plan_title_stopped
        else
            R.string.background_loader_service_notification_plan_title_finished

        val builder = NotificationCompat.Builder(this, ServiceData.planChannel)
            .setContentTitle(getString(title))
            .setSmallIcon(R.mipmap.ic_launcher)

        // Only a normal finish gets the report; for example, three jobs with two SUCCESS and one
        // FAIL produce lines for 3, 2 and 1 plus a repeat action.
        if (!isInterrupt) {
            val count = jobs.filter { it.status == ServiceJob.Status.FAIL }.count()

            builder.setStyle(
                NotificationCompat.InboxStyle()
                    .addLine(
                        String.format(
                            getString(
                                R.string.background_loader_service_notification_plan_finished_report_all,
                                jobs.size
                            )
                        )
                    )
                    .addLine(
                        getString(
                            R.string.background_loader_service_notification_finished_report_success,
                            jobs.filter { it.status == ServiceJob.Status.SUCCESS }.count()
                        )
                    )
                    .addLine(
                        getString(
                            R.string.background_loader_service_notification_finished_report_failed,
                            count
                        )
                    )
            )


            // The repeat action sends START_SERVICE, which queues a new job rather than rerunning
            // the failed ones.
            if (count > 0)
                builder.addAction(
                    NotificationCompat.Action(
                        0,
                        getString(R.string.common_repeat),
                        getRestartPendingIntent()
                    )
                )
        }

        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(ServiceData.planFinishedId, builder.build())
    }

    /**
     * START_SERVICE serves as the request code for the same reason STOP_SERVICE does in
     * getStopPendingIntent.
     */
    private fun getRestartPendingIntent(): PendingIntent {
        val intent = Intent(this, PlansSyncService::class.java).apply {
            putExtra(SERVICE_TASK, START_SERVICE)
        }

        return PendingIntent.getService(
            this,
            START_SERVICE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        /**
         * These values are both the command codes in the SERVICE_TASK extra and the PendingIntent
         * request codes.
         */
        private const val START_SERVICE = 100
        private const val STOP_SERVICE = 101
        private const val SERVICE_TASK = "SERVICE_TASK"
        const val TAG = "PlansSyncService"

        @JvmStatic
        fun startService(context: Context) {
            val startIntent = Intent(context, PlansSyncService::class.java)
            startIntent.putExtra(SERVICE_TASK, START_SERVICE)
            context.startService(startIntent)
        }

        /**
         * Stopping also goes through onStartCommand, so the stopped notification is posted before
         * stopSelf runs.
         */
        @JvmStatic
        fun stopService(context: Context) {
            val stopIntent = Intent(context, PlansSyncService::class.java)
            stopIntent.putExtra(SERVICE_TASK, STOP_SERVICE)
            context.startService(stopIntent)
        }
    }
}

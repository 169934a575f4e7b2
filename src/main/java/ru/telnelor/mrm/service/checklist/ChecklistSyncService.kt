/*
 * Runs a foreground Android service that uploads checklist statuses not yet synced, one queued job
 * at a time, while the network is connected. onStartCommand dispatches on an integer task extra:
 * start and restart create the channel, show an ongoing progress notification and begin
 * processing, while stop marks an interruption and posts a final notification. Processing refills
 * the pending queue from the repositories before the loop and after each job, skipping jobs
 * already pending or already taken, and the loop runs until the queue is empty. Every job taken is
 * kept in completedJobs, whose statuses drive the summary counts and the repeat action.
 */
package ru.telnelor.mrm.service.checklist

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.notificationManager
import org.koin.android.ext.android.get
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.service.BaseBackgroundService
import ru.telnelor.mrm.service.ServiceJob
import ru.telnelor.mrm.service.constant.ServiceData
import ru.telnelor.mrm.toolkit.android.context.startSupportForegroundService
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds
import java.util.concurrent.LinkedBlockingQueue

class ChecklistSyncService : BaseBackgroundService() {
    private val checklistRepository: ChecklistRepository = get()
    private val checklistsAnswerRepository: ChecklistsAnswerRepository = get()
    private val checklistsCommandRepository: ChecklistsCommandRepository = get()
    private val settingsRepository: SettingsRepository = get()
    private val userRepository: UserRepository = get()
    /**
     * Jobs waiting to run; addJobs is the producer and the IO loop polls from it. Duplicate checks
     * use contains, so ServiceJob equality decides whether one checklist can be queued twice.
     */
    private val jobs = LinkedBlockingQueue<ServiceJob>()
    /**
     * Holds every job polled in this instance, including ones whose execute threw, so they are
     * counted in the summary and never re-queued by addJobs.
     */
    private val completedJobs = LinkedBlockingQueue<ServiceJob>()
    /**
     * Keeps a second processing loop from starting when a reconnect or another start command
     * arrives while one is running.
     */
    private var isWorking = false
    /**
     * Written by a stop command and read in the completion handler, which may run on another
     * thread; when set, that handler does not call stopServiceJob again, so the stopped
     * notification is not replaced by a summary.
     */
    @Volatile
    private var isInterrupted = false

    // region Lifecycle
    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A null extras bundle falls back to STOP_SERVICE, but a bundle without the key yields 0,
        // which matches no branch and does nothing.
        when (intent.extras?.getInt(SERVICE_TASK) ?: STOP_SERVICE) {
            START_SERVICE, RESTART_SERVICE -> startServiceJob()
            STOP_SERVICE -> stopServiceJob(true)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The text is refreshed on any change, but work only resumes on connect; doJobIfConnection
     * checks the network again anyway.
     */
    override fun onNetworkConnect(isConnect: Boolean) {
        updateNotification()
        if (isConnect) doJobIfConnection()
    }
    // endregion

    private fun startServiceJob() {
        // On API 26 and later a notification posted to a channel that was never created is not
        // shown, so the channel must exist before updateNotification.
        createChannel()
        updateNotification()
        doJobIfConnection()
    }

    //region Notification
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = ServiceData.checklistChannel
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableLights(true)
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Each call reposts the foreground notification under the same id, swapping its text, and
     * removes any earlier finished summary so it does not sit beside active progress.
     */
    private fun updateNotification() {
        val text = if (isNetworkConnected()) R.string.background_loader_service_notification_checklist_progress
        else R.string.background_loader_service_notification_progress_no_internet_text

        NotificationCompat.Builder(this, ServiceData.checklistChannel)
            .setOngoing(true)
            .setContentTitle(getString(R.string.background_loader_service_notification_checklist_title_progress))
            .setContentText(getString(text))
            .setSmallIcon(R.mipmap.ic_launcher)
            .addAction(
                NotificationCompat.Action(
                    0,
                    getString(R.string.common_cancel),
                    getStopPendingIntent()
                )
            )
            .build()
            .also { startForeground(ServiceData.checklistProgressId, it) }

        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.cancel(ServiceData.checklistFinishedId)
    }

    private fun getStopPendingIntent(): PendingIntent {
        val intent = Intent(this, ChecklistSyncService::class.java).apply {
            putExtra(SERVICE_TASK, STOP_SERVICE)
        }
        // The task code doubles as the request code, so the stop and restart PendingIntents, which
        // differ only in extras, stay separate under FLAG_UPDATE_CURRENT.
        return PendingIntent.getService(this, STOP_SERVICE, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun finishNotification(isInterrupt: Boolean) {
        val failedSize = completedJobs.filter { it.status != ServiceJob.Status.SUCCESS }.size
        val title = when {
            isInterrupt -> R.string.background_loader_service_notification_checklist_title_stopped
            failedSize > 0 -> R.string.background_loader_service_notification_checklist_title_error

            else -> R.string.background_loader_service_notification_checklist_title_finished
        }

        val builder = NotificationCompat.Builder(this, ServiceData.checklistChannel)
            .setContentTitle(getString(title))
            .setSmallIcon(R.mipmap.ic_launcher)

        // An interrupted run shows only the stopped title, with no counts and no repeat action.
        if (!isInterrupt) {
            val style = NotificationCompat.InboxStyle()
                .addLine(getString(R.string.background_loader_service_notification_checklist_finished_report_all, completedJobs.size))
                .addLine(getString(R.string.background_loader_service_notification_finished_report_success, completedJobs.size - failedSize))
                .addLine(getString(R.string.background_loader_service_notification_finished_report_failed, failedSize))
            builder.setStyle(style)

            if (failedSize > 0)
                builder.addAction(
                    NotificationCompat.Action(
                        0,
                        getString(R.string.common_repeat),
                        getRestartPendingIntent()
                    )
                )
        }

        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(ServiceData.checklistFinishedId, builder.build())
    }

    private fun getRestartPendingIntent(): PendingIntent {
        val intent = Intent(this, ChecklistSyncService::class.java).apply {
            putExtra(SERVICE_TASK, RESTART_SERVICE)
        }
        return PendingIntent.getService(
            this,
            RESTART_SERVICE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
    //endregion

    //region JobProcessing
    private fun doJobIfConnection() {
        if (isNetworkConnected() && !isWorking) {
            isWorking = true
            // When the coroutine finishes, normally or not, the completion handler stops the
            // service unless a stop command already did.
            launch {
                addJobs()
                withContext(Dispatchers.IO) {
                    while (jobs.isNotEmpty()) {
                        try {
                            val job = jobs.poll()
                            // The job is recorded before execute so that a throwing job is still
                            // counted and is excluded by the addJobs in the finally block.
                            completedJobs.put(job)
                            job.execute()
                        } catch (e: Exception) {
                            Logger.e(TAG, e.toString(), e)
                        } finally {
                            // Refilling after each job picks up statuses that became unsynced
                            // during the run; the duplicate check in addJobs keeps finished and
                            // pending jobs from being added again.
                            addJobs()
                        }
                    }
                }
            }.invokeOnCompletion { if (!isInterrupted) stopServiceJob() }
        }
    }

    private suspend fun addJobs() {
        val checklistStatuses = withContext(Dispatchers.IO) {
            // Only statuses whose finishTime is strictly greater than getTimeInSeconds(maxDays)
            // are kept; one equal to that value is skipped.
            val maxDays = settingsRepository.getConfig().maxDayResendAnswer
            val timeInSeconds = getTimeInSeconds(maxDays)

            checklistRepository.getNotSyncedChecklistStatuses()
                .filter { checklistStatus -> checklistStatus.finishTime.toLong() > timeInSeconds }
        }

        withContext(Dispatchers.Default) {
            checklistStatuses.forEach { checklist ->
                ChecklistServiceJob(
                    checklist.startTime.toLong(),
                    checklist.storeId,
                    checklist.checklistId,
                    checklistRepository,
                    checklistsAnswerRepository,
                    checklistsCommandRepository,
                    settingsRepository,
                    userRepository
                ).let {
                    // A job equal to one pending or already taken in this instance is dropped, so
                    // each status runs at most once per service instance.
                    if (!jobs.contains(it) && !completedJobs.contains(it))
                        jobs.put(it)
                }
            }
        }
    }

    /**
     * Defaults to a non-interrupted finish for the completion handler; the stop command passes
     * true, which selects the stopped title.
     */
    private fun stopServiceJob(isInterrupt: Boolean = false) {
        if (isInterrupt) isInterrupted = true
        finishNotification(isInterrupt)
        stopSelf()
    }
    //endregion

    companion object {
        const val TAG = "ChecklistSyncService"
        private const val SERVICE_TASK = "SERVICE_TASK"
        /**
         * These codes are both the task extra values and the PendingIntent request codes.
         */
        private const val START_SERVICE = 100
        private const val STOP_SERVICE = 101
        private const val RESTART_SERVICE = 102

        @JvmStatic
        fun startService(context: Context) {
            val intent = Intent(context, ChecklistSyncService::class.java).apply {
                putExtra(SERVICE_TASK, START_SERVICE)
            }
            context.startSupportForegroundService(intent)
        }

        @JvmStatic
        fun stopService(context: Context) {
            val intent = Intent(context, ChecklistSyncService::class.java).apply {
                putExtra(SERVICE_TASK, STOP_SERVICE)
            }
            // Stopping goes through onStartCommand with STOP_SERVICE, so the stopped notification
            // is posted before stopSelf.
            context.startService(intent)
        }
    }
}

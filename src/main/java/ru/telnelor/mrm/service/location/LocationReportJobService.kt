/*
 * Job that sends the locally collected user locations to the server in batches of up to 500 rows
 * and deletes each batch after its request. startService plans it as a periodic job that needs any
 * network. onStartJob runs the work on IO inside a coroutine and reports the outcome with
 * jobFinished, and onStopJob cancels that work. Because each batch is deleted only after its own
 * request, a failure midway leaves the failed batch and the later rows for the next run.
 */
package ru.telnelor.mrm.service.location

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.get

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository
import ru.telnelor.mrm.toolkit.android.utils.Logger

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

/**
 * Периодически отправляет накопленные координаты пользователя (set_geo) и удаляет отправленные.
 */
class LocationReportJobService : JobService(), CoroutineScope {

    private val userLocationRepository: UserLocationRepository = get()
    private val userRepository: UserRepository = get()

    /**
     * onStopJob cancels only this job's children, so the scope itself stays active.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onStartJob(params: JobParameters?): Boolean {
        launch {
            val sent = try {
                withContext(Dispatchers.IO) { sendLocations() }
                true
            } catch (throwable: Throwable) {
                Logger.e(TAG, throwable.message ?: throwable.toString(), throwable)
                false
            }
            // A failed send is rescheduled by the system with back-off.
            jobFinished(params, !sent)
        }
        // Returning true tells JobScheduler that the work continues in the coroutine and that
        // jobFinished will be called later.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        job.cancelChildren()
        // Returning true asks the system to reschedule the stopped job.
        return true
    }

    private suspend fun sendLocations() {
        val user = userRepository.getUser()
        // Bounded by the stored count, so rows that could not be deleted are not sent forever.
        val batches = (userLocationRepository.getLocationsCount() + LOCATIONS_LIMIT - 1) / LOCATIONS_LIMIT
        // Ceiling division: 1001 stored rows with a limit of 500 give (1001 + 499) / 500 = 3
        // batches, and 0 rows give 0, so nothing is sent.
        repeat(batches) {
            val locations = userLocationRepository.getLocations(LOCATIONS_LIMIT)
            // Ends the whole send once no rows are left, even before the counted batches are used
            // up.
            if (locations.isEmpty()) return
            executeRequest(userLocationRepository.sendAsync(locations, user))
            userLocationRepository.delete(locations.toMutableList())
        }
    }

    companion object {
        const val TAG = "LocationReportJobService"
        private const val JOB_ID = 2001
        private const val LOCATIONS_LIMIT = 500

        /**
         * Plans the periodic report with the interval of Config.locationMinutesInterval (at least
         * 15 minutes, the JobScheduler minimum). A job already planned is kept.
         */
        @JvmStatic
        fun startService(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // A pending job with this id is left as it is, so a changed interval takes effect only
            // after that job is gone.
            if (scheduler.allPendingJobs.any { it.id == JOB_ID }) return
            val minutes = (context.applicationContext as Application)
                .get<SettingsRepository>().getConfig().locationMinutesInterval
            // Intervals below 15 minutes are raised to 15: a configured 5 becomes 15, and 30 stays
            // 30, which is 1,800,000 ms.
            val jobInfo = JobInfo.Builder(JOB_ID, ComponentName(context, LocationReportJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(TimeUnit.MINUTES.toMillis(maxOf(minutes, 15).toLong()))
                .build()
            scheduler.schedule(jobInfo)
        }
    }
}

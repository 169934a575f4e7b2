/*
 * Exercises the background sync pieces under Robolectric against the test server: the checklist
 * job and sync service, the plans job and job cache, the location service and location report job,
 * and the Wi-Fi connection service. login() runs before each test and stores a freshly logged-in
 * user in UserRepository. The jobs read the login and token for their requests from there. Setup
 * and checks reach Koin repositories through io {}. Results are verified both in the local
 * database and by asking the server again through the app's own request methods.
 */
package ru.telnelor.mrm.service

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.webkit.MimeTypeMap
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowJobService
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.data.repositories.auth.AuthRepository
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository
import ru.telnelor.mrm.feature.checklist.questions.QuestionsContract
import ru.telnelor.mrm.service.checklist.ChecklistServiceJob
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.service.constant.ServiceData
import ru.telnelor.mrm.service.location.LocationReportJobService
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.service.plan.PlansServiceJob
import ru.telnelor.mrm.service.wifi.WifiServiceConnection
import ru.telnelor.mrm.testing.AppDriver.io
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.UUID

/** The background services against the server stand-in, as user sokolova.ei (stores 1001-1006). */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * Re-read on each use. Koin's get() is an extension called on it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * In seconds, the unit used for checklist times and plan days.
     */
    private val now get() = System.currentTimeMillis() / 1000
    private lateinit var user: User


    @Before
    fun login() {
        // Read once before any request is made; its value is not used.
        Host.server
        // Robolectric's MimeTypeMap knows no extensions; the photo upload asks it for the type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val info = io { executeRequest(app.get<AuthRepository>().login(LOGIN, "Sokolova!Tula-2024", "test")) }
        // The id and token come from the login reply, and the device matches the one sent at
        // login.
        user = User().apply { id = info.id; domainLogin = LOGIN; token = info.token; device = "test" }
        app.get<UserRepository>().setUser(user)
    }

    /**
     * A run that started 10 minutes ago, was first answered 500 s ago and finished a minute ago,
     * for store 1001 and checklist 11. It is saved before being returned.
     */
    private fun checklist(status: Int) = ChecklistStatus(now - 600, 1001, 11, status)
        .apply { finishTime = now - 60; firstAnswerTime = now - 500 }
        .also { io { app.get<ChecklistRepository>().insertChecklistStatus(it) } }

    private fun photo(cl: ChecklistStatus, id: String, exists: Boolean): AnswersPhoto {
        // createTempFile reserves a unique name. Deleting the file frees the path for copyTo, or,
        // when exists is false, leaves a path with no file behind it.
        val file = File.createTempFile(id, ".png").apply { delete() }
        if (exists) File("stubs/server/photos/501.png").copyTo(file)
        // Status 0 is unsent. The job later sets 1 after an upload and 2 for a missing file.
        return AnswersPhoto(id, cl.startTime, cl.storeId, cl.checklistId, 1101, file.path, UUID.randomUUID().toString(), 0)
            .also { io { app.get<ChecklistsAnswerRepository>().insertAnswersPhoto(it) } }
    }

    /**
     * Koin fills the five dependency arguments by type, and execute runs inside io.
     */
    private fun runChecklistJob(cl: ChecklistStatus) = ChecklistServiceJob(
        cl.startTime, cl.storeId, cl.checklistId, app.get(), app.get(), app.get(), app.get(), app.get()
    ).also { io { it.execute() } }

    /**
     * The !! fails the test if the status row is gone.
     */
    private fun stored(cl: ChecklistStatus) = io { app.get<ChecklistRepository>().getChecklistStatus(cl.startTime, cl.storeId, cl.checklistId)!! }

    private fun photoStatuses(cl: ChecklistStatus) = io {
        app.get<ChecklistsAnswerRepository>().getAnswersPhotos(cl.startTime, cl.storeId, cl.checklistId).associate { it.id to it.status }
    }

    @Test
    fun checklistJobSendsAnswersThenPhotosAndMarksMissingFile() {
        val cl = checklist(ChecklistStatus.IS_READY)
        // Stored as the questions screen stores them: 1101 Нет with its command, 1102 Да without one.
        val questions = app.get<QuestionsContract.Interactor>()
        // Saved through the questions interactor, which also sets the run's first answer time.
        io { questions.saveAnswer(Answer(cl.startTime, cl.storeId, cl.checklistId, 1101, 0, now)) }
        val firstAnswerTime = stored(cl).firstAnswerTime
        // The pause is over a second, so a later save falls in a new second and would change
        // firstAnswerTime if it were overwritten.
        Thread.sleep(1_100)
        io {
            questions.saveAnswersCommand(cl.startTime, cl.storeId, cl.checklistId, 1101, "Вымыть входную группу", 2)
            questions.saveAnswer(Answer(cl.startTime, cl.storeId, cl.checklistId, 1102, 1, now))
        }
        // Later saves keep the time of the first answer.
        assertEquals(firstAnswerTime, stored(cl).firstAnswerTime)
        photo(cl, "svc-sent", true)
        photo(cl, "svc-lost", false)
        // One run sends the answers, the command and the photos, and ends with ALL_WAS_SEND.
        assertEquals(ServiceJob.Status.SUCCESS, runChecklistJob(cl).status)
        assertEquals(ChecklistStatus.ALL_WAS_SEND, stored(cl).status)
        // The server got both answers (answers, yes, no a question) and the one command.
        val at = java.util.Date(cl.startTime * 1000)
        // A question report for that day, user and store reads the saved answers back from the
        // server.
        val report = io { executeRequest(app.get<ReportRepository>().requestQuestionAsync(at, at, listOf(user.id), listOf(cl.storeId), emptyList(), null, cl.storeId, 0, 0, user)) }
        // Takes columns 2 to 4 of each question row, with the summary dropped: 1101 answered no,
        // 1102 answered yes.
        assertEquals(listOf(listOf("1", "0", "1"), listOf("1", "1", "0")), report.rows.dropLast(1).map { it.subList(2, 5) })
        val commands = io { executeRequest(app.get<ChecklistsAnswerRepository>().getCommandsAsync(at, user)) }.filter { it.startTime == cl.startTime }
        // The command id joins the store, checklist, question and start time.
        assertEquals(listOf("1001_11_1101_${cl.startTime}" to "Вымыть входную группу"), commands.map { it.id to it.textCommand })
        // The existing photo was sent (1), and the missing one is marked 2.
        assertEquals(mapOf("svc-sent" to 1, "svc-lost" to 2), photoStatuses(cl))
        val url = "${Host.server.url()}app2/api.php?method=getfile&sessionid=${user.token}&idfile=svc-sent&userlogin=$LOGIN"
        // The server serves the uploaded photo by its id.
        assertEquals(200, io { (URL(url).openConnection() as HttpURLConnection).responseCode })
        // A run whose status is gone, as a job deletes the too old ones, has nothing to send.
        assertEquals(ServiceJob.Status.SUCCESS, runChecklistJob(ChecklistStatus(now - 900, 1001, 11, ChecklistStatus.IS_READY)).status)
    }

    @Test
    fun failedPhotoUploadLeavesChecklistForNextRun() {
        // Answers and commands already count as sent, so only the photo is left to upload.
        val cl = checklist(ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND)
        photo(cl, "svc-fail", true)
        // Swapping in a user with a bad token makes the upload fail.
        app.get<UserRepository>().setUser(User().apply { domainLogin = LOGIN; token = "expired" })
        assertEquals(ServiceJob.Status.FAIL, runChecklistJob(cl).status)
        // The status, the photo's 0 and the not-synced entry all remain, so the next run retries.
        assertEquals(ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND, stored(cl).status)
        assertEquals(mapOf("svc-fail" to 0), photoStatuses(cl))
        assertTrue(io { app.get<ChecklistRepository>().getNotSyncedChecklistStatuses() }.any { it.startTime == cl.startTime })
    }

    @Test
    fun checklistSyncServiceWaitsForNetworkThenReportsResult() {
        val cl = checklist(ChecklistStatus.IS_READY)
        // startService queues the intent that nextStartedService passes to the built service.
        ChecklistSyncService.startService(app)
        val controller = Robolectric.buildService(ChecklistSyncService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        val progress = shadowOf(controller.get()).lastForegroundNotification
        // Before any connectivity broadcast, the foreground notification reports no internet.
        assertEquals(app.getString(R.string.background_loader_service_notification_progress_no_internet_text),
            progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The connectivity broadcast lets the service start syncing.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(Host.waitFor { notifications.getNotification(ServiceData.checklistFinishedId) != null })
        assertEquals(app.getString(R.string.background_loader_service_notification_checklist_title_finished),
            notifications.getNotification(ServiceData.checklistFinishedId).extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(ChecklistStatus.ALL_WAS_SEND, stored(cl).status)
        // The service stops itself after the sync.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun plansJobSendsWaitingPlans() {
        // Tomorrow at 00:00:00, in seconds, is the plan day.
        val day = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
        }.timeInMillis / 1000
        val plans = app.get<PlanRepository>()
        val sent = PlanSync(1002, day, PlanSync.ACTION_CREATE)
        io { plans.insertPlanSync(listOf(sent)) }
        // A change queued while the job sends, in the same second as the sent row, waits for the next run.
        val queued = PlanSync(1005, day, PlanSync.ACTION_DELETE, sent.created)
        // Passes every call to the real repository, and inserts the queued row while addPlansAsync
        // is sending.
        val sending = object : PlanRepository by plans {
            override fun addPlansAsync(list: List<PlanSync>, user: User) = plans.addPlansAsync(list, user).also { plans.insertPlanSync(listOf(queued)) }
        }
        val job = PlansServiceJob(sending, app.get()).also { io { it.execute() } }
        assertEquals(ServiceJob.Status.SUCCESS, job.status)
        // Only the sent row is removed; the queued one stays for the next run.
        assertEquals(listOf(queued), io { plans.getPlansForSync() })
        // The server now holds an undeleted plan for store 1002 on that day.
        assertTrue(io { executeRequest(plans.getAll(java.util.Date(), user)) }.any { it.storeId == 1002L && it.plantime == day && it.deleted == 0 })

        // The job cache hands a key's jobs back in the order they came; they need not be Comparable.
        val checklistJob = ChecklistServiceJob(now, 1001, 11, app.get(), app.get(), app.get(), app.get(), app.get())
        listOf(checklistJob, job).forEach { ServiceJobCache.addJob("sync", it) }
        // A third get on the drained key returns null.
        assertEquals(listOf(checklistJob, job, null), List(3) { ServiceJobCache.getJob("sync") })
    }

    @Test
    fun locationServiceStoresLocationsAndStopsFromNotification() {
        // Creating the service posts its foreground notification.
        val controller = Robolectric.buildService(LocationService::class.java).create()
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals(app.getString(R.string.service_location_notification_title),
            notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // A single GPS fix is passed straight to the service.
        controller.get().onLocationUpdate(Location("gps").apply {
            latitude = 54.19; longitude = 37.61; accuracy = 15f; time = System.currentTimeMillis()
        })
        // The location is stored asynchronously, so the test waits for a count of 1.
        assertTrue(Host.waitFor { io { app.get<UserLocationRepository>().getLocationsCount() } == 1 })
        // Replays the intent of the notification's first action, which stops the service.
        controller.withIntent(shadowOf(notification.actions[0].actionIntent).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun locationReportSendsStoredLocationsAndRemovesThem() {
        val locations = app.get<UserLocationRepository>()
        // Three locations, 1, 2 and 3 minutes old.
        io { (1..3).forEach { locations.insert(UserLocation(now - it * 60, 54.19, 37.61, "gps", 10f)) } }
        LocationReportJobService.startService(app)
        // Starting the service schedules exactly one job.
        assertEquals(1, app.getSystemService(JobScheduler::class.java).allPendingJobs.size)
        val service = Robolectric.buildService(LocationReportJobService::class.java).create().get()
        // True means the work goes on asynchronously and the job finishes later. Null params are
        // passed.
        assertTrue(service.onStartJob(null))
        val shadow = Shadow.extract<ShadowJobService>(service)
        assertTrue(Host.waitFor { shadow.isJobFinished })
        // A successful send asks for no reschedule, and the next line checks that the store is
        // empty.
        assertFalse(shadow.isRescheduleNeeded)
        assertEquals(0, io { locations.getLocationsCount() })
    }

    @Test
    fun wifiServiceTellsListenerWhenConnectionDrops() {
        val service = Robolectric.buildService(WifiServiceConnection::class.java).create().get()
        // The service starts out connected.
        assertTrue(service.isConnected())
        val told = mutableListOf<Boolean>()
        service.setServiceListener(object : WifiServiceConnection.ServiceListener {
            override fun enternet(connection: Boolean) { told += connection }
        })
        // Clearing the active network and broadcasting the change simulates a dropped connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The listener must be told exactly once, with false.
        assertTrue(Host.waitFor(15_000) { told == listOf(false) })
        assertFalse(service.isConnected())
    }

    companion object {
        private const val LOGIN = "sokolova.ei"
    }
}

/*
 * Uploads one locally stored checklist run, keyed by start time, store id and checklist id, to the
 * server as a ServiceJob. execute reads the run's stored status and prunes statuses older than the
 * configured resend window. It then moves the status forward: first it posts answers and commands
 * in one request, then it uploads pending answer and command photos, then it marks the run fully
 * sent. The status is saved after each stage, so a run that throws midway resumes from the saved
 * stage next time. Two jobs with the same three keys compare equal.
 */
package ru.telnelor.mrm.service.checklist

import java.io.File
import java.util.Date

import kotlinx.coroutines.coroutineScope

import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistSetAnswerRequest
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.service.ServiceJob
import ru.telnelor.mrm.service.ServiceJob.Status
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.kotlin.retry
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class ChecklistServiceJob(
    private val startTime: Long,
    private val storeId: Long,
    private val checklistId: Long,
    private val checklistRepository: ChecklistRepository,
    private val checklistsAnswerRepository: ChecklistsAnswerRepository,
    private val checklistsCommandRepository: ChecklistsCommandRepository,
    private val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository
) : ServiceJob {

    /**
     * Readable by callers but set only by execute: it stays WAITING until execute ends, then
     * becomes SUCCESS or FAIL.
     */
    override var status: Status = Status.WAITING
        private set

    override suspend fun execute() {
        coroutineScope {
            // This local shadows the property and is copied to it only at the end, so callers
            // never see a value from partway through.
            var status = Status.SUCCESS
            try {
                val checklistStatus =
                    checklistRepository.getChecklistStatus(startTime, storeId, checklistId)
                val days = settingsRepository.getConfig().maxDayResendAnswer
                checklistRepository.deleteOldChecklistStatuses(days)
                // Used as a cutoff against finishTime below: runs that finished before it are not
                // resent.
                val seconds = days.getTimeInSeconds()

                when {
                    // A missing status or a run that is too old gives SUCCESS without any network
                    // call.
                    checklistStatus == null || checklistStatus.finishTime < seconds -> {
                        status = Status.SUCCESS
                    }
                    else -> {
                        // 50: answers are stored locally but not sent yet
                        if (checklistStatus.status == ChecklistStatus.IS_READY) {
                            // If this throws, the update below is skipped, so the status stays
                            // IS_READY and the whole request is sent again on the next run.
                            sendAnswer(checklistStatus)
                            checklistStatus.status = ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND
                            updateChecklist(checklistStatus)
                        }
                        // 100: answers are sent, photos are still pending
                        if (checklistStatus.status == ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND) {
                            sendAnswerPhotos()
                            sendCommandPhotos()
                        }
                        // Any other status is also set to ALL_WAS_SEND here, and sentTime is
                        // refreshed.
                        checklistStatus.status = ChecklistStatus.ALL_WAS_SEND
                        checklistStatus.sentTime = Date().getTimeInSeconds()
                        updateChecklist(checklistStatus)
                    }
                }
            } catch (throwable: Throwable) {
                // Every error from repositories, network or files is logged and turned into FAIL
                // instead of being thrown to the caller.
                Logger.d(TAG, throwable.message ?: throwable.toString(), throwable)
                status = Status.FAIL
            }
            this@ChecklistServiceJob.status = status
        }
    }

    /**
     * Builds a single request from the saved location and timing fields plus the run's answers and
     * cached commands, and sends it with the current user.
     */
    @Throws(MrmApiError::class)
    private suspend fun sendAnswer(checklistStatus: ChecklistStatus) {
        val answersWithCommandBy =
            checklistsAnswerRepository.getAnswersWithCommandBy(startTime, storeId, checklistId)

        val commandsBy =
            checklistsCommandRepository.getCachedCommandsBy(startTime, storeId, checklistId)

        val requestData = ChecklistSetAnswerRequest(
            idStore = storeId,
            idChecklist = checklistId,
            startTime = checklistStatus.startTime,
            firstAnswerTime = checklistStatus.firstAnswerTime,
            finishTime = checklistStatus.finishTime,
            startLat = checklistStatus.startLat,
            startLong = checklistStatus.startLong,
            closeLat = checklistStatus.closeLat,
            closeLong = checklistStatus.closeLong,
            locationAccuracy = checklistStatus.locationAccuracy,
            timeLastCoordinate = checklistStatus.timeLastCoordinate,
            reasonCodeOfWrongLocationStart = checklistStatus.reasonCodeOfWrongLocationStart,
            reasonCodeOfWrongLocationClose = checklistStatus.reasonCodeOfWrongLocationClose,
            locationFromDb = checklistStatus.locationFromDb,
            answers = answersWithCommandBy,
            commands = commandsBy
        )
        Logger.d(
            TAG,
            "checklistStatus.reasonCodeOfWrongLocationStart " +
                    "${checklistStatus.reasonCodeOfWrongLocationStart}"
        )
        Logger.d(
            TAG,
            "checklistStatus.reasonCodeOfWrongLocationClose " +
                    "${checklistStatus.reasonCodeOfWrongLocationClose}"
        )
        executeRequest(
            checklistsAnswerRepository.sendAnswersAndCommands(requestData, userRepository.getUser())
        )
    }

    // Photo status: 0 = not sent, 1 = sent, 2 = file is missing
    private suspend fun sendAnswerPhotos() {
        // Only unsent photos are picked, so photos already marked sent or missing are skipped when
        // the job runs again.
        val answersPhotos = checklistsAnswerRepository.getAnswersPhotos(startTime, storeId, checklistId)
            .filter { it.status == AnswersPhoto.STATUS_NOT_SEND }
        // The user is fetched once and reused for every upload.
        val user = userRepository.getUser()
        answersPhotos
            .forEach { answerPhoto ->
                if (File(answerPhoto.path).exists()) {
                    // Each upload goes through retry with 3. If an exception still escapes, the
                    // loop stops: photos after this one stay not sent and execute reports FAIL,
                    // while photos already marked keep their new status.
                    retry(3) {
                        executeRequest(
                            checklistsAnswerRepository.sendAnswersPhotoAsync(
                                answerPhoto,
                                user
                            )
                        )
                    }
                    answerPhoto.status = AnswersPhoto.STATUS_SENT
                    checklistsAnswerRepository.updateAnswersPhoto(answerPhoto)
                } else {
                    // A missing file is marked not found, so it is never retried and does not fail
                    // the job.
                    answerPhoto.status = AnswersPhoto.STATUS_NOT_FOUND
                    checklistsAnswerRepository.updateAnswersPhoto(answerPhoto)
                }
            }
    }

    /**
     * Works the same way as sendAnswerPhotos, but for command photos through the command
     * repository.
     */
    private suspend fun sendCommandPhotos() {
        val commandPhotos = checklistsCommandRepository.getPhotosBy(startTime, storeId, checklistId)
            .filter { it.status == ComplementaryCommandPhoto.STATUS_NOT_SEND }
        val user = userRepository.getUser()
        commandPhotos
            .forEach { commandPhoto ->
                if (File(commandPhoto.path).exists()) {
                    retry(3) {
                        executeRequest(
                            checklistsCommandRepository.sendPhotoAsync(
                                commandPhoto,
                                user
                            )
                        )
                    }
                    commandPhoto.status = ComplementaryCommandPhoto.STATUS_SENT
                    checklistsCommandRepository.updatePhoto(commandPhoto)
                } else {
                    commandPhoto.status = ComplementaryCommandPhoto.STATUS_NOT_FOUND
                    checklistsCommandRepository.updatePhoto(commandPhoto)
                }
            }
    }

    /**
     * Persists the mutated status object so that a later run sees the stage that was reached.
     */
    private fun updateChecklist(checklistStatus: ChecklistStatus) {
        checklistRepository.updateChecklistStatus(checklistStatus)
    }

    companion object {
        const val TAG = "ChecklistServiceJob"
    }

    /**
     * Equality uses only the three run keys and ignores the repositories and the status.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this)
            return true
        if (other !is ChecklistServiceJob)
            return false
        return other.startTime == startTime
                && other.storeId == storeId
                && other.checklistId == checklistId
    }

    /**
     * Combines the same three keys as equals with multiplier 31, so equal jobs get equal hashes.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + storeId.hashCode()
        result = 31 * result + checklistId.hashCode()
        return result
    }
}

/*
 * Loads a checklist for one store visit, identified by startTime, storeId and checklistId, and
 * saves what the user enters for it. getChecklistWithQuestions reads the checklist, its status,
 * the store, recent user locations, saved answers, cached commands and, when allowed, the director
 * answers, then hands them all to ChecklistItemMapper. The save methods write answers, answer
 * photos, per-question commands and free-standing complementary commands through the answer and
 * command repositories. The first write of a session can call saveFirstAnswerTimeWithGeoData,
 * which stamps the first-answer time and picks a start coordinate from recent user locations, the
 * GPS last-known fix or the store's own coordinates, together with a reason code.
 * existAnswersList, firstAnswerSavedFor, cacheDirectorAnswers and reasonCodeOfWrongLocation are
 * mutable state shared across calls, so getChecklistWithQuestions is expected to run before the
 * save methods.
 */
package ru.telnelor.mrm.feature.checklist.questions

import android.location.Location
import android.util.Log
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.model.checklist.DirectorAnswer
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItemMapper
import ru.telnelor.mrm.feature.checklist.questions.models.ChecklistValidationResult
import ru.telnelor.mrm.feature.checklist.questions.models.InvalidAnswer
import ru.telnelor.mrm.toolkit.android.error.LocalException
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

/**
 * Holds per-session state in mutable fields, so one instance is expected to serve one checklist
 * screen at a time; userRepository is passed to BaseInteractor and used here through the inherited
 * userRepository.
 */
class QuestionsInteractor(
    private val checklistRepository: ChecklistRepository,
    private val checklistsAnswerRepository: ChecklistsAnswerRepository,
    private val checklistsCommandRepository: ChecklistsCommandRepository,
    private val gpsRepository: GpsRepository,
    private val storeRepository: StoreRepository,
    private val settingsRepository: SettingsRepository,
    private val userLocationRepository: UserLocationRepository,
    userRepository: UserRepository,
) : BaseInteractor(userRepository), QuestionsContract.Interactor {

    /**
     * Snapshot of the answers stored when the checklist was last loaded. A null or empty list
     * tells the save methods that the checklist had no answers, which lets them try the
     * first-answer geodata save.
     */
    private var existAnswersList: List<AnswerWithPhoto>? = null
    /**
     * Key "startTime_storeId_checklistId" of the last checklist whose first-answer geodata was
     * written; it stops repeated writes while existAnswersList stays empty.
     */
    private var firstAnswerSavedFor: String? = null
    // 0 - ok, 1 - no location provider, 2 - location too old, 3 - no location, 4 - poor accuracy
    private var reasonCodeOfWrongLocation: Int = 0;
    /**
     * Length of the freshness window in seconds (180). It is compared against epoch seconds, never
     * milliseconds.
     */
    private val THREE_MINUTES = 60*3

    /**
     * Builds the screen model. It throws LocalException when the status or the store is missing,
     * and it replaces existAnswersList as a side effect, so a later call resets what the save
     * methods see.
     */
    override suspend fun getChecklistWithQuestions(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        tryRequestDirectorAnswer: Boolean,
    ): ChecklistItem {
        val checklist = checklistRepository.getChecklistWithQuestionsById(checklistId)
        val status =
            checklistRepository.getChecklistStatus(startTime, storeId, checklistId) ?: throw LocalException(
                LocalException.CHECKLIST_STATUS_NOT_FOUND_MESSAGE,
                LocalException.CHECKLIST_STATUS_NOT_FOUND
            )
        val store =
            storeRepository.getStoreById(storeId) ?: throw LocalException(LocalException.STORE_NOT_FOUND_MESSAGE,
                LocalException.STORE_NOT_FOUND)
        val userLocations = userLocationRepository.getLastThreeLocation()
        // Kept in a field, not a local, because saveAnswer and the photo and command savers check
        // it to decide whether this is the first answer.
        existAnswersList = checklistsAnswerRepository.getAnswersWithPhotosBy(startTime, storeId, checklistId)
        val commands =
            checklistsCommandRepository.getCachedCommandsWithPhotoBy(startTime, storeId, checklistId)

        // Director answers are fetched at most once per instance. An empty result is also cached
        // as emptyList(), so after one request shouldRequestDirectorAnswer returns false even when
        // nothing came back.
        if (shouldRequestDirectorAnswer() && tryRequestDirectorAnswer) {
            // executeRequest yields null here when no body is returned, and the elvis turns that
            // into an empty list so the cache becomes non-null.
            cacheDirectorAnswers =
                checklistsAnswerRepository.getDirectorsAnswers(storeId, checklistId, userRepository.getUser())
                    .executeRequest()
                    ?: emptyList()
        }

        // cacheDirectorAnswers can still be null when the config disables director answers or the
        // caller passed false, and the mapper receives it as it is.
        return ChecklistItemMapper.map(checklist,
            status,
            store,
            userLocations,
            existAnswersList.orEmpty(),
            cacheDirectorAnswers,
            commands,
            false)
    }

    override suspend fun getUserCoordinatesFlow(): Flow<UserLocation> {
        return userLocationRepository.getAllUserLocations()
    }

    /**
     * Null means "not yet requested"; any list, even an empty one, means the request has already
     * been made.
     */
    private var cacheDirectorAnswers: List<DirectorAnswer>? = null
    /**
     * True only when the config enables director answers and no request has been cached yet.
     */
    override fun shouldRequestDirectorAnswer(): Boolean {
        return settingsRepository.getConfig().showAnswerDirector && cacheDirectorAnswers == null
    }

    /**
     * Upserts the answer for one question, then keeps the question's command in step with it: a
     * "No" answer without a command gets a default command, and a "Yes" answer with a command has
     * that command deleted.
     */
    override suspend fun saveAnswer(answer: Answer): Answer {
        // existAnswersList is set only by getChecklistWithQuestions. While it is null or empty,
        // the first save for a checklist records the first-answer time and start location.
        // Nothing in this class adds to the list after a save.
        if (existAnswersList.isNullOrEmpty()) {
            // сохраним геоданные, если ответов по чекслисту нет
            saveFirstAnswerTimeWithGeoData(answer.startTime, answer.storeId, answer.checklistId)
        }
        // The lookup key is startTime, storeId, checklistId and questionId, so there is at most
        // one stored answer per question per session.
        val existAnswer = checklistsAnswerRepository.getAnswerForQuestion(answer.startTime, answer.storeId, answer.checklistId, answer.questionId)
        // Returns the caller's object for a new answer, but for an existing one returns the stored
        // row, keeping its other fields such as guid.
        val answerToReturn = if (existAnswer == null) {
            checklistsAnswerRepository.insertOrReplaceAnswer(answer)
            answer
        } else {
            // Only the answer value and phoneTime are copied over; every other field of the stored
            // row stays as it was.
            existAnswer.apply {
                this.answer = answer.answer
                this.phoneTime = answer.phoneTime
            }.also {
                checklistsAnswerRepository.updateAnswer(it)
            }
        }

        // The command repository takes storeId, checklistId, startTime and questionId in that
        // order, which differs from the answer lookup above.
        val existCommand = checklistsAnswerRepository.getCachedCommandBy(
            answer.storeId,
            answer.checklistId,
            answer.startTime,
            answer.questionId
        )
        // The default command for "No" has textCommand null, while the photo savers create theirs
        // with an empty string. Its expiry comes from LIMITATION_DEFAULT counted from now.
        if (answerToReturn.isAnswerNo() && existCommand == null) {
            // если пришел ответ "Нет" и у ответа не обнаружен комментарий, то создаем пустую сущность по умолчанию
            AnswersCommand(
                id = AnswersCommand.getId(
                    storeId = answer.storeId,
                    checklistId = answer.checklistId,
                    questionId = answer.questionId,
                    startTime = answer.startTime
                ),
                startTime = answer.startTime,
                storeId = answer.storeId,
                checklistId = answer.checklistId,
                questionId = answer.questionId,
                textCommand = null,
                limitation = AnswersCommand.LIMITATION_DEFAULT,
                status = AnswersCommand.STATUS_NEW,
                createdTime = Date().getTimeInSeconds(),
                expiredTime = AnswersCommand.getExpiredTimeInSeconds(AnswersCommand.LIMITATION_DEFAULT),
                doneTime = null
            ).let {
                checklistsAnswerRepository.insertOrUpdateCommand(it)
            }
        } else if (answerToReturn.isAnswerYes() && existCommand != null) {
            checklistsAnswerRepository.deleteCommand(existCommand)
        }

        return answerToReturn
    }

    /**
     * Attaches one photo to a question. It makes sure a command row exists, tags the answer with a
     * guid, and stores the photo as not yet sent.
     */
    override suspend fun saveAnswersPhoto(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int,
        filePath: String
    ) {
        if (existAnswersList.isNullOrEmpty()) {
            // сохраним геоданные, если ответов по чекслисту нет
            saveFirstAnswerTimeWithGeoData(startTime, storeId, checklistId)
        }
        val existCommand = checklistsAnswerRepository.getCachedCommandBy(
            storeId,
            checklistId,
            startTime,
            questionId
        )
        // The command is created before the answer is checked, so it stays in place even when the
        // early return below fires.
        if (existCommand == null) {
            AnswersCommand(
                id = AnswersCommand.getId(
                    storeId = storeId,
                    checklistId = checklistId,
                    questionId = questionId,
                    startTime = startTime
                ),
                startTime = startTime,
                storeId = storeId,
                checklistId = checklistId,
                questionId = questionId,
                textCommand = "",
                limitation = AnswersCommand.LIMITATION_DEFAULT,
                status = AnswersCommand.STATUS_NEW,
                createdTime = Date().getTimeInSeconds(),
                expiredTime = AnswersCommand.getExpiredTimeInSeconds(AnswersCommand.LIMITATION_DEFAULT),
                doneTime = null
            ).let {
                checklistsAnswerRepository.insertOrUpdateCommand(it)
            }
        }
        // Without a stored answer for the question nothing more is saved, so a photo taken before
        // answering is not recorded here.
        val existAnswer = checklistsAnswerRepository.getAnswerForQuestion(startTime, storeId, checklistId, questionId) ?: return
        // Example: startTime 1000, storeId 12, checklistId 5, questionId 3 give "1000_12_5_3".
        val guid = "${startTime}_${storeId}_${checklistId}_$questionId"
        // An existing guid is never overwritten, but the photo below always gets the freshly built
        // guid.
        if (existAnswer.guid == null) {
            existAnswer.guid = guid
            checklistsAnswerRepository.updateAnswer(existAnswer)
        }
        // The file name, without its directory, becomes the photo's id.
        val fileName = File(filePath).getName()
        AnswersPhoto(
            id = fileName,
            startTime = startTime,
            storeId= storeId,
            checklistId = checklistId,
            questionId = questionId,
            path = filePath,
            guid = guid,
            status = AnswersPhoto.STATUS_NOT_SEND
        ).let {
            checklistsAnswerRepository.insertAnswersPhoto(it)
        }
    }

    /**
     * Same steps as saveAnswersPhoto, but every path in the list is saved with one
     * insertListAnswerPhotos call. An empty list still creates the command and sets the guid.
     */
    override suspend fun saveListAnswerPhotos(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int,
        filePathList: List<String>
    ) {
        if (existAnswersList.isNullOrEmpty()) {
            // сохраним геоданные, если ответов по чекслисту нет
            saveFirstAnswerTimeWithGeoData(startTime, storeId, checklistId)
        }
        val existCommand = checklistsAnswerRepository.getCachedCommandBy(
            storeId,
            checklistId,
            startTime,
            questionId
        )
        if (existCommand == null) {
            AnswersCommand(
                id = AnswersCommand.getId(
                    storeId = storeId,
                    checklistId = checklistId,
                    questionId = questionId,
                    startTime = startTime
                ),
                startTime = startTime,
                storeId = storeId,
                checklistId = checklistId,
                questionId = questionId,
                textCommand = "",
                limitation = AnswersCommand.LIMITATION_DEFAULT,
                status = AnswersCommand.STATUS_NEW,
                createdTime = Date().getTimeInSeconds(),
                expiredTime = AnswersCommand.getExpiredTimeInSeconds(AnswersCommand.LIMITATION_DEFAULT),
                doneTime = null
            ).let {
                checklistsAnswerRepository.insertOrUpdateCommand(it)
            }
        }
        val existAnswer = checklistsAnswerRepository.getAnswerForQuestion(startTime, storeId, checklistId, questionId) ?: return
        val guid = "${startTime}_${storeId}_${checklistId}_$questionId"
        if (existAnswer.guid == null) {
            existAnswer.guid = guid
            checklistsAnswerRepository.updateAnswer(existAnswer)
        }
        // Every photo in the batch shares the same guid, the same question and the STATUS_NOT_SEND
        // status.
        val answersPhotoList = mutableListOf<AnswersPhoto>()
        filePathList.forEach{
            val fileName = File(it).getName()
            answersPhotoList.add(
                AnswersPhoto(
                    id = fileName,
                    startTime = startTime,
                    storeId= storeId,
                    checklistId = checklistId,
                    questionId = questionId,
                    path = it,
                    guid = guid,
                    status = AnswersPhoto.STATUS_NOT_SEND
                )
            )
        }
        checklistsAnswerRepository.insertListAnswerPhotos(answersPhotoList)
    }

    /**
     * Creates or updates the command for one question and returns true only when a new row had to
     * be built.
     */
    override suspend fun saveAnswersCommand(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int,
        textCommand: String,
        limit: Int
    ): Boolean {
        var isCommandCreated = false
        val answersCommand =
            checklistsAnswerRepository.getCachedCommandBy(storeId, checklistId, startTime, questionId)
                ?.also {
                    // For a cached command the text and limit are replaced by the copy below, not
                    // by this branch.
                    isCommandCreated = false
                }
                ?: AnswersCommand(
                    id = AnswersCommand.getId(
                        storeId = storeId,
                        checklistId = checklistId,
                        questionId = questionId,
                        startTime = startTime
                    ),
                    startTime = startTime,
                    storeId = storeId,
                    checklistId = checklistId,
                    questionId = questionId,
                    textCommand = textCommand,
                    limitation = limit,
                    status = AnswersCommand.STATUS_NEW,
                    createdTime = Date().getTimeInSeconds(),
                    expiredTime = AnswersCommand.getExpiredTimeInSeconds(limit),
                    doneTime = null
                ).also {
                    isCommandCreated = true
                }

        // The copy runs for both branches, so the expiry is always recomputed from the current
        // time with the new limit, even when the command already existed.
        answersCommand
            .copy(
                textCommand = textCommand,
                limitation = limit,
                expiredTime = AnswersCommand.getExpiredTimeInSeconds(limit),
            )
            .run {
                checklistsAnswerRepository.insertOrUpdateCommand(this)
            }

        return isCommandCreated
    }

    /**
     * Throws LocalException when there is no cached command for the question, instead of ignoring
     * the call.
     */
    override suspend fun deleteAnswersCommand(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int
    ) {
        // Built up front on every call and thrown only when the lookup returns null.
        val notFoundException =
            LocalException(LocalException.CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND_MESSAGE, LocalException.CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND)
        checklistsAnswerRepository
            .getCachedCommandBy(storeId, checklistId, startTime, questionId)
            .let {
                it ?: throw notFoundException
            }
            .let {
                checklistsAnswerRepository.deleteCommand(it)
            }
    }

    /**
     * Adds a free-standing complementary command with empty text and limitation 1. Its id also
     * takes the current date, and the same currentDate feeds both createdTime and expiredTime.
     */
    override suspend fun saveNewComplementaryCommand(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
    ) {
        if (existAnswersList.isNullOrEmpty()) {
            // сохраним геоданные, если ответов по чекслисту нет
            saveFirstAnswerTimeWithGeoData(startTime, storeId, checklistId)
        }

        val currentDate = Date()
        ComplementaryCommand(
            id = ComplementaryCommand.getId(
                storeId = storeId,
                checklistId = checklistId,
                startTime = startTime,
                date = currentDate
            ),
            startTime = startTime,
            storeId = storeId,
            checklistId = checklistId,
            textCommand = "",
            limitation = 1,
            status = ComplementaryCommand.STATUS_NEW,
            doneTime = null,
            createdTime = currentDate.getTimeInSeconds(),
            expiredTime = ComplementaryCommand.getExpiredTimeInSeconds(1, currentDate),
            guid = null
        ).let {
            checklistsCommandRepository.insert(it)
        }
    }

    /**
     * Replaces the text and limit of an existing complementary command and restarts its expiry
     * from the new limit. It throws LocalException when the id is unknown.
     */
    override suspend fun updateComplementaryCommand(
        commandId: String,
        textCommand: String,
        limit: Int
    ) {
        val notFoundException =
            LocalException(LocalException.CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND_MESSAGE, LocalException.CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND)
        checklistsCommandRepository
            .getCachedCommandBy(commandId)
            .let {
                it ?: throw notFoundException
            }
            .copy(
                textCommand = textCommand,
                limitation = limit,
                expiredTime = ComplementaryCommand.getExpiredTimeInSeconds(limit),
            )
            .run {
                checklistsCommandRepository.updateCommand(this)
            }
    }

    /**
     * Deletes by the id read from the cached row, after confirming that the row exists.
     */
    override suspend fun deleteComplementaryCommand(commandId: String) {
        val notFoundException =
            LocalException(LocalException.CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND_MESSAGE, LocalException.CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND)
        checklistsCommandRepository
            .getCachedCommandBy(commandId)
            .let {
                it ?: throw notFoundException
            }
            .let {
                checklistsCommandRepository.deleteCommand(it.id)
            }
    }

    /**
     * Stores a photo for a complementary command, then marks the command with a guid. error()
     * throws IllegalStateException when the command id is unknown.
     */
    override suspend fun saveComplementaryCommandsPhoto(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        commandId: String,
        filePath: String
    ) {
        val command =
            checklistsCommandRepository
                .getCachedCommandBy(commandId)
                ?: error("Couldn't find command id")

        val fileName = File(filePath).run { getName() }

        // The photo's guid and commandId both take the command's id, which links the photo to its
        // command.
        ComplementaryCommandPhoto(
            id = fileName,
            startTime = startTime,
            storeId = storeId,
            guid = command.id,
            commandId = command.id,
            path = filePath,
            checklistId = checklistId,
            status = ComplementaryCommandPhoto.STATUS_NOT_SEND
        ).also {
            checklistsCommandRepository.insertPhoto(it)
        }

        // The guid is set to commandId on each call, not only when it is missing.
        checklistsCommandRepository.updateCommand(command.copy(guid = commandId))
    }

    /**
     * Marks the checklist finished now and moves it to NEED_COORDINATES. A missing status throws
     * IllegalStateException.
     */
    override suspend fun endChecklist(startTime: Long, storeId: Long, checklistId: Long) {
        val checklistStatus = checklistRepository.getChecklistStatus(startTime, storeId, checklistId)
            ?: error("Checklist status cant be null here (QuestionInteractor.endChecklist())")
        checklistStatus.finishTime = Date().getTimeInSeconds()
        checklistStatus.status = ChecklistStatus.NEED_COORDINATES
        checklistRepository.updateChecklistStatus(checklistStatus)
    }

    /**
     * Reloads the full checklist, without requesting director answers, and collects each question
     * that needs checking but has no answer. An empty invalidAnswers list means the checklist can
     * be finished.
     */
    override suspend fun validateAnswers(
        startTime: Long,
        storeId: Long,
        checklistId: Long
    ): ChecklistValidationResult {
        // This reload also refreshes existAnswersList with the answers stored at that moment.
        val checklist =
            getChecklistWithQuestions(
                startTime,
                storeId,
                checklistId,
                false
            )

        // questionBlockItems may be null; in that case no block is visited and the result comes
        // back empty.
        return ChecklistValidationResult(mutableListOf()).also { result ->
            checklist.questionBlockItems?.forEach { block ->
                block.questions.forEach { question ->
                    if (question.isNecessityToCheck && !question.hasAnswer){
                        result.invalidAnswers.add(
                            InvalidAnswer(
                            blockId = question.idBlock,
                            questionId = question.idQuestion
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Takes the pattern from settings for the current user.
     */
    override suspend fun getQuestionsPhotoUrlPattern(): String {
        return settingsRepository.getQuestionsPhotoUrlPattern(userRepository.getUser())
    }

    override suspend fun getAnswersPhotos(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int
    ): List<AnswersPhoto> {
        return checklistsAnswerRepository.getAnswersPhotosBy(startTime, storeId, checklistId, questionId)
    }

    override suspend fun getComplementaryCommandsPhotos(commandId: String): List<ComplementaryCommandPhoto> {
        return checklistsCommandRepository.getPhotosBy(commandId)
    }

    /**
     * Runs at most once per session key. It writes firstAnswerTime and start coordinates to the
     * checklist status, using recent user locations first, then the GPS last-known fix, then the
     * store coordinates, and sets reasonCodeOfWrongLocationStart to match.
     */
    private suspend fun saveFirstAnswerTimeWithGeoData(startTime: Long, storeId: Long, checklistId: Long) {
        // Example: startTime 1000, storeId 12, checklistId 5 give "1000_12_5".
        val savedKey = "${startTime}_${storeId}_${checklistId}"
        if (firstAnswerSavedFor == savedKey) return
        val checklistStatus = checklistRepository.getChecklistStatus(startTime, storeId, checklistId) ?: throw LocalException(
            LocalException.CHECKLIST_STATUS_NOT_FOUND_MESSAGE,
            LocalException.CHECKLIST_STATUS_NOT_FOUND
        )
        // The first-answer time is set before the location is chosen, so it is stored in every
        // branch below.
        checklistStatus.firstAnswerTime = Date().getTimeInSeconds()
        // The last-known fix is read before the new request, and only this earlier value is passed
        // to currentLoction.
        val location = gpsRepository.getLastKnownLocation()
        gpsRepository.requestCurrentLocation()
        // Reset on each run so a code from an earlier checklist does not carry over. It becomes 1
        // when no provider is available, and later branches keep that 1 instead of writing their
        // own code, except the null-location branch.
        reasonCodeOfWrongLocation = 0
        if (!gpsRepository.hasProvider()) {
            reasonCodeOfWrongLocation = 1;
        }
        // The threshold is now minus 180 seconds. Example: at 10000 s only locations from time
        // 9820 onward are asked for.
        var validUserLocationList = userLocationRepository.getLastThreemMinutesLocation(System.currentTimeMillis() / 1000 - THREE_MINUTES)
        validUserLocationList.forEach {
            Log.d("userThreemMinutes", "- перечисление  " + it.latitude + "   " + (System.currentTimeMillis() / 1000 - it.time))
        }
        // Only the first element of the list is judged. It is used when its time is not earlier
        // than startTime, that is, when the fix comes from this session.
        if (validUserLocationList.isNotEmpty() && validUserLocationList.first().time >= startTime) {
            Log.d("userLocation", "- хорошая координата" + validUserLocationList.first().latitude)
            checklistStatus.startLat = validUserLocationList.first().latitude
            checklistStatus.startLong = validUserLocationList.first().longitude
            checklistStatus.reasonCodeOfWrongLocationStart = reasonCodeOfWrongLocation
        } else if (validUserLocationList.isNotEmpty() && validUserLocationList.first().time < startTime) {
            Log.d("currentLoction", "- координата не прошла по времени, вероятно они были, но не точные")
            currentLoction(location, startTime, checklistStatus, storeId)
        } else {
            currentLoction(location, startTime, checklistStatus, storeId)
        }

        // firstAnswerSavedFor is set only after the status update returns, so a failed update lets
        // the next save try again.
        checklistRepository.updateChecklistStatus(checklistStatus)
        firstAnswerSavedFor = savedKey
    }

    /**
     * Picks the coordinate from the GPS fix. A null fix goes to saveStatusIfLocationNull, a fix
     * taken before startTime or 180 seconds old or more goes to timeBad, and otherwise the
     * accuracy decides between using the fix and accurencyBad.
     */
    private fun currentLoction(location: Location?, startTime: Long, checklistStatus: ChecklistStatus, storeId: Long) {
        if (location == null) {
            Log.d("Location3", " пришел null ")
            saveStatusIfLocationNull(checklistStatus, storeId)
        } else if (location.time / 1000 < startTime || (System.currentTimeMillis() / 1000 - location.time / 1000) >= THREE_MINUTES) {
            timeBad(checklistStatus, storeId)
        } else {
            Log.d("Location3", location.time.toString() + " " + startTime)
            // Android reports accuracy as a radius in meters, so only fixes within 200 m are
            // accepted. Exactly 200 counts as poor.
            if (location.accuracy < 200) {
                val startLat: Double = location.latitude
                Log.d("Location", startLat.toString())
                checklistStatus.startLat = startLat
                checklistStatus.startLong = location.longitude
                checklistStatus.reasonCodeOfWrongLocationStart = reasonCodeOfWrongLocation
            } else {
                accurencyBad(checklistStatus, storeId)
            }
        }
    }

    /**
     * Falls back to the store coordinates with reason code 4, unless a code such as 1 was already
     * set. Without a store it writes 0.0 for both coordinates and leaves locationFromDb and the
     * reason code unchanged.
     */
    private fun accurencyBad(checklistStatus: ChecklistStatus, storeId: Long) {
        val store = storeRepository.getStoreById(storeId)
        if (store == null) {
            checklistStatus.startLat = 0.0
            checklistStatus.startLong = 0.0
        } else {
            Log.d("storeLocation4", store.latitude.toString())
            checklistStatus.startLat = store.latitude
            checklistStatus.startLong = store.longitude
            checklistStatus.locationFromDb = true
            if (reasonCodeOfWrongLocation == 0) {
                reasonCodeOfWrongLocation = 4
            }
            checklistStatus.reasonCodeOfWrongLocationStart = reasonCodeOfWrongLocation
        }
    }

    /**
     * Same fallback as accurencyBad, but the default reason code is 2, for a fix that is too old.
     */
    private fun timeBad(checklistStatus: ChecklistStatus, storeId: Long) {
        val store = storeRepository.getStoreById(storeId)
        if (store == null) {
            checklistStatus.startLat = 0.0
            checklistStatus.startLong = 0.0
        } else {
            Log.d("storeLocation2", store.latitude.toString())
            checklistStatus.startLat = store.latitude
            checklistStatus.startLong = store.longitude
            checklistStatus.locationFromDb = true
            if (reasonCodeOfWrongLocation == 0) {
                reasonCodeOfWrongLocation = 2
            }
            checklistStatus.reasonCodeOfWrongLocationStart = reasonCodeOfWrongLocation
        }
    }

    /**
     * Falls back to the store coordinates and always writes reason code 3, overriding code 1 even
     * when no provider was found. Without a store it writes 0.0 and no reason code.
     */
    private fun saveStatusIfLocationNull(checklistStatus: ChecklistStatus, storeId: Long) {
        val store = storeRepository.getStoreById(storeId)
        if (store == null) {
            checklistStatus.startLat = 0.0
            checklistStatus.startLong = 0.0
        } else {
            Log.d("storeLocation3", store.latitude.toString())
            checklistStatus.startLat = store.latitude
            checklistStatus.startLong = store.longitude
            checklistStatus.locationFromDb = true
            checklistStatus.reasonCodeOfWrongLocationStart = 3
        }
    }
}

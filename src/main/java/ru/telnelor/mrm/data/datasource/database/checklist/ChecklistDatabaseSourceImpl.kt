/*
 * Implements the checklist source by forwarding each call to a DAO taken from MrmRoomDatabase
 * (checklist, questions, checklistRelation or complementaryCommands). Several methods add fixed
 * groups of ChecklistStatus codes as query arguments, so the meaning of unsynced, unfilled, old
 * and history rows lives in these groups. The Room database object is passed in through the
 * constructor, and the class keeps no other state. Each call runs synchronously on the caller's
 * thread, except the Flow returned by the history method.
 */
package ru.telnelor.mrm.data.datasource.database.checklist

import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.data.model.checklist.ChecklistRelation
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ChecklistWithCountBnA
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.checklist.QuestionWithType
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds
import java.util.Date

@Deprecated(message = "useless layer")
class ChecklistDatabaseSourceImpl(private val database: MrmRoomDatabase) : ChecklistDatabaseSource {
    override fun getChecklists(): List<Checklist> {
        // Checklist.STATUS_ACTIVE is passed as an extra query argument here and in the next two
        // methods, so change them together.
        return database.checklist().getChecklists(Checklist.STATUS_ACTIVE)
    }

    override fun getAllByFilialId(filialId: Long, storeId: Long): List<ChecklistWithCountBnA> {
        return database.checklist().getAllByFilialId(filialId, storeId, Checklist.STATUS_ACTIVE)
    }

    override fun getChecklistsWithNotification(): List<ChecklistWithNotification> {
        return database.checklist().getChecklistsWithNotification(Checklist.STATUS_ACTIVE)
    }

    /**
     * Returns the DAO's nullable Checklist unchanged, so a missing id reaches the caller as null.
     */
    override fun getById(id: Long): Checklist? {
        return database.checklist().getById(id)
    }

    override fun getQuestionsByChecklistId(checklistId: Long): List<QuestionWithType> {
        return database.questions().getAllQuestionByChecklistId(checklistId)
    }

    override fun getQuestionBlocksByChecklistId(checklistId: Long): List<QuestionBlock> {
        return database.questions().getAllBlockByChecklistId(checklistId)
    }

    /**
     * The triple startTime, storeId and checklistId is the composite key that complementary
     * command photos also reference, so status rows and their photos are matched on these three
     * values.
     */
    override fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus? {
        return database.checklist().getChecklistStatusByStartTimeStoreIdChecklistId(startTime, storeId, checklistId)
    }

    override fun getNotSyncedChecklistStatuses(): List<ChecklistStatus> {
        // Codes IS_READY and ANSWERS_AND_COMMANDS_WAS_SEND define this set.
        // deleteOldChecklistStatuses passes the same pair, so keep them in step.
        return database.checklist().getChecklistStatusesBy(intArrayOf(ChecklistStatus.IS_READY, ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND))
    }

    override fun getNotFilledChecklists(): List<ChecklistNotFilled> {
        // Codes NOT_READY and NOT_STARTED must stay in step with deleteChecklistStatuseNotFilled,
        // which passes the same pair as NOT_STARTED, NOT_READY.
        return database.checklist().getNotFilledChecklistStatuses(intArrayOf(ChecklistStatus.NOT_READY, ChecklistStatus.NOT_STARTED))
    }

    override fun insertAllChecklists(checklists: List<Checklist>) {
        database.checklist().insertOrReplace(checklists)
    }

    override fun insertRelation(list: List<ChecklistRelation>) {
        database.checklistRelation().insertOrReplace(list)
    }

    /**
     * The Long from insertAndReturn is passed back unchanged, so callers receive whatever
     * identifier the DAO reports for the new command.
     */
    override fun insertComplementaryCommand(command: ComplementaryCommand): Long {
        return database.complementaryCommands().insertAndReturn(command)
    }

    /**
     * The nullable list from the DAO is passed through as is, so callers must handle null as well
     * as an empty list.
     */
    override fun getComplementaryCommandsByChecklist(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommand>? {
        return database.complementaryCommands().getAllBy(startTime, storeId, checklistId)
    }

    override fun getComplementaryCommandByChecklistAndId(startTime: Long, storeId: Long, checklistId: Long, commandId: Long): ComplementaryCommand? {
        return database.complementaryCommands().getComplementaryCommandByChecklistAndId(startTime, storeId, checklistId, commandId)
    }

    override fun insertChecklistStatus(checklistStatus: ChecklistStatus) {
        database.checklist().insertChecklistStatus(checklistStatus)
    }

    /**
     * Kept separate from insertChecklistStatus; the caller chooses insert or update, because this
     * class never checks first whether the row already exists.
     */
    override fun updateChecklistStatus(checklistStatus: ChecklistStatus) {
        database.checklist().updateChecklistStatus(checklistStatus)
    }

    override fun deleteOldChecklistStatuses(date: Date) {
        // The Date is converted with getTimeInSeconds before it reaches the query. Two separate
        // code sets are passed: IS_READY, ANSWERS_AND_COMMANDS_WAS_SEND and NOT_STARTED, NOT_READY,
        // NEED_COORDINATES, TRYING_GET_COORDINATES, NEED_COORDINATES_FROM_DB.
        database.checklist().deleteOldChecklistStatuses(date.getTimeInSeconds(), intArrayOf(ChecklistStatus.IS_READY, ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND), intArrayOf(ChecklistStatus.NOT_STARTED, ChecklistStatus.NOT_READY, ChecklistStatus.NEED_COORDINATES, ChecklistStatus.TRYING_GET_COORDINATES, ChecklistStatus.NEED_COORDINATES_FROM_DB))
    }

    override fun deleteChecklistStatuseNotFilled(checklistStatus: ChecklistNotFilled) {
        // Only the three key fields of the argument are used, with codes NOT_STARTED and NOT_READY
        // passed as a filter.
        database.checklist().deleteChecklistStatuse(checklistStatus.startTime, checklistStatus.storeId, checklistStatus.checklistId, intArrayOf(ChecklistStatus.NOT_STARTED, ChecklistStatus.NOT_READY))
    }

    /**
     * The six codes cover the coordinate stages together with ready, sent and fully sent, and
     * leave out NOT_STARTED and NOT_READY. getHistoryChecklistsFlow passes the same six codes in
     * the same order, so edit both together.
     */
    override fun getHistoryChecklists(ratingFactor: Int): List<ChecklistHistory> {
        return database.checklist().getHistoryChecklists(ratingFactor, intArrayOf(ChecklistStatus.NEED_COORDINATES, ChecklistStatus.TRYING_GET_COORDINATES, ChecklistStatus.NEED_COORDINATES_FROM_DB, ChecklistStatus.IS_READY, ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND, ChecklistStatus.ALL_WAS_SEND))
    }

    /**
     * Same filter as getHistoryChecklists. As a Room DAO Flow, it queries again and emits a new
     * list whenever the tables it reads change, for as long as it is collected.
     */
    override fun getHistoryChecklistsFlow(ratingFactor: Int): Flow<List<ChecklistHistory>> {
        return database.checklist().getHistoryChecklistsInRumTime(ratingFactor, intArrayOf(ChecklistStatus.NEED_COORDINATES, ChecklistStatus.TRYING_GET_COORDINATES, ChecklistStatus.NEED_COORDINATES_FROM_DB, ChecklistStatus.IS_READY, ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND, ChecklistStatus.ALL_WAS_SEND))
    }
}

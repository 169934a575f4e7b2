/*
 * Declares the local-storage operations for checklists: reading active checklists, questions and
 * blocks, keeping per-visit status rows and complementary commands, purging old or unfilled
 * statuses, and reading history as a list or a Flow.
 */
package ru.telnelor.mrm.data.datasource.database.checklist

import kotlinx.coroutines.flow.Flow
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
import java.util.Date

@Deprecated(message = "useless layer")
interface ChecklistDatabaseSource {

    fun getChecklists(): List<Checklist>

    fun getAllByFilialId(filialId: Long, storeId: Long): List<ChecklistWithCountBnA>

    fun getChecklistsWithNotification(): List<ChecklistWithNotification>

    fun getById(id: Long): Checklist?

    fun getQuestionsByChecklistId(checklistId: Long): List<QuestionWithType>

    fun getQuestionBlocksByChecklistId(checklistId: Long): List<QuestionBlock>

    /**
     * A status row is found by the triple startTime, storeId and checklistId; null means no such
     * row exists.
     */
    fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus?

    fun getNotSyncedChecklistStatuses(): List<ChecklistStatus>

    fun getNotFilledChecklists(): List<ChecklistNotFilled>

    fun insertAllChecklists(checklists: List<Checklist>)

    fun insertRelation(list: List<ChecklistRelation>)

    fun insertComplementaryCommand(command: ComplementaryCommand): Long

    /**
     * Uses the same triple as a status row; the list result may be null, and the single-command
     * lookup adds commandId to that triple.
     */
    fun getComplementaryCommandsByChecklist(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommand>?
    fun getComplementaryCommandByChecklistAndId(startTime: Long, storeId: Long, checklistId: Long, commandId: Long): ComplementaryCommand?

    fun insertChecklistStatus(checklistStatus: ChecklistStatus)

    fun updateChecklistStatus(checklistStatus: ChecklistStatus)

    /**
     * Takes a cutoff Date; the implementation decides which status codes count as old.
     */
    fun deleteOldChecklistStatuses(date: Date)

    fun deleteChecklistStatuseNotFilled(checklistStatus: ChecklistNotFilled)

    /**
     * ratingFactor is passed on unchanged to the query.
     */
    fun getHistoryChecklists(ratingFactor: Int): List<ChecklistHistory>

    /**
     * Same data as getHistoryChecklists, wrapped in a Flow so that callers can collect results
     * over time instead of querying once.
     */
    fun getHistoryChecklistsFlow(ratingFactor: Int): Flow<List<ChecklistHistory>>
}

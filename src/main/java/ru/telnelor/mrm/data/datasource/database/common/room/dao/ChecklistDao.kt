/*
 * Reads and writes checklist definitions and checklist_status rows; each status row stands for one
 * run of a checklist at a store, keyed by start time, store id and checklist id. Status rows are
 * fetched by sets of status codes, either bare or joined with store and checklist names. One
 * transactional method moves every row from one status code to another. Two history queries share
 * the same SQL, one returning a list and one a Flow, and build completed runs from answers and
 * answers_command. Two delete queries prune status rows but keep those whose status is in the
 * not-ready set.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName
import ru.telnelor.mrm.data.model.checklist.ChecklistWithCountBnA
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification

//TODO разбить на мелкие
@Dao
abstract class ChecklistDao : BaseDao<Checklist>() {
    /**
     * Filters checklist definitions by the discount_card_client column, comparing it with the
     * passed status value.
     */
    @Query("SELECT * FROM checklist WHERE discount_card_client = :status")
    abstract fun getChecklists(status: Int): List<Checklist>

    /**
     * With REPLACE, a checklist_status row that clashes on a key is deleted and the new object is
     * inserted in its place, so the call never fails on a duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChecklistStatus(checklistStatus: ChecklistStatus)

    /**
     * The row to change is found by primary key. REPLACE only matters if the new values clash with
     * another unique row, and then SQLite removes that other row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateChecklistStatus(checklistStatus: ChecklistStatus)

    /**
     * List form of the update. Each status is written by its primary key, and an empty list
     * changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateChecklistStatus(checklistStatuses: List<ChecklistStatus>)

    /**
     * Runs the read and the write in one transaction, so no row can change status between them.
     * For example, with oldStatus 1 and newStatus 2, three rows at status 1 are loaded, set to 2
     * in memory, written back, and returned as three objects with status 2.
     */
    @Transaction
    open fun getChecklistStatusByStatusIdAndUpdateThemOtherStatusId(oldStatus: Int, newStatus: Int): List<ChecklistStatus> {
        // The single old status is wrapped in an IntArray because getChecklistStatusesBy takes a
        // set of codes for its IN clause.
        val checklistStatuses = getChecklistStatusesBy(intArrayOf(oldStatus))
        // This only changes the loaded objects. The database stays unchanged until the update call
        // below.
        checklistStatuses.forEach { checklistStatus ->
            checklistStatus.status = newStatus
        }
        // Writes the changed objects back by primary key. When nothing matched oldStatus, the list
        // is empty and no row is touched.
        updateChecklistStatus(checklistStatuses)
        // The returned objects already carry newStatus, so callers see the post-update state
        // without reading again.
        return checklistStatuses
    }

    /**
     * The LEFT JOINs keep status rows even when their store or checklist row is missing, and in
     * that case store_name or checklist_name comes back null. The aliases give the column names
     * Room maps onto the result class.
     */
    @Query("""
        SELECT ch.is_question_block as is_question_block, ch.start_time as start_time, ch.percentage as percentage, ch.checklist_id as checklist_id, ch.store_id as store_id, de.name as checklist_name, st.name as store_name, ch.status as status
        FROM checklist_status AS ch
        LEFT JOIN store as st ON ch.store_id = st.id
        LEFT JOIN checklist as de ON ch.checklist_id = de.id
        WHERE ch.status IN (:statusesId)
    """)
    /**
     * Returns only status rows whose status is in statusesId.
     */
    abstract fun getChecklistStatusesWithStoreNameChecklistNameBy(statusesId: IntArray): List<ChecklistStatusWithStoreNameChecklistName>

    /**
     * Selects the single status row of one run by its three key columns.
     */
    @Query("""
        SELECT *
        FROM checklist_status
        WHERE start_time = :startTime
        AND store_id = :storeId
        AND checklist_id = :checklistId
    """)
    /**
     * Returns null when no status row exists for that run.
     */
    abstract fun getChecklistStatusByStartTimeStoreIdChecklistId(
        startTime: Long,
        storeId: Long,
        checklistId: Long
    ): ChecklistStatus?

    @Query("SELECT * FROM checklist WHERE id = :id")
    abstract fun getById(id: Long): Checklist?

    @Query(
        """
        SELECT ch.status, st.name as store_name, de.name as checklist_name, ch.start_time, ch.store_id, ch.checklist_id, ch.is_question_block 
        FROM checklist_status as ch
        INNER JOIN store as st ON ch.store_id = st.id
        INNER JOIN checklist as de ON ch.checklist_id = de.id
        WHERE ch.status IN (:statues) 
    """
    )
    /**
     * Unlike the name-joining query above, this one uses INNER JOINs. A status row whose store or
     * checklist row is missing is therefore left out.
     */
    abstract fun getNotFilledChecklistStatuses(statues: IntArray): List<ChecklistNotFilled>

    /**
     * Returns bare checklist_status rows whose status is one of the given codes. The transactional
     * status-moving method relies on it.
     */
    @Query("SELECT * FROM checklist_status WHERE status IN (:statusesId)")
    abstract fun getChecklistStatusesBy(statusesId: IntArray): List<ChecklistStatus>

    @Transaction
    @Query(
        """
        SELECT * FROM checklist 
        INNER JOIN checklist_relation as cr ON cr.checklist_id = checklist.id
        WHERE cr.filial_id = :filialId AND cr.store_id = :storeId AND discount_card_client = :statusActive
    """
    )
    /**
     * Returns an empty list when no relation links the filial and store.
     */
    abstract fun getAllByFilialId(
        filialId: Long,
        storeId: Long,
        statusActive: Int,
    ): List<ChecklistWithCountBnA>

    /**
     * Deletes the status row of one run only if its status is not among notReadyStatuses. For
     * example, with notReadyStatuses [0, 1], a row at status 1 is kept and a row at status 3 is
     * deleted.
     */
    @Query(
        "DELETE FROM checklist_status " +
                "WHERE start_time = :startTime " +
                "AND store_id = :storeId " +
                "AND checklist_id = :checklistId "
                + "AND status NOT IN(:notReadyStatuses)"
    )
    /**
     * Nothing happens when the run has no status row or its status is protected.
     */
    abstract fun deleteChecklistStatuse(
        startTime: Long, storeId: Long, checklistId: Long,
        notReadyStatuses: IntArray
    )


    /**
     * The INNER JOIN with notification returns a checklist once per notification row. Checklists
     * that have no notification, or whose discount_card_client differs from status, are left out.
     */
    @Query("SELECT * FROM checklist INNER JOIN notification AS nt ON checklist.id = nt.checklist_id WHERE checklist.discount_card_client = :status")
    abstract fun getChecklistsWithNotification(status: Int): List<ChecklistWithNotification>

    /**
     * Lists runs whose status equals ratingFactor and whose percentage is 100, with store and
     * checklist names. A nested LEFT JOIN adds per-run command data. The innermost subquery picks
     * those completed runs. bad_tbl picks their non-voice answers with value '2' and result_factor
     * ratingFactor. summ_tbl groups answers per run into count_active_answer and count_bad_answer.
     * The commands subquery keeps answers_command rows whose status is outside statuses and groups
     * them per run with the earliest started_at. Runs without such commands get NULL and, since
     * SQLite ranks NULL lowest, come last under the DESC order.
     */
    @Query(
        """
                SELECT store.id AS store_id, store.name AS store_name, store.address AS store_address, checklist.id AS checklist_id, checklist.name AS checklist_name, checklist_status.start_time
                FROM checklist_status
                INNER JOIN checklist ON checklist_status.checklist_id = checklist.id
                INNER JOIN store ON checklist_status.store_id = store.id
                LEFT JOIN (SELECT checklist_start_time, answers_command.store_id AS command_store_id, checklist_id AS command_checklist_id, MIN(started_at) AS command_started_at, count_bad_answer, count_active_answer
                           FROM answers_command
                           INNER JOIN (SELECT store_answers.checklist_start_time, store_answers.checklist_store_id, store_answers.checklist_id, COUNT(store_answers.question_id) AS count_active_answer, COUNT(bad_tbl.question_id) AS count_bad_answer
                                      FROM answer AS store_answers
                                      LEFT JOIN (SELECT question_id, counts.checklist_start_time, counts.checklist_store_id, counts.checklist_id
                                                FROM answer
                                                INNER JOIN (SELECT checklist_start_time, checklist_store_id, checklist_id
                                                           FROM checklist_status
                                                           WHERE percentage = 100 AND status = :ratingFactor) AS counts ON answer.checklist_start_time = counts.checklist_start_time
                                                           AND answer.checklist_store_id = counts.checklist_store_id
                                                           AND answer.checklist_id = counts.checklist_id
                                                WHERE value = '2' AND is_voice_answer = "false"
                                                    AND result_factor = :ratingFactor) AS bad_tbl ON store_answers.question_id = bad_tbl.question_id
                                                    AND store_answers.checklist_start_time = bad_tbl.checklist_start_time
                                                    AND store_answers.checklist_store_id = bad_tbl.checklist_store_id
                                                    AND store_answers.checklist_id = bad_tbl.checklist_id
                                      OR store_answers.question_id IS NULL AND bad_tbl.question_id IS NULL
                                      WHERE store_answers.is_voice_answer = "false"
                                         AND store_answers.result_factor = :ratingFactor
                                         AND store_answers.checklist_start_time = bad_tbl.checklist_start_time
                                         AND store_answers.checklist_store_id = bad_tbl.checklist_store_id
                                         AND store_answers.checklist_id = bad_tbl.checklist_id
                                     GROUP BY store_answers.checklist_start_time, store_answers.checklist_store_id, store_answers.checklist_id) AS summ_tbl ON summ_tbl.checklist_start_time = answers_command.checklist_start_time
                                        AND summ_tbl.checklist_store_id = answers_command.store_id
                                        AND summ_tbl.checklist_id = answers_command.checklist_id
                          WHERE count_bad_answer != answers_command.question_id
                          AND answers_command.status NOT IN (:statuses)
                          GROUP BY answers_command.checklist_start_time, answers_command.store_id, answers_command.checklist_id) AS commands ON checklist_status.start_time = commands.checklist_start_time
                            AND checklist_status.store_id = commands.command_store_id
                            AND checklist_status.checklist_id = commands.command_checklist_id
                WHERE checklist_status.status = :ratingFactor
                    AND checklist_status.percentage = 100
                ORDER BY commands.command_started_at DESC;
                """
    )
    /**
     * Returns the result once, as a list.
     */
    abstract fun getHistoryChecklists(ratingFactor: Int, statuses: IntArray): List<ChecklistHistory>

    /**
     * Same SQL as getHistoryChecklists, so any change to one query has to be copied into the
     * other.
     */
    @Query(
        """
                SELECT store.id AS store_id, store.name AS store_name, store.address AS store_address, checklist.id AS checklist_id, checklist.name AS checklist_name, checklist_status.start_time
                FROM checklist_status
                INNER JOIN checklist ON checklist_status.checklist_id = checklist.id
                INNER JOIN store ON checklist_status.store_id = store.id
                LEFT JOIN (SELECT checklist_start_time, answers_command.store_id AS command_store_id, checklist_id AS command_checklist_id, MIN(started_at) AS command_started_at, count_bad_answer, count_active_answer
                           FROM answers_command
                           INNER JOIN (SELECT store_answers.checklist_start_time, store_answers.checklist_store_id, store_answers.checklist_id, COUNT(store_answers.question_id) AS count_active_answer, COUNT(bad_tbl.question_id) AS count_bad_answer
                                      FROM answer AS store_answers
                                      LEFT JOIN (SELECT question_id, counts.checklist_start_time, counts.checklist_store_id, counts.checklist_id
                                                FROM answer
                                                INNER JOIN (SELECT checklist_start_time, checklist_store_id, checklist_id
                                                           FROM checklist_status
                                                           WHERE percentage = 100 AND status = :ratingFactor) AS counts ON answer.checklist_start_time = counts.checklist_start_time
                                                           AND answer.checklist_store_id = counts.checklist_store_id
                                                           AND answer.checklist_id = counts.checklist_id
                                                WHERE value = '2' AND is_voice_answer = "false"
                                                    AND result_factor = :ratingFactor) AS bad_tbl ON store_answers.question_id = bad_tbl.question_id
                                                    AND store_answers.checklist_start_time = bad_tbl.checklist_start_time
                                                    AND store_answers.checklist_store_id = bad_tbl.checklist_store_id
                                                    AND store_answers.checklist_id = bad_tbl.checklist_id
                                      OR store_answers.question_id IS NULL AND bad_tbl.question_id IS NULL
                                      WHERE store_answers.is_voice_answer = "false"
                                         AND store_answers.result_factor = :ratingFactor
                                         AND store_answers.checklist_start_time = bad_tbl.checklist_start_time
                                         AND store_answers.checklist_store_id = bad_tbl.checklist_store_id
                                         AND store_answers.checklist_id = bad_tbl.checklist_id
                                     GROUP BY store_answers.checklist_start_time, store_answers.checklist_store_id, store_answers.checklist_id) AS summ_tbl ON summ_tbl.checklist_start_time = answers_command.checklist_start_time
                                        AND summ_tbl.checklist_store_id = answers_command.store_id
                                        AND summ_tbl.checklist_id = answers_command.checklist_id
                          WHERE count_bad_answer != answers_command.question_id
                          AND answers_command.status NOT IN (:statuses)
                          GROUP BY answers_command.checklist_start_time, answers_command.store_id, answers_command.checklist_id) AS commands ON checklist_status.start_time = commands.checklist_start_time
                            AND checklist_status.store_id = commands.command_store_id
                            AND checklist_status.checklist_id = commands.command_checklist_id
                WHERE checklist_status.status = :ratingFactor
                    AND checklist_status.percentage = 100
                ORDER BY commands.command_started_at DESC;
                """
    )
    /**
     * As a Room Flow, it emits a new list whenever checklist_status, checklist, store,
     * answers_command or answer changes.
     */
    abstract fun getHistoryChecklistsInRumTime(ratingFactor: Int, statuses: IntArray): Flow<List<ChecklistHistory>>

    /**
     * start_time and date are in milliseconds. Dividing by 1000 gives Unix seconds, and DATE with
     * 'localtime' turns them into device-local calendar days, so only whole earlier days count.
     * For example, if date falls at noon, a run started at 23:59 the previous local day is
     * deleted, while one started at 00:01 the same day is kept.
     */
    @Query(
        "DELETE FROM checklist_status " +
                "WHERE DATE(start_time / 1000, 'unixepoch', 'localtime') < DATE(:date /1000, 'unixepoch', 'localtime')" +
                " AND status IN(:sendStatuses)"
                + " AND status NOT IN(:notReadyStatuses)"
    )
    /**
     * A row is deleted only if its status is in sendStatuses and not in notReadyStatuses.
     */
    abstract fun deleteOldChecklistStatuses(
        date: Long,
        sendStatuses: IntArray,
        notReadyStatuses: IntArray
    )
}

/*
 * Reads every history row. Writes are inherited from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.history.History

@Dao
abstract class HistoryDao : BaseDao<History>() {
    /**
     * Returns an unfiltered, unordered list of all rows.
     */
    @Query("SELECT * FROM history")
    abstract fun getAll(): List<History>
}

/*
 * Reads the stored sync time of one table by table name. Writes come from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.sync.SyncTime

@Dao
abstract class SyncTimeDao : BaseDao<SyncTime>() {

    /**
     * Matches table_name exactly.
     */
    @Query("SELECT * FROM sync_time WHERE table_name = :tableName")
    abstract fun getOne(tableName: String): SyncTime
}

/*
 * Reads the stored user. Writes come from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.user.User

@Dao
abstract class UserDao : BaseDao<User>() {
    /**
     * LIMIT 1 with no ORDER BY returns whichever row SQLite gives first.
     */
    @Query("SELECT * FROM user LIMIT 1")
    abstract fun getUser(): User
}

/*
 * Writes employee roles through BaseDao and can wipe the whole table.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.employee.EmployeeRole

@Dao
abstract class EmployeeRoleDao: BaseDao<EmployeeRole>() {
    /**
     * Deletes every row, for example before new roles are inserted.
     */
    @Query("DELETE FROM employee_role")
    abstract fun deleteAll()
}

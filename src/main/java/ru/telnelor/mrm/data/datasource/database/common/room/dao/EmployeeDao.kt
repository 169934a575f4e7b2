/*
 * Reads every employee row. Writes are inherited from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.employee.Employee

@Dao
abstract class EmployeeDao : BaseDao<Employee>() {

    /**
     * Returns an empty list when the table is empty.
     */
    @Query("SELECT * FROM employee")
    abstract fun getAll(): List<Employee>

}

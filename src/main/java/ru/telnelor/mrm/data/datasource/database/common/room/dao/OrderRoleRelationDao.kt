/*
 * Reads and clears the order_role_relation table. Writes come from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.store.OrderRoleRelation

@Dao
abstract class OrderRoleRelationDao : BaseDao<OrderRoleRelation>() {
    /**
     * Returns all rows without filter or order.
     */
    @Query("SELECT * FROM order_role_relation")
    abstract fun getAll(): List<OrderRoleRelation>

    /**
     * Deletes every row.
     */
    @Query("DELETE FROM order_role_relation")
    abstract fun clearTable()
}

package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

/**
 * Note:
 * Not all CRUD operations need to be implemented
 */
@Dao
abstract class BaseDao<T> {

    /**
     * Returns the new rowId, or -1 when a conflict skipped the insert; insertOrUpdate depends on
     * that -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(item: T): Long

    @Update
    abstract fun update(item: T)

    @Delete
    abstract fun delete(item: T)

    /**
     * On conflict deletes the existing row and inserts the entity again.
     */
    @Deprecated(
        "Dangerous API. Because this delete all row related by foreign key." +
                "Use insertOrUpdate() instead" +

                "Опасное API, так как при его использовании объект удаляется, затем вставляется." +
                "Это вызовет удаление всех связанных, по foreign key записей." +
                "Используйте insertOrUpdate вместо этого"
    )
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(item: T)

    /**
     * Insert or Update items. *Make sure to check the primary key of your tables*
     *
     * First insert the object. If it already exists, then update the fields in the object
     */
    @Transaction
    open fun insertOrUpdate(item: T) {
        val id = insertOrIgnore(item)
        // -1 means the row already exists, so its fields are rewritten by update rather than
        // REPLACE, which keeps rows that reference it by foreign key.
        if (id == -1L) {
            update(item)
        }
    }

    @Deprecated(
        "Dangerous API. Because this delete all row related by foreign key." +
                "Use insertOrUpdate() instead" +

                "Опасное API, так как при его использовании объект удаляется, затем вставляется." +
                "Это вызовет удаление всех связанных, по foreign key записей." +
                "Используйте insertOrUpdate вместо этого"
    )
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(list: List<T>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(items: List<T>): List<Long>

    @Update
    abstract fun update(items: List<T>)

    @Delete
    abstract fun delete(items: List<T>)

    /**
     * Insert or Update items *Make sure to check the primary key of your tables*
     *
     * First insert the list of object. If it already exists, then updates the rest of the list
     */
    @Transaction
    open fun insertOrUpdate(list: List<T>) {
        // Ids come back in list order, so ids[i] belongs to list[i].
        val ids = insertOrIgnore(list)

        val needUpdateItems = mutableListOf<T>()
        ids.forEachIndexed { index, id ->
            if (id == -1L) {
                needUpdateItems.add(list[index])
            }
        }

        // Skips the update call when every item was newly inserted, and also for an empty list.
        if (needUpdateItems.isNotEmpty()) {
            update(needUpdateItems)
        }
    }
}

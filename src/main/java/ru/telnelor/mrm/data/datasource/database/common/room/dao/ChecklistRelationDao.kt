/*
 * Provides only the insert, update and delete methods inherited from BaseDao for ChecklistRelation
 * rows.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import ru.telnelor.mrm.data.model.checklist.ChecklistRelation

@Dao
abstract class ChecklistRelationDao : BaseDao<ChecklistRelation>()

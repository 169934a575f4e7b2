/*
 * Stores device locations and reads them back in several ways: all rows, the latest one as a live
 * Flow, the last three, rows newer than a time, a count, or a capped batch.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.model.user.UserLocation

@Dao
abstract class UserLocationDao : BaseDao<UserLocation>() {
    @Query("SELECT * FROM user_location")
    abstract fun getAll(): List<UserLocation>

    /**
     * Emits the newest row by time, or null when the table is empty. Room re-emits it on every
     * change to user_location.
     */
    @Query("SELECT * FROM user_location ORDER BY time DESC LIMIT 1")
    abstract fun getAllUserLocation(): Flow<UserLocation?>

    /**
     * Returns up to three rows, newest first, and fewer when the table holds fewer.
     */
    @Query("SELECT * FROM user_location ORDER BY time DESC LIMIT 3")
    abstract fun getLatThreeLocation(): List<UserLocation>

    /**
     * Keeps only rows with time strictly greater than the argument. The caller sets the cutoff,
     * for example now minus three minutes in milliseconds if times are stored that way.
     */
    @Query("SELECT * FROM user_location WHERE time > :time")
    abstract fun getLastThreeMinutesLocation(time: Long): List<UserLocation>

    /**
     * Counts every row.
     */
    @Query("SELECT COUNT (*) FROM user_location")
    abstract fun getLocationsCount(): Int

    /**
     * With no ORDER BY, which rows make up the batch is not fixed by the query. A count larger
     * than the table returns every row.
     */
    @Query("SELECT * FROM user_location LIMIT :count")
    abstract fun getLocations(count: Int): List<UserLocation>
}

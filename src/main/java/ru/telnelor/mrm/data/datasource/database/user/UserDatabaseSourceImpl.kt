/*
 * Reads, stores and wipes the signed-in user through the app's Room database, and returns a blank
 * User instead of null so getUser always yields a value.
 */
package ru.telnelor.mrm.data.datasource.database.user

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.model.user.User

class UserDatabaseSourceImpl(private val database: MrmRoomDatabase) : UserDatabaseSource {

    // The DAO returns null while the user table is empty.
    @Suppress("USELESS_ELVIS")
    override fun getUser(): User = database.user().getUser() ?: User()

    override fun setUser(user: User) = database.user().insertOrUpdate(user)

    override fun clearAllData() = database.clearAllTables()
}

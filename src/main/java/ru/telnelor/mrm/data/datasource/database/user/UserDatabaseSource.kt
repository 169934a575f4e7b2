package ru.telnelor.mrm.data.datasource.database.user

import ru.telnelor.mrm.data.model.user.User

interface UserDatabaseSource {
    /**
     * The stored user, or a new blank one (empty token) while nobody has signed in.
     */
    fun getUser(): User

    fun setUser(user: User)

    /**
     * Empties every table of the local database.
     */
    fun clearAllData()
}

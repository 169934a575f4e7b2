/*
 * Contract for wiping stored data and invalidating the user's token.
 */
package ru.telnelor.mrm.toolkit.framework.custom

interface Interactor
{

    fun clearAllData()

    fun resetUserToken()

}

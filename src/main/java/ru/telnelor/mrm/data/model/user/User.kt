/*
 * Holds a user's local and server ids, domain login, display name, token and device; localId
 * starts at 1.
 */
package ru.telnelor.mrm.data.model.user

class User {

    var localId = 1
    var id: Long = 0
    var domainLogin = ""
    var displayName = ""
    var token = ""
    var device = ""

}

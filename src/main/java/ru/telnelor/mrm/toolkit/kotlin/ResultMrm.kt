/*
 * Closed result type: Succsess carries a connection flag, while Error and Empty carry nothing.
 */
package ru.telnelor.mrm.toolkit.kotlin

sealed class ResultMrm<out T> {
    data class Succsess<out T>(val connection: Boolean) : ResultMrm<T>()

    object Error : ResultMrm<Nothing>()

    object Empty : ResultMrm<Nothing>()

}

/*
 * Pairs nullable info text with an isUser flag, compared by value as a data class.
 */
package ru.telnelor.mrm.feature.plan.add.list.models

data class Visitor(
    val info: String?,
    val isUser: Boolean
)

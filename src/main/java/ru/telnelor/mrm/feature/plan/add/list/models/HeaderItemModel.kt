/*
 * Wraps one java.util.Date in a data class, so equality compares dates.
 */
package ru.telnelor.mrm.feature.plan.add.list.models

import java.util.Date

data class HeaderItemModel(
    val date: Date,
)

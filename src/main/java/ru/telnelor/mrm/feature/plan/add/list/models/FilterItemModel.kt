/*
 * Holds immutable filter flags; only haveSelectedStores is a var and can change after
 * construction.
 */
package ru.telnelor.mrm.feature.plan.add.list.models

data class FilterItemModel(
    val isFreeForVisit: Boolean,
    val isProblem: Boolean,
    val isSelected: Boolean,
    var haveSelectedStores: Boolean
)

/*
 * Contract for list row models: a numeric id and an integer view type.
 */
package ru.telnelor.mrm.toolkit.android.viewrenderer

interface ItemModel {
    val itemModelId: Long
    val viewType: Int
}

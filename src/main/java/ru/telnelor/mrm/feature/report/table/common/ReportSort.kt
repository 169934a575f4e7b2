/*
 * Pairs a column name with a sort direction, defaulting to unsorted.
 */
package ru.telnelor.mrm.feature.report.table.common

class ReportSort(val column: String = "", val type: SortType = SortType.UNSORTED) {

    enum class SortType {
        ASC,
        DESC,
        UNSORTED
    }
}

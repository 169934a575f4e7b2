/*
 * Holds the table's columns, header names and rows of cell strings.
 */
package ru.telnelor.mrm.feature.history.table

data class HistoryTableData(
    var columns: List<HistoryTableColumns>,
    var names: List<String>,
    var data: List<List<String>>)

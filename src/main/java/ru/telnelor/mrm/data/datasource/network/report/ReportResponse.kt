/*
 * Read-only contract for a tabular report. It gives column names, rows of string cells, per-row
 * info (an optional id and a summary flag), and a name and type string for each column.
 */
package ru.telnelor.mrm.data.datasource.network.report

interface ReportResponse {
    fun columns(): List<String>

    fun rows(): List<List<String>>

    fun rowsInfo(): List<RowInfo>

    fun columnsInfo(): List<ColumnInfo>

    interface RowInfo {
        fun getRowId(): Long?
        fun isSummaryRow(): Boolean
    }

    interface ColumnInfo {
        fun getColumnName(): String
        fun getColumnType(): String
    }

    companion object {
        const val COLUMN_TYPE_STRING = "string"
        const val COLUMN_TYPE_FLOAT = "float"
    }
}

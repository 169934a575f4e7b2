/*
 * Lists the columns of the history table, each with the Android string resource id for its header
 * label, grouped as store fields, then check-list fields, then the store name last.
 */
package ru.telnelor.mrm.feature.history.table

import ru.telnelor.mrm.R

enum class HistoryTableColumns(val nameRes: Int) {
    STORE_ADDRESS(R.string.history_table_store_address),
    STORE_FORMAT_NAME(R.string.history_table_store_format_name),
    STORE_RATING(R.string.history_table_store_rating),

    CHECK_LIST_NAME(R.string.history_table_check_list_name),
    CHECK_LIST_GROUP(R.string.history_table_check_list_group),
    CHECK_LIST_FINISH_TIME(R.string.history_table_check_list_finish_time),
    CHECK_LIST_SENT_TIME(R.string.history_table_check_list_sent_time),
    CHECK_LIST_STATUS(R.string.history_table_check_list_status),

    STORE_NAME(R.string.history_table_store_name)
}

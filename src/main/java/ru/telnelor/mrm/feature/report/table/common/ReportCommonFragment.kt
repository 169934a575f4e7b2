package ru.telnelor.mrm.feature.report.table.common

/**
 * Keys for the fragment's arguments bundle; they must stay distinct from one another.
 */
private const val ARG_REPORT_ENTITY = "ARG_REPORT_ENTITY"
private const val ARG_REPORT_SELECT = "ARG_REPORT_SELECT"
private const val ARG_REPORT_FILTERING = "ARG_REPORT_FILTERING"

/**
 * Distinct tags for the dialogs this screen shows.
 */
private const val TAG_DATE_START = "TAG_DATE_START"
private const val TAG_DATE_END = "TAG_DATE_END"
private const val TAG_STORE = "TAG_STORE"
private const val TAG_INSPECTOR = "TAG_INSPECTOR"
private const val TAG_FILTER_COLUMNS = "TAG_FILTER_COLUMNS"
private const val TAG_VISIBLE_COLUMNS = "TAG_VISIBLE_COLUMNS"

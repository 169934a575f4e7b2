package ru.telnelor.mrm.feature.report.chart

/**
 * Storage keys; renaming one loses values saved under the old string.
 */
private const val ARG_REPORT_ENTITY = "ARG_REPORT_ENTITY"
private const val ARG_REPORT_SELECT = "ARG_REPORT_SELECT"
private const val ARG_REPORT_FILTERING = "ARG_REPORT_FILTERING"
private const val ARG_REPORT_LABELS = "ARG_REPORT_LABELS"
private const val ARG_REPORT_VALUES = "ARG_REPORT_VALUES"

/**
 * Tags must stay distinct so each lookup finds its own entry.
 */
private const val TAG_DATE_START = "TAG_DATE_START"
private const val TAG_DATE_END = "TAG_DATE_END"
private const val TAG_QUESTION = "TAG_QUESTION"
private const val TAG_QUESTION_TYPE = "TAG_QUESTION_TYPE"
private const val TAG_INSPECTOR = "TAG_INSPECTOR"
private const val TAG_STORE = "TAG_STORE"

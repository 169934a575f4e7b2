package ru.telnelor.mrm.toolkit.android.dialogs

/**
 * Argument bundle keys; each must stay distinct from the others.
 */
private const val CHECK_BOXES_TAG = "check_boxes_tag"
private const val CHECKED_TAG = "checked_tag"
private const val TITLE = "title"
private const val CHECK_ALL = "check_all"
private const val CHECK_ALL_LABEL = "check_all_label"
private const val SEARCH_ENABLE = "search_enable"
private const val CHECK_ID_TAG = "check_id_tag"

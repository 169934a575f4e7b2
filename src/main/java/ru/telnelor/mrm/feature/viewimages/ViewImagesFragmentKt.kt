package ru.telnelor.mrm.feature.viewimages

/**
 * Bundle key shared by newInstance and onCreate; both must use the same value.
 */
private const val ARG_MEDIA_CONTENT = "ARG_MEDIA_CONTENT"

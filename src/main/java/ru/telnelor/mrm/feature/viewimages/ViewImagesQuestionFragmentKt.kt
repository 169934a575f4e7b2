package ru.telnelor.mrm.feature.viewimages

/**
 * Differs from ViewImagesFragment's key, so the two fragments' arguments never share a key.
 */
private const val ARG_MEDIA_CONTENT = "VIEW_IMAGES_QUESTION_FRAGMENT_ARG_MEDIA_CONTENT"

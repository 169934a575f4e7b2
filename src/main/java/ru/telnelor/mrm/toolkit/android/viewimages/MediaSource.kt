/*
 * Tells ViewImagesAdapter how to read a MediaContent value string.
 */
package ru.telnelor.mrm.toolkit.android.viewimages

enum class MediaSource {
    URL, URI, PATH, RESOURCE
}

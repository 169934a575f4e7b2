/*
 * Kind of media; ViewImagesAdapter renders IMAGE, the only constant.
 */
package ru.telnelor.mrm.toolkit.android.viewimages

enum class MediaType {
    IMAGE
}

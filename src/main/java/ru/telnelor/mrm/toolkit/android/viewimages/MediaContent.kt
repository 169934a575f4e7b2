/*
 * Carries one item to display as a media type, a source kind and a value string, and passes it
 * between Android components as a Parcelable. writeToParcel stores the two enums by name and then
 * the value, and the parcel constructor reads them back in that same order.
 */
package ru.telnelor.mrm.toolkit.android.viewimages

import android.os.Parcel
import android.os.Parcelable

class MediaContent(
        val type: MediaType,
        val source: MediaSource,
        val value: String
): Parcelable {
    /**
     * A null string throws IllegalStateException, and a stored name that matches no constant makes
     * valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        MediaType.valueOf(parcel.readString() ?: throw IllegalStateException()),
        MediaSource.valueOf(parcel.readString() ?: throw IllegalStateException()),
        parcel.readString() ?: throw IllegalStateException()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(source.name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaContent> {
        override fun createFromParcel(parcel: Parcel): MediaContent {
            return MediaContent(parcel)
        }

        override fun newArray(size: Int): Array<MediaContent?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * An enum of the report subjects. It is written to a Parcel by name and read back with valueOf, so
 * the fragment can keep it in its arguments.
 */
package ru.telnelor.mrm.feature.report.table.common

import android.os.Parcel
import android.os.Parcelable

enum class ReportEntity : Parcelable {
    EMPLOYEE,
    STORE,
    QUESTION_TYPE,
    QUESTION;

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportEntity> = object : Parcelable.Creator<ReportEntity> {
            // A null string fails the !! check, and a name that matches no constant makes valueOf
            // throw.
            override fun createFromParcel(parcel: Parcel) = ReportEntity.valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ReportEntity>(size)
        }
    }
}

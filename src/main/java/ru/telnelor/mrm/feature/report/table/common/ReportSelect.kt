/*
 * Holds the current selection in a report table: employee IDs with their names, plus an optional
 * store, question type and block, each stored as an ID and a name. It implements Parcelable by
 * hand, and writeToParcel and the private Parcel constructor must keep the same field order.
 * Nullable IDs are encoded as an int flag followed by the value only when present.
 */
package ru.telnelor.mrm.feature.report.table.common

import android.os.Parcel
import android.os.Parcelable

data class ReportSelect(
    val employees: List<Long> = emptyList(),
    val employeeNames: List<String> = emptyList(),
    val storeId: Long? = null,
    val storeName: String? = null,
    val questionTypeId: Long? = null,
    val questionTypeName: String? = null,
    val blockId: Long? = null,
    val blockName: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        mutableListOf<Long>().apply {
            // Employee IDs are read as a count followed by that many longs.
            val size: Int = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        },
        parcel.createStringArrayList()!!,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(employees.size)
            employees.forEach {
                writeLong(it)
            }
            writeStringList(employeeNames)
            // A storeId of 42 is written as 1, 42, while null is written as a lone 0. The same
            // applies to questionTypeId and blockId.
            if (storeId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(storeId)
            }
            // writeString accepts null, so names need no flag.
            writeString(storeName)
            if (questionTypeId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(questionTypeId)
            }
            writeString(questionTypeName)
            if (blockId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(blockId)
            }
            writeString(blockName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportSelect> {
        override fun createFromParcel(parcel: Parcel): ReportSelect {
            return ReportSelect(parcel)
        }

        override fun newArray(size: Int): Array<ReportSelect?> {
            return arrayOfNulls(size)
        }
    }
}

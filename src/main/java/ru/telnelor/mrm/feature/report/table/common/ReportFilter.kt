/*
 * Holds the criteria a report table is filtered by: a date range plus ID lists for employees,
 * stores, question types and questions. It implements Parcelable by hand. writeToParcel writes the
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Each list goes into the parcel as its size followed by its elements.
 */
package ru.telnelor.mrm.feature.report.table.common

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date
import ru.telnelor.mrm.toolkit.kotlin.setBeginMonth

data class ReportFilter(
    val startDate: Date = Calendar.getInstance().setBeginMonth().time,
    val endDate: Date = Date(),
    val employees: List<Long> = emptyList(),
    val stores: List<Long> = emptyList(),
    val questionTypes: List<Int> = emptyList(),
    val questions: List<Int> = emptyList()
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly, because a parcel carries no field names.
     * Reordering one side shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        mutableListOf<Long>().apply {
            // The count written before each list decides how many elements to read. For example,
            // employees [5, 7] arrive as 2, 5, 7.
            val size: Int = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        },
        mutableListOf<Long>().apply {
            val size: Int = parcel.readInt()
            repeat(size) {
                add(parcel.readLong())
            }
        },
        mutableListOf<Int>().apply {
            val size: Int = parcel.readInt()
            repeat(size) {
                add(parcel.readInt())
            }
        },
        mutableListOf<Int>().apply {
            val size: Int = parcel.readInt()
            repeat(size) {
                add(parcel.readInt())
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Dates travel as Serializable and are cast back to Date in the constructor.
            writeSerializable(startDate)
            writeSerializable(endDate)
            writeInt(employees.size)
            employees.forEach {
                writeLong(it)
            }
            writeInt(stores.size)
            stores.forEach {
                writeLong(it)
            }
            writeInt(questionTypes.size)
            questionTypes.forEach {
                writeInt(it)
            }
            writeInt(questions.size)
            questions.forEach {
                writeInt(it)
            }
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so that Android can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ReportFilter> {
        override fun createFromParcel(parcel: Parcel): ReportFilter {
            return ReportFilter(parcel)
        }

        override fun newArray(size: Int): Array<ReportFilter?> {
            return arrayOfNulls(size)
        }
    }
}

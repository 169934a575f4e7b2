/*
 * Mutable holder for a store's details and visit history. Assigning lastPlantime, taken as Unix
 * seconds, also rebuilds lastPlanCalendar in the default time zone.
 */
package ru.telnelor.mrm.data.model.store

import java.util.Calendar

class StoreWithHistory {

    var storeId: Long = 0
    var visitCount: Long? = null
    var lastVisitDate: Long? = null
    var lastPlantime: Long? = null
        set(value) {
            field = value
            // Assigning null to the plan time clears the calendar too.
            lastPlanCalendar = value?.let {
                Calendar.getInstance().apply {
                    // Converts seconds to milliseconds, so 1000 becomes 1000000.
                    timeInMillis = it * 1000L
                }
            }
        }
    var lastPlanCalendar: Calendar? = null
    var isChecklistFilling = false
    var formatName: String = ""
    var cityName: String = ""
    var storeName: String = ""
    var storeAddress: String = ""
    var lastChecklistName: String? = null
    var lastChecklistRating: Double? = null
}

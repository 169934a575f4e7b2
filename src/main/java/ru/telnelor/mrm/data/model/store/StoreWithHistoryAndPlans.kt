/*
 * Holds the same store history fields as StoreWithHistory plus visitors, a colour string and
 * completed checklists. As there, setting lastPlantime keeps lastPlanCalendar in step through its
 * setter.
 */
package ru.telnelor.mrm.data.model.store

import java.util.Calendar

import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName

class StoreWithHistoryAndPlans {

    var storeId: Long = 0
    var visitCount: Long? = null
    var lastVisitDate: Long? = null
    var lastPlantime: Long? = null
        set(value) {
            field = value
            lastPlanCalendar = value?.let {
                Calendar.getInstance().apply {
                    // The value is already a Long, so multiplying by 1000L stays in Long
                    // arithmetic, and the seconds become milliseconds.
                    timeInMillis = it * 1000L
                }
            }
        }
    /**
     * Writing this directly does not update lastPlantime, so the two can drift apart unless it is
     * set through that setter.
     */
    var lastPlanCalendar: Calendar? = null
    var isChecklistFilling = false
    var formatName: String = ""
    var cityName: String = ""
    var storeName: String = ""
    var storeAddress: String = ""
    var visitors: List<Visitor> = emptyList()
    var color: String = ""
    /**
     * The list is mutable, so items can be added after the object is built.
     */
    var completedChecklists: MutableList<ChecklistOfProblemStoreWithRoleName> = mutableListOf()
    var lastChecklistName: String? = null
    var lastChecklistRating: Double? = null

    class Visitor(val info: String?, val isUser: Boolean)
}

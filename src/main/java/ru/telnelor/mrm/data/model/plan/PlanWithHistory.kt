/*
 * Mutable holder pairing one store's plan entry with details of its latest visit and checklist.
 */
package ru.telnelor.mrm.data.model.plan

class PlanWithHistory {
  var storeId: Long = 0L

  var formatName: String = ""

  var cityName: String = ""

  var storeName: String = ""
  var storeAddress: String = ""

  /**
   * These stay null unless assigned.
   */
  var lastVisitDate: Long? = null
  var lastChecklistName: String? = null
  var lastChecklistRating: Double? = null
  var visitCount: Long? = null
  var isChecklistFilling: Boolean = false
  var plantime: Long = 0L
}

/*
 * Plan totals for one plantime value.
 */
package ru.telnelor.mrm.data.model.plan

class PlansCountPerDate {
  var plantime: Long = 0
  var count: Int = 0
  var finishedCount: Int = 0

  /**
   * Any mismatch counts, e.g. 5 vs 3.
   */
  fun hasUnfinishedPlans(): Boolean = count != finishedCount
}

/*
 * Callback that reports a local plan update and whether today's plans are needed.
 */
package ru.telnelor.mrm.feature.plan.calendar

interface PlansLocalUpdateListener {
    fun onPlansLocalUpdate(needTodayPlans: Boolean)
}

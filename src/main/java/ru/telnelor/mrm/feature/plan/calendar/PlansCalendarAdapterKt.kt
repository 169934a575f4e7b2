/*
 * View type ids for the calendar, plan count and plan rows.
 */
package ru.telnelor.mrm.feature.plan.calendar

private const val VIEW_TYPE_CALENDAR = 0

private const val VIEW_TYPE_PLAN_COUNT = 1

private const val VIEW_TYPE_PLAN = 2

/*
 * Lists four rating visibility modes: all, bad, good and cool.
 */
package ru.telnelor.mrm.feature.report.table.common

enum class ReportRatingVisibleType {
    ALL,
    BAD,
    GOOD,
    COOL
}

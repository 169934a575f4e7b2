/*
 * Mutable checklist record with its allowed time window, optional group, two counters and its
 * nested question blocks; every field has a default, so it can be built empty and filled
 * afterwards.
 */
package ru.telnelor.mrm.data.model.checklist

class ChecklistWithCountBnA {
    var id: Long = 0
    var name: String = ""
    var startTime: Long? = null
    var finishTime: Long? = null
    var status: Int? = null
    var beginAllowedPeriod: Long = 0
    var endAllowedPeriod: Long = 0
    var idGroup: Int? = 0
    var nameGroup: String? = ""
    var countQ: Int = 0
    var countB: Int = 0
    var questionBlocks: MutableList<QuestionBlock> = mutableListOf()
}

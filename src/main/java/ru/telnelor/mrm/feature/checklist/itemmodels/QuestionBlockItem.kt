/*
 * Models one question block as an expandable node whose children are its QuestionItems, plus
 * per-block tallies and a rating. Every field except questions starts at a zero or empty default
 * until ChecklistItemMapper assigns it.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

/**
 * Блок вопросов чеклиста.
 */
class QuestionBlockItem(
    val questions: MutableList<QuestionItem>,

    ): CompositeItemModel {

    var idBlock: Int = 0

    var name: String = ""

    /**
     * The mapper sets this to the block's 1-based position in the checklist.
     */
    var orderB: Int = 0

    var haveImportantQuestion = false

    var haveImportantQuestionWithoutAnswer = false

    /** Количество ответов "да" */
    var yesCount: Int = 0

    /** Количество ответов "нет" */
    var noCount: Int  = 0

    /** Количество вопросов, по которым прикреплены команды */
    var commandsCount: Int  = 0

    /** Количество вопросов, не имеющие ответ */
    var withoutAnswer: Int = 0

    /**
     * Weighted score from 0 to 5; it is 0.0 when a mandatory question is unanswered or when
     * nothing is answered.
     */
    var rating: Double = 0.0

    override var isExpanded: Boolean = false

    /**
     * The block id is used as the item id, so blocks left at the default idBlock of 0 share an id.
     */
    override val itemModelId: Long
        get() = idBlock.toLong()

    override val childes: List<CompositeItemModel> get() = questions

    /**
     * Compares the questions, the id, name and order, the yes and no counts, the rating and
     * haveImportantQuestion. commandsCount, withoutAnswer, haveImportantQuestionWithoutAnswer and
     * isExpanded are not compared, so blocks that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionBlockItem) return false

        if (questions != other.questions) return false
        if (idBlock != other.idBlock) return false
        if (name != other.name) return false
        if (orderB != other.orderB) return false
        if (yesCount != other.yesCount) return false
        if (noCount != other.noCount) return false
        if (rating != other.rating) return false

        return haveImportantQuestion == other.haveImportantQuestion
    }

    /**
     * The hash uses the same fields as equals.
     */
    override fun hashCode(): Int {
        var result = questions.hashCode()
        result = 31 * result + idBlock
        result = 31 * result + name.hashCode()
        result = 31 * result + orderB
        result = 31 * result + yesCount
        result = 31 * result + noCount
        result = 31 * result + rating.hashCode()
        return 31 * result + haveImportantQuestion.hashCode()
    }

    override val viewType: Int get() = 3

}

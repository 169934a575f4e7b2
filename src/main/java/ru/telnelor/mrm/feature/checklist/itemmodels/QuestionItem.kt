/*
 * Models one checklist question as a leaf row of the composite item tree, holding the question's
 * data plus the inspector's answer, the director's answer and photo counters. The tree code reads
 * it through the overridden members: an id taken from idQuestion, a view type, no children and an
 * expansion flag. The hand-written equals and hashCode compare every data field, so two instances
 * built from the same data count as equal.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto
import ru.telnelor.mrm.data.model.checklist.DirectorAnswer
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

class QuestionItem : CompositeItemModel {
    var idQuestion: Int = 0
    var idChecklist: Int = 0
    var idBlock: Int = 0
    var idQuestionType: Int = 0
    var havePhoto: Int = 0
    var goodPhoto: Int? = null
    var badPhoto: Int? = null
    var weight: Int = 0
    var typeName: String = ""
    var numberOfList: Int = 0
    var orderB: Int = 0
    var orderQ: Int = 0
    var questionText: String = ""
    var tooltip: String? = ""
    var necessityToCheck: Int? = 0
    var answer: AnswerWithPhoto? = null
    var directorAnswer: DirectorAnswer? = null
    /**
     * Derived on every read from whether answer is set; assigning this property does not change
     * what it returns.
     */
    var hasAnswer = false
        get() = answer != null
    var userPhotoCount: Int = 0
    var allowToCreateCommand: Int = 0

    /**
     * Only the value 1 means the question must be checked; null and every other number give false.
     */
    val isNecessityToCheck: Boolean
        get() = this.necessityToCheck?.let {
            it == 1
        } ?: false

    /**
     * A question has no child rows, so the tree treats it as a leaf.
     */
    override val childes: List<CompositeItemModel>?
        get() = null

    /**
     * The question id doubles as the tree item id, so two questions with the same idQuestion share
     * an item id.
     */
    override val itemModelId: Long
        get() = idQuestion.toLong()

    /**
     * The value 4 matches TYPE_QUESTION in QuestionsFragment, which uses it to find question rows
     * and to choose dividers.
     */
    override val viewType: Int
        get() = 4

    override var isExpanded: Boolean = false

    /**
     * isExpanded and hasAnswer are left out of the comparison: expansion is view state, and
     * hasAnswer follows from answer, which is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionItem) return false

        if (idChecklist != other.idChecklist) return false
        if (idQuestion != other.idQuestion) return false
        if (questionText != other.questionText) return false
        if (tooltip != other.tooltip) return false
        if (necessityToCheck != other.necessityToCheck) return false
        if (havePhoto != other.havePhoto) return false
        if (idBlock != other.idBlock) return false
        if (idQuestionType != other.idQuestionType) return false
        if (orderB != other.orderB) return false
        if (orderQ != other.orderQ) return false
        if (weight != other.weight) return false
        if (goodPhoto != other.goodPhoto) return false
        if (badPhoto != other.badPhoto) return false
        if (typeName != other.typeName) return false
        if (numberOfList != other.numberOfList) return false
        if (answer != other.answer) return false
        if (directorAnswer != other.directorAnswer) return false
        if (userPhotoCount != other.userPhotoCount) return false
        if (allowToCreateCommand != other.allowToCreateCommand) return false

        return true
    }

    /**
     * Folds the same fields equals compares, multiplying by 31 before each one, so equal items
     * hash equally; a null nullable field adds 0, and the Int arithmetic may wrap around on
     * overflow.
     */
    override fun hashCode(): Int {
        var result = idChecklist
        result = 31 * result + idQuestion
        result = 31 * result + questionText.hashCode()
        result = 31 * result + (tooltip?.hashCode() ?: 0)
        result = 31 * result + (necessityToCheck ?: 0)
        result = 31 * result + havePhoto
        result = 31 * result + idBlock
        result = 31 * result + idQuestionType
        result = 31 * result + orderB
        result = 31 * result + orderQ
        result = 31 * result + weight
        result = 31 * result + (goodPhoto ?: 0)
        result = 31 * result + (badPhoto ?: 0)
        result = 31 * result + typeName.hashCode()
        result = 31 * result + numberOfList
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + (directorAnswer?.hashCode() ?: 0)
        result = 31 * result + userPhotoCount
        result = 31 * result + allowToCreateCommand
        return result
    }
}

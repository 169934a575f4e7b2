/*
 * Plain mutable holder for a checklist question together with its type id and type name; goodPhoto
 * and badPhoto start as null, not zero.
 */
package ru.telnelor.mrm.data.model.checklist

class QuestionWithType {
    var idQuestion = 0
    var idChecklist = 0
    var idBlock = 0
    var orderB = 0
    var orderQ = 0
    var questionText = ""
    var havePhoto = 0 //Надо ли фоторовать вопрос
    var tooltip: String? = ""
    var idQuestionType = 0
    var goodPhoto: Int? = null
    var badPhoto: Int? = null
    var necessityToCheck: Int? = 0
    var typeName = ""
    var weight = 0
}

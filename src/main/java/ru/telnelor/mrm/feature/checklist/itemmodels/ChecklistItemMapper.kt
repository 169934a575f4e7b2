/*
 * Turns a checklist, its status, the store, the user's locations and the answer lists into one
 * ChecklistItem tree for the adapter. Each question block becomes a QuestionBlockItem of
 * QuestionItems, each joined with its own answer and director answer. While walking the blocks,
 * map keeps running counters for question number, block number and total questions. It also keeps
 * a flag that turns true once any mandatory question lacks an answer, and that flag later decides
 * whether the whole-checklist rating is shown. Complementary commands, status times and the store
 * distance are attached afterwards, and director answers can replace the rating at the end.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandWithPhoto
import ru.telnelor.mrm.data.model.checklist.DirectorAnswer
import ru.telnelor.mrm.data.model.checklist.QuestionWithType
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.feature.checklist.questions.renderers.LocationDistance
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

/**
 *
 * Преобразует некоторые данные в модели, которые удобно использовать в адаптере
 *
 * */
class ChecklistItemMapper {
    companion object {
        /**
         * @param answersWithPhoto список ответов с фото <br></br>
         * @param complementaryCommandsWithPhoto список ComplementaryCommandWithPhoto <br></br>
         * @param shouldShowCurrentChecklistRating показать ли оценки
         * @return ChecklistItem список с вопросами и группами
         */
        fun map(
            checklist: Checklist,
            checklistStatus: ChecklistStatus,
            store: Store,
            userLocation: List<UserLocation>,
            answersWithPhoto: List<AnswerWithPhoto>,
            directorAnswers: List<DirectorAnswer>?,
            complementaryCommandsWithPhoto: List<ComplementaryCommandWithPhoto>,
            shouldShowCurrentChecklistRating: Boolean,
        ): ChecklistItem {
            // These counters live outside the block loop, so question numbering and the total run
            // across the whole checklist. For example, the first question of the second block
            // continues from the last number of the first block.
            var cntQuestions = 0
            // Checklist-wide flag that stays true once set; it hides the overall rating below.
            var hasImportantQuestionWithoutAnswer = false
            var questionNumberInList = 0
            var blockNumber = 0

            val questionBlocks = checklist.questionBlocks.map { questionBlock ->
                val blockItemsWithGroups: MutableList<QuestionItem> = mutableListOf()
                // These flags and counts are reset for every block and copied onto that block's
                // QuestionBlockItem.
                var haveImportantQuestion = false
                var haveImportantQuestionWithoutAnswer = false
                var yesCount = 0
                var noCount = 0
                var commandsCount = 0
                var withoutAnswer = 0
                for (question: QuestionWithType in questionBlock.questions) {
                    // Answers are matched by question id with find, so with duplicate ids only the
                    // first match is used; no match leaves the answer null.
                    val answer =
                        answersWithPhoto.find { question.idQuestion == it.questionId }
                    // directorAnswers may be null, and then every question gets a null
                    // directorAnswer.
                    val directorAnswer =
                        directorAnswers?.find { question.idQuestion == it.questionId }

                    val item = QuestionItem().also {
                        it.idQuestion = question.idQuestion
                        it.idChecklist = question.idChecklist
                        it.questionText = question.questionText
                        it.tooltip = question.tooltip
                        it.necessityToCheck = question.necessityToCheck
                        it.havePhoto = question.havePhoto
                        it.idBlock = question.idBlock
                        it.idQuestionType = question.idQuestionType
                        it.orderB = question.orderB
                        it.orderQ = question.orderQ
                        it.weight = question.weight
                        it.goodPhoto = question.goodPhoto
                        it.badPhoto = question.badPhoto
                        it.typeName = question.typeName
                        it.answer = answer
                        it.directorAnswer = directorAnswer
                        // The counter is incremented before it is assigned, so numbering starts at
                        // 1.
                        questionNumberInList++
                        it.numberOfList = questionNumberInList

                        if (it.isNecessityToCheck)
                            haveImportantQuestion = true

                        if (it.isNecessityToCheck && !it.hasAnswer)
                            haveImportantQuestionWithoutAnswer = true

                        // Lifts the block flag to the checklist-wide flag; the mapper never resets
                        // it to false.
                        if (haveImportantQuestionWithoutAnswer)
                            hasImportantQuestionWithoutAnswer = true

                        it.allowToCreateCommand = checklist.allowToCreateCommand

                        it.userPhotoCount = answer?.photoCount ?: 0

                        // An answer value of 1 counts as yes and 0 as no; any other value, or no
                        // answer, counts toward neither.
                        cntQuestions++
                        if (it.answer?.answer == 1) yesCount++
                        if (it.answer?.answer == 0) noCount++
                        if (it.answer?.haveCommand == 1) commandsCount++
                        if (!it.hasAnswer) withoutAnswer++
                    }
                    blockItemsWithGroups.add(item)
                }

                (++blockNumber).let {
                    // blockNumber is incremented before use, so orderB is the block's 1-based
                    // position in this list. The block rating is computed from the questions just
                    // built.
                    QuestionBlockItem(blockItemsWithGroups).also {
                        it.idBlock = questionBlock.idBlock
                        it.name = questionBlock.name
                        it.orderB = blockNumber
                        it.haveImportantQuestion = haveImportantQuestion
                        it.haveImportantQuestionWithoutAnswer = haveImportantQuestionWithoutAnswer
                        it.yesCount = yesCount
                        it.noCount = noCount
                        it.commandsCount = commandsCount
                        it.withoutAnswer = withoutAnswer
                        it.rating = calculateRating(it.questions)
                    }
                }
            }

            return ChecklistItem(questionBlocks).also {
                it.id = checklist.id
                it.name = checklist.name
                it.store = store
                it.beginAllowedPeriod = checklist.beginAllowedPeriod
                it.endAllowedPeriod = checklist.endAllowedPeriod
                it.idGroup = checklist.idGroup
                it.nameGroup = checklist.nameGroup
                it.allowToCreateCommand = checklist.allowToCreateCommand
                it.cntBlocks = questionBlocks.size
                it.cntQuestions = cntQuestions
                // True when at least one question in any block has a photo count above zero.
                it.hasUserPhotos = questionBlocks.any { it -> it.questions.any { it.userPhotoCount > 0 } }

                // Комплиментарные команды
                it.complementaryCommandBlock.commandsList.addAll(
                    complementaryCommandsWithPhoto.map { command ->
                        ComplementaryCommandItem(
                            command.id,
                            command.textCommand.toStringOrEmpty(),
                            command.limitation,
                            command.hashCode().toLong(),
                            command.photoCount
                        )
                    }
                )

                //Статус чеклиста
                it.startTime = checklistStatus.startTime
                it.finishTime = checklistStatus.finishTime
                it.status = checklistStatus.status

                // Расстояние от последнего местоположения пользователя до магазина
                if (userLocation.isNotEmpty()) {
                    // The list comes newest first, so its first entry is the user's current position.
                    val lastLocation = userLocation.first()
                    // The distance pairs the store's coordinates with the newest user position;
                    // with an empty location list locationDistance is left unset.
                    it.locationDistance = LocationDistance(
                        checklist.id,
                        Pair(store.latitude, store.longitude),
                        Pair(lastLocation.latitude, lastLocation.longitude)
                    )
                }

                // оценка чеклиста
                it.shouldShowRating = !hasImportantQuestionWithoutAnswer && shouldShowCurrentChecklistRating
                // The overall rating pools every question of every block into one weighted average
                // rather than averaging the block ratings.
                if (it.shouldShowRating) {
                    it.questionBlockItems?.let { blocks ->
                        it.rating = calculateRating(blocks.flatMap { it.questions })
                    }
                }

                // ОС получил ответ ДМ и показываем оценку
                if (directorAnswers?.isNotEmpty() == true && !shouldShowCurrentChecklistRating) {
                    // This branch runs last, so it overrides both shouldShowRating and rating
                    // whenever director answers exist and the current rating is hidden.
                    it.shouldShowRating = true
                    // Questions are keyed by id; if ids repeat, associateBy keeps the last
                    // question.
                    val questions = it.questionBlockItems?.flatMap { it.questions }?.associateBy { it.idQuestion } ?: mapOf()
                    directorAnswers.forEach {
                        val question = questions[it.questionId]
                        // Each director answer takes its mandatory flag and weight from the
                        // matching question. An answer with no matching question gets weight 0 and
                        // adds nothing to either sum.
                        it.isNecessityToCheck = question?.isNecessityToCheck ?: false
                        it.weight = question?.weight ?: 0
                    }
                    it.rating = calculateRatingForDirectorAnswers(directorAnswers)
                }
            }
        }

        /**
         * Returns a score from 0 to 5. Each answered question adds its weight to the divisor, and
         * adds weight × 5 to the sum when its answer is 1. Example: weights 2 (yes), 3 (no) and 1
         * (unanswered, not mandatory) give 10 / 5 = 2.0. An unanswered mandatory question returns
         * 0.0 at once.
         */
        private fun calculateRating(questions: List<QuestionItem>): Double {
            var answersSum = 0.0
            var weightSum = 0

            for (question in questions) {
                if (question.isNecessityToCheck && !question.hasAnswer)
                    return 0.0

                val isYesAnswer = when (question.answer?.answer) { 1 -> true; else -> false }
                val ans = if (isYesAnswer) question.weight * 5 else 0
                val weight = if (question.hasAnswer) question.weight else 0
                answersSum += ans
                weightSum += weight
            }
            // The division runs before the check; with weightSum 0, Double division yields NaN or
            // infinity, which the check replaces with 0.0.
            val result = answersSum / weightSum
            if (weightSum == 0)
                return 0.0

            return result
        }

        /**
         * Uses the same 0–5 formula over director answers, but every answer adds its weight to the
         * divisor whatever its value, and mandatory flags are not checked. Example: weights 4
         * (answer 1) and 1 (answer 0) give 20 / 5 = 4.0.
         */
        private fun calculateRatingForDirectorAnswers(answers: List<DirectorAnswer>): Double {
            var answersSum = 0.0
            var weightSum = 0

            for (answer in answers) {
                val isYesAnswer = when (answer.answer) { 1 -> true; else -> false }
                val ans = if (isYesAnswer) answer.weight * 5 else 0
                answersSum += ans
                weightSum += answer.weight
            }
            val result = answersSum / weightSum
            if (weightSum == 0)
                return 0.0

            return result
        }
    }
}

/*
 * Registers the checklist screens' interactors and presenters in a Koin module so they can be
 * resolved by their contract interfaces. Each definition is a factory, so every lookup builds a
 * fresh instance, and each get() argument is filled from whatever the Koin graph holds for that
 * constructor parameter's type. Presenters that need screen-specific inputs take them as
 * definition parameters destructured in the lambda, so callers must pass those values by position
 * in the declared order. Any remaining dependency comes from the graph.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.checklist

import org.koin.dsl.module.module
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesContract
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesInteractor
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesPresenter
import ru.telnelor.mrm.feature.checklist.command.CommandListContract
import ru.telnelor.mrm.feature.checklist.command.CommandListInteractor
import ru.telnelor.mrm.feature.checklist.command.CommandListPresenter
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesContract
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesInteractor
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesPresenter
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmContract
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmInteractor
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmPresenter
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillContract
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillInteractor
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillPresenter
import ru.telnelor.mrm.feature.checklist.questions.QuestionsContract
import ru.telnelor.mrm.feature.checklist.questions.QuestionsInteractor
import ru.telnelor.mrm.feature.checklist.questions.QuestionsPresenter
import ru.telnelor.mrm.feature.checklist.select.SelectContract
import ru.telnelor.mrm.feature.checklist.select.SelectInteractor
import ru.telnelor.mrm.feature.checklist.select.SelectPresenter
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListContract
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListInteractor
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListPresenter

/**
 * Module with checklist concern.
 */
val checklistModule = module {

    // store list
    factory { StoreListInteractor(get(), get()) as StoreListContract.Interactor }
    // The cast sets the registered type to the contract interface, so consumers must request
    // StoreListContract.Presenter rather than the concrete class.
    factory { StoreListPresenter(get()) as StoreListContract.Presenter }

    // select
    factory { SelectInteractor(get(), get(), get(), get()) as SelectContract.Interactor }
    // The lambda destructures the definition parameters by position, so the caller supplies the
    // store id first; a value of another type fails at runtime rather than at compile time.
    factory { (storeId: Long) ->
        SelectPresenter(
            storeId,
            get()
        ) as SelectContract.Presenter
    }

    // questions
    factory { QuestionsInteractor(get(), get(), get(), get(), get(), get(), get(), get()) as QuestionsContract.Interactor }
    // All three parameters are Long, so swapping startTime, storeId and checklistId at the call
    // site compiles and resolves without error but hands the presenter the wrong values.
    factory { (startTime: Long, storeId: Long, checklistId: Long) ->
        QuestionsPresenter(
            startTime,
            storeId,
            checklistId,
            get()
        ) as QuestionsContract.Presenter
    }

    // confirm
    factory { ChecklistConfirmInteractor(get(), get(), get()) as ChecklistConfirmContract.Interactor }
    // Takes the same three Long values in the same order as the questions presenter, so a caller
    // can forward one parameter set to both screens.
    factory { (startTime: Long, storeId: Long, checklistId: Long) ->
        ChecklistConfirmPresenter(
            startTime,
            storeId,
            checklistId,
            get()
        ) as ChecklistConfirmContract.Presenter
    }

    // fill
    factory { ChecklistsForFillInteractor(get(), get()) as ChecklistsForFillContract.Interactor }
    // Needs no parameters, so like the store list presenter it resolves from the graph alone.
    factory { ChecklistsForFillPresenter(get()) as ChecklistsForFillContract.Presenter }

    // command list
    factory { CommandListInteractor(get(), get(), get(), get(), get()) as CommandListContract.Interactor }
    // Uses the same startTime, storeId, checklistId order as the questions and confirm presenters.
    factory { (startTime: Long, storeId: Long, checklistId: Long) ->
        CommandListPresenter(
            startTime,
            storeId,
            checklistId,
            get()
        ) as CommandListContract.Presenter
    }

    // answer command image list
    factory { AnswerCommandImagesInteractor(get(), get()) as AnswerCommandImagesContract.Interactor }
    // Adds questionId as a fourth parameter typed Int, unlike the Long values before it, so a
    // caller passing a Long there fails when the factory runs.
    factory { (startTime: Long, storeId: Long, checklistId: Long, questionId: Int) ->
        AnswerCommandImagesPresenter(
            startTime,
            storeId,
            checklistId,
            questionId,
            get()
        ) as AnswerCommandImagesContract.Presenter
    }

    // complementary command image list
    factory { ComplementaryCommandImagesInteractor(get(), get()) as ComplementaryCommandImagesContract.Interactor }
    // The command id here is a String, unlike the numeric ids the other checklist screens take.
    factory { (commandId: String) -> ComplementaryCommandImagesPresenter(commandId, get()) as ComplementaryCommandImagesContract.Presenter }
}

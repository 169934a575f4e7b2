/*
 * Loads the data for the command list screen from repositories. getStore and getChecklist each
 * return one record by id. getCommands builds a single list of ChecklistCommandItem from two
 * sources for the given store, checklist and start time: commands tied to answered questions, and
 * added commands.
 */
package ru.telnelor.mrm.feature.checklist.command

import java.util.ArrayList
import java.util.Date

import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.checklist.command.model.ChecklistCommandItem
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

class CommandListInteractor(
    private val checklistRepository: ChecklistRepository,
    private val checklistsAnswerRepository: ChecklistsAnswerRepository,
    private val checklsitsCommandRepository: ChecklistsCommandRepository,
    private val storeRepository: StoreRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), CommandListContract.Interactor {

    /**
     * The !! throws NullPointerException when the repository finds no store for the id;
     * getChecklist below behaves the same way.
     */
    override suspend fun getStore(id: Long): Store {
        return storeRepository.getStoreById(id)!!
    }

    override suspend fun getChecklist(id: Long): Checklist {
        return checklistRepository.getChecklistById(id)!!
    }

    override suspend fun getCommands(
        storeId: Long,
        checklistId: Long,
        startTime: Long,
    ): List<ChecklistCommandItem> = ArrayList<ChecklistCommandItem>().apply {
        // This repository takes storeId, checklistId, startTime, while the one below takes
        // startTime first, so keep each argument order when editing.
        checklistsAnswerRepository.getPreviousChecklistsCachedCommandsWithQuestionBy(storeId, checklistId, startTime)
            .forEach {
                add(
                    ChecklistCommandItem(
                        type = ChecklistCommandItem.TYPE_ANSWER,
                        commandText = it.textCommand.toStringOrEmpty(),
                        commandStatus = it.status,
                        commandExpiredDate = Date(it.expiredTime * 1000),
                        commandDoneDate = it.doneTime?.let { Date(it * 1000) },
                        questionBlockText = it.blockText,
                        questionText = it.questionText,
                    )
                )
            }
        // Addition commands carry no question, so no block or question text is passed for them.
        checklsitsCommandRepository.getPreviousChecklistsCommandsBy(startTime, storeId, checklistId).forEach {
            add(
                ChecklistCommandItem(
                    type = ChecklistCommandItem.TYPE_ADDITION,
                    commandText = it.textCommand.toStringOrEmpty(),
                    commandStatus = it.status,
                    commandExpiredDate = Date(it.expiredTime * 1000),
                    commandDoneDate = it.doneTime?.let { Date(it * 1000) },
                )
            )
        }
    }
}

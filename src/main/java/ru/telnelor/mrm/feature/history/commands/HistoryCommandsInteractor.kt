/*
 * Builds the tree node lists for the screen from stores loaded by id and a per-instance cache of
 * each store's last commands. getStores maps only what is already cached. getStoresCommands first
 * fetches a store's commands on expand if they are missing, then maps the same way.
 */
package ru.telnelor.mrm.feature.history.commands

import java.util.concurrent.ConcurrentHashMap

import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistStoreCommandsResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class HistoryCommandsInteractor(
    private val storeRepository: StoreRepository,
    private val checklistRepository: ChecklistRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), HistoryCommandsContract.Interactor {
    /**
     * Keyed by store id; entries are never removed here, so collapsing keeps them and a later
     * expand reuses them without a request.
     */
    private val commandsCache = ConcurrentHashMap<Long, List<ChecklistStoreCommandsResponse>>()

    override fun getStores(storesIds: LongArray): List<TreeNode> {
        val stores = storeRepository.getStoresById(storesIds.toSet())

        return HistoryCommandsModel.map(stores, commandsCache)
    }

    override suspend fun getStoresCommands(storesIds: LongArray, storeId: Long, isExpand: Boolean): List<TreeNode> {
        val stores = storeRepository.getStoresById(storesIds.toSet())

        // Example: expanding store 7 twice makes one network request; collapsing makes none.
        if (isExpand && !commandsCache.containsKey(storeId)) {
            val storeCommandsRequest = checklistRepository.getLastStoresCommands(
                    storeId, userRepository.getUser()
            ).executeRequest()
            commandsCache[storeId] = storeCommandsRequest
        }

        return HistoryCommandsModel.map(stores, commandsCache)
    }
}

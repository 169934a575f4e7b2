/*
 * Turns loaded stores and their commands, keyed by store id, into tree nodes for an expandable
 * list. Each StoreItem's children are a caption row followed by its command rows. The view type
 * constants tell the renderer which layout each row uses. A store missing from the map still gets
 * the caption child.
 */
package ru.telnelor.mrm.feature.history.commands.models

import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistStoreCommandsResponse
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode

object HistoryCommandsModel {

    const val VIEW_TYPE_STORE = 101
    const val VIEW_TYPE_CAPTION_COMMAND = 102
    const val VIEW_TYPE_COMMAND = 103

    fun map(
        stores: List<Store>,
        commands: Map<Long, List<ChecklistStoreCommandsResponse>>
    ): List<TreeNode> {
        // Store order is kept as given, and each store's commands are looked up by store.id
        // through the private extension below.
        val storeItems: List<StoreItem> = stores.map { store ->
            StoreItem(
                id = store.id,
                formatName = store.formatName,
                cityName = store.cityName,
                name = store.name,
                shortAddress = store.shortAddress,
                commands = commands.map(store)
            )
        }

        return storeItems.map { TreeNode(item = it) }
    }

    /**
     * Kotlin picks this overload over the standard Map.map because the argument is a Store, not a
     * lambda.
     */
    private fun Map<Long, List<ChecklistStoreCommandsResponse>>.map(store: Store): List<CommandItem> {
        return this[store.id]?.map { command -> //null for stores with no commands
            CommandItem(
                command.storeId,
                command.checklistText,
                command.blockText,
                command.questionText,

                command.commandId,
                command.commandText,
                command.commandExpiredTime,
                command.commandDoneTime,
                command.commandStatusId,
                command.commandStatusText,
                command.hasPhoto
            )
        } ?: emptyList()
    }

    data class StoreItem(
        val id: Long,
        val formatName: String,
        val cityName: String,
        val name: String,
        val shortAddress: String,
        val commands: List<CommandItem>
    ) : CompositeItemModel {

        /**
         * Declared in the body, so it is left out of data-class equals and copy, and every new
         * StoreItem starts collapsed.
         */
        override var isExpanded: Boolean = false

        /**
         * Built once when the item is created, with the caption always first; a store with two
         * commands has three children.
         */
        private val mergeItems = listOf(CommandCaptionItem()) + commands

        override val childes: List<CompositeItemModel>?
            get() = mergeItems

        override val itemModelId: Long
            get() = id

        override val viewType: Int
            get() = VIEW_TYPE_STORE
    }

    class CommandCaptionItem : CompositeItemModel {

        override var isExpanded: Boolean = false

        override val childes: List<CompositeItemModel>?
            get() = null

        /**
         * A fixed id shared by every caption instance, so caption rows of different stores report
         * the same itemModelId.
         */
        override val itemModelId: Long
            get() = Long.MIN_VALUE

        override val viewType: Int
            get() = VIEW_TYPE_CAPTION_COMMAND
    }

    data class CommandItem(
        val storeId: Long,
        val checklistText: String,
        val blockText: String?,
        val questionText: String?,


        val commandId: String,
        val commandText: String?,
        val commandExpiredTime: Long,
        val commandDoneTime: Long?,
        val commandStatusId: Int,
        val commandStatusText: String,
        val hasPhoto: Int
    ) : CompositeItemModel {

        override var isExpanded: Boolean = false

        /**
         * The string commandId is widened from its hashCode, so equal commandIds always give the
         * same id.
         */
        override val itemModelId: Long
            get() = commandId.hashCode().toLong()

        override val childes: List<CompositeItemModel>?
            get() = null

        override val viewType: Int
            get() = VIEW_TYPE_COMMAND
    }
}

/*
 * Supplies the caption row of the command history list. It inflates the caption layout under the
 * caption view type and takes no data from CommandCaptionItem, so the row shows only what the
 * layout itself holds.
 */
package ru.telnelor.mrm.feature.history.commands.renderer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel.CommandCaptionItem
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

class HistoryCommandsCommandCaptionRenderer : CompositeViewRenderer<CommandCaptionItem, HistoryCommandsCommandCaptionRenderer.ViewHolder>() {

    /**
     * This default does nothing, and no code in this renderer calls it.
     */
    override var expandListener: (position: Int) -> Unit = {}

    /**
     * The command and store renderers return their own constants from the same
     * HistoryCommandsModel.
     */
    override fun getType(): Int = HistoryCommandsModel.VIEW_TYPE_CAPTION_COMMAND

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.history_commands_adapter_caption_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindView(model: CommandCaptionItem, viewHolder: ViewHolder) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

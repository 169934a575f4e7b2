/*
 * Builds the row for the add-command button. createViewHolder inflates the button layout and hands
 * the constructor's clickListener to each new AddComplementaryCommandViewHolder. Binding sets
 * nothing because the model carries no data.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

/**
 * Рендерер для кнопки создания комплементарного пункта
 * @param clickListener Обработчик нажатий
 */
class AddComplementaryCommandButtonRenderer(
    private val clickListener: () -> Unit,
) : CompositeViewRenderer<AddComplementaryCommandButton, AddComplementaryCommandViewHolder>() {
    /**
     * Same value as AddComplementaryCommandButton.viewType.
     */
    override fun getType(): Int {
        return 7
    }

    /**
     * Every holder created here gets the same clickListener, so all button rows call one handler.
     * The handler is wired once at creation, not on bind.
     */
    override fun createViewHolder(parent: ViewGroup): AddComplementaryCommandViewHolder {
        return AddComplementaryCommandViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.checklist_questions_adapter_add_complementary_command_button, parent, false,
            ),
            clickListener,
        )
    }

    override fun bindView(model: AddComplementaryCommandButton, viewHolder: AddComplementaryCommandViewHolder) {
        // Do nothing
    }

    override var expandListener: (Int) -> Unit = {}
}

/*
 * Renders one complementary command row with view type 6. createViewHolder hands the four
 * listeners, each taking a position first, to ComplementaryCommandViewHolder. bindView applies the
 * editable flag, the command text, the photo count and the limitation to the holder on every bind.
 * The holder's readyToReceive flag is cleared before the text is set and raised again only after
 * the photo views are updated.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ComplementaryCommandItem
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

/**
 * Рендерер комплементарного пункта в чеклисте магазина
 * @param commandListener обработчик изменений в [com.google.android.material.textfield.TextInputEditText]
 * с указанием комплементарного пункта [adapterPosition].
 * @param photoAddListener обработчик нажатия на кнопку добавлений фото с указанием [adapterPosition] как комплементарного пункта
 * @param collectedPhotoListener обработчик нажатия на кнопку просмотра фото с указанием [adapterPosition] как комплементарного пункта
 * @param deleteListener обработчик нажатия на кнопку удаления комплементарного пункта с указанием [adapterPosition] как комплементарного пункта
 * @param editable флаг на возможность редактирования
 */
class ComplementaryCommandRenderer(
    private val commandListener: (position: Int, text: String?, updateStatus: Int) -> Unit,
    private val photoAddListener: (position: Int) -> Unit,
    private val collectedPhotoListener: (position: Int) -> Unit,
    private val deleteListener: (position: Int) -> Unit,
    private val editable: Boolean = true,
) : CompositeViewRenderer<ComplementaryCommandItem, ComplementaryCommandViewHolder>() {

    override fun getType(): Int = 6

    override fun createViewHolder(parent: ViewGroup): ComplementaryCommandViewHolder {
        return ComplementaryCommandViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.checklist_questions_adapter_complementary_command,
                    parent,
                    false,
                ),
            commandListener,
            photoAddListener,
            collectedPhotoListener,
            deleteListener,
        )
    }

    override var expandListener: (Int) -> Unit = {}

    override fun bindView(model: ComplementaryCommandItem, viewHolder: ComplementaryCommandViewHolder) {
        viewHolder.itemView.apply {
            // This is applied on every bind, so each bound row follows the renderer's flag. With
            // false, the text field and toggleListener are disabled and the add-photo and delete
            // icons are hidden.
            findViewById<TextInputEditText>(R.id.editTextCommandText).isEnabled = editable
            findViewById<ImageView>(R.id.imageViewAddPhoto).isVisible = editable
            findViewById<AppCompatImageView>(R.id.imageViewDelete).isVisible = editable
            viewHolder.toggleListener.isEnabled = editable
            // readyToReceive stays false while setText and setSelection run below, so holder code
            // that checks it sees false during this programmatic update.
            viewHolder.readyToReceive = false

            findViewById<TextInputEditText>(R.id.editTextCommandText).setText(model.commandText)
            // Puts the cursor after the last character of the text just set.
            findViewById<TextInputEditText>(R.id.editTextCommandText).setSelection(
                findViewById<TextInputEditText>(R.id.editTextCommandText).length(),
            )

            findViewById<TextView>(R.id.textViewCountAddedPhotos).text = model.photoCount.toString()
            // Both views are set in both branches, so a recycled row never keeps the previous
            // item's visibility. A photoCount of 0 hides the icon and the count, while 3 shows
            // both with the text 3.
            if (model.photoCount == 0) {
                findViewById<ImageView>(R.id.imageViewCollectedPhotos).isVisible = false
                findViewById<TextView>(R.id.textViewCountAddedPhotos).isVisible = false
            } else {
                findViewById<ImageView>(R.id.imageViewCollectedPhotos).isVisible = true
                findViewById<TextView>(R.id.textViewCountAddedPhotos).isVisible = true
            }

            viewHolder.readyToReceive = true
            // Set after readyToReceive turns true, checkPosition is one less than limitation, so a
            // limitation of 3 gives 2 and a limitation of 0 gives -1.
            viewHolder.toggleListener.checkPosition = model.limitation - 1
        }
    }
}

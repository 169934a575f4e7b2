/*
 * Fills one complementary-command row: a text field, seven toggle buttons and three image buttons,
 * each reporting the row's adapter position to a callback passed in by the creator. Text edits and
 * toggle changes both go through commandListener with the position, the current text and a
 * one-based toggle value, so either input sends the row's whole state.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.ToggleListener

class ComplementaryCommandViewHolder(
    itemView: View,
    private val commandListener: (Int, String?, Int) -> Unit,
    private val photoAddListener: (Int) -> Unit,
    private val collectedPhotoListener: (Int) -> Unit,
    private val deleteListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned in init only after the text watcher is attached; the watcher reads it only while
     * readyToReceive is true, so that flag must stay false until construction has finished.
     */
    lateinit var toggleListener: ToggleListener

    /**
     * While false, afterTextChanged drops every edit, including text written into the field
     * programmatically.
     */
    var readyToReceive: Boolean = false

    init {
        itemView.findViewById<TextInputEditText>(R.id.editTextCommandText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Adds one to the checked index, the same shift the toggle callback applies, so
                // the third button (index 2) is reported as 3.
                if (readyToReceive) commandListener(adapterPosition, s?.toString(), toggleListener.findCheckedPosition() + 1)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Reads the field's text at the moment of the toggle change, so the callback always pairs
        // the new toggle value with the current command text.
        toggleListener = ToggleListener {
            commandListener(adapterPosition, itemView.findViewById<TextInputEditText>(R.id.editTextCommandText).text.toString(), it + 1)
        }.apply {
            // Buttons are registered in order One to Seven.
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitOne))
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitTwo))
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitThree))
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitFour))
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitFive))
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitSix))
            addToggleButton(itemView.findViewById(R.id.toggleButtonLimitSeven))
        }

        itemView.findViewById<ImageView>(R.id.imageViewAddPhoto).setOnClickListener {
            photoAddListener(adapterPosition)
        }

        itemView.findViewById<ImageView>(R.id.imageViewCollectedPhotos).setOnClickListener {
            collectedPhotoListener(adapterPosition)
        }

        itemView.findViewById<AppCompatImageView>(R.id.imageViewDelete).setOnClickListener {
            deleteListener(adapterPosition)
        }
    }
}

/*
 * Wires the controls of one checklist question row in a RecyclerView and forwards each user action
 * to a constructor callback, tagged with the row's current adapterPosition. The yes/no toggles act
 * as an exclusive pair, and the seven limit toggles are grouped in a ToggleListener. Its checked
 * position, plus one, goes to commandListener together with the command text. Text edits reach
 * commandListener only while readyToReceive is true.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText

import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.ToggleListener

class QuestionViewHolder(
    itemView: View,
    answerListener: (Int, Int) -> Unit,
    onBadPhotoClickListener: (Int) -> Unit,
    onGoodPhotoClickListener: (Int) -> Unit,
    photoAddListener: (Int) -> Unit,
    collectedPhotoListener: (Int) -> Unit,
    tooltipListener: (Int) -> Unit,
    commandListener: (Int, String?, Int) -> Unit,
    deleteCommandListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned at the end of init. Handlers that read it run only on later user events, so it is
     * set by then.
     */
    lateinit var toggleListener: ToggleListener
    /**
     * Starts false, so afterTextChanged forwards nothing until outside code sets it to true.
     */
    var readyToReceive: Boolean = false

    init {

        with(itemView) {
            findViewById<ToggleButton>(R.id.toggleButtonYes).setOnClickListener {
                // Checking Yes by hand and unchecking No keeps exactly one answer shown. Yes is
                // reported as 1.
                with(it as ToggleButton) { isChecked = true }
                with(findViewById<ToggleButton>(R.id.toggleButtonNo)) { isChecked = false }
                answerListener(adapterPosition, 1)
            }

            findViewById<ToggleButton>(R.id.toggleButtonNo).setOnClickListener {
                with(it as ToggleButton) { isChecked = true }
                with(findViewById<ToggleButton>(R.id.toggleButtonYes)) { isChecked = false }
                // No is reported as 0.
                answerListener(adapterPosition, 0)
            }

            findViewById<AppCompatImageView>(R.id.imageViewBadWay).setOnClickListener {
                onBadPhotoClickListener(adapterPosition)
            }
            findViewById<AppCompatImageView>(R.id.imageViewRightWay).setOnClickListener {
                onGoodPhotoClickListener(adapterPosition)
            }
            findViewById<ImageView>(R.id.imageViewAddPhoto).setOnClickListener {
                photoAddListener(adapterPosition)
            }
            findViewById<ImageView>(R.id.imageViewCollectedPhotos).setOnClickListener {
                collectedPhotoListener(adapterPosition)
            }
            findViewById<AppCompatImageView>(R.id.imageViewDelete).setOnClickListener {
                deleteCommandListener(adapterPosition)
            }
            findViewById<ImageView>(R.id.imageViewShowTooltip).setOnClickListener {
                tooltipListener(adapterPosition)
            }
            findViewById<AppCompatButton>(R.id.buttonCreateCommand).setOnClickListener {
                // Disabling the button before calling back means further taps send nothing until
                // something enables it again.
                it.isEnabled = false
                // Sends empty text with the limit shifted by one; for example, a checked position
                // of 2 is sent as 3.
                commandListener(adapterPosition, "", toggleListener.findCheckedPosition() + 1)
            }

            findViewById<TextInputEditText>(R.id.editTextCommandText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // s may be null, and s?.toString() then passes null through, which the String?
                    // parameter allows.
                    if (readyToReceive) commandListener(
                        adapterPosition,
                        s?.toString(),
                        toggleListener.findCheckedPosition() + 1
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })


            // Runs when the limit selection changes, with the position in it. It re-sends the
            // current command text, so text and limit always arrive together.
            val tl = ToggleListener {
                commandListener(
                    adapterPosition,
                    findViewById<TextInputEditText>(R.id.editTextCommandText).text.toString(),
                    it + 1
                )
            }
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitOne))
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitTwo))
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitThree))
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitFour))
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitFive))
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitSix))
            tl.addToggleButton(findViewById(R.id.toggleButtonLimitSeven))

            // Stored after all seven buttons are added, so findCheckedPosition sees the whole
            // group.
            toggleListener = tl
        }


    }

}

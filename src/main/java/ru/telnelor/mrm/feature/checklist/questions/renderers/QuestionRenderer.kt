/*
 * Binds one checklist question row on every bind, resetting each view both ways because rows are
 * reused. It first applies the editable flag to the inputs, then shows the numbered question text,
 * the yes/no answer and any director answer with its date. It then shows or hides the command
 * block and the photo counters, depending on whether an answer exists and commands are allowed.
 * Reference photos load through Glide, using questionPhotoUrl as a format pattern and the
 * placeholder for both loading and error. The listeners only reach the view holder made in
 * createViewHolder.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto
import ru.telnelor.mrm.feature.checklist.itemmodels.QuestionItem
import ru.telnelor.mrm.toolkit.android.glide.GlideApp
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom

/**
 * Renderer that takes [QuestionItem] and renders it in order to presents some keys for feedback
 * column with clickable [ImageView] that responsible for showing photos.
 */
class QuestionRenderer(
    placeholder: Drawable?,
    private val answerListener: (position: Int, answer: Int) -> Unit,
    private val onBadPhotoClickListener: (position: Int) -> Unit,
    private val onGoodPhotoClickListener: (position: Int) -> Unit,
    private val photoAddListener: (position: Int) -> Unit,
    private val collectedPhotoListener: (position: Int) -> Unit,
    private val tooltipListener: (position: Int) -> Unit,
    private val commandListener: (position: Int, command: String?, limit: Int) -> Unit,
    private val deleteCommandListener: (position: Int) -> Unit,
    private val editable: Boolean = true
) : CompositeViewRenderer<QuestionItem, QuestionViewHolder>() {
    /**
     * One span object is shared by every bind; it colours only the trailing asterisk added to
     * required questions.
     */
    private val redSpan: ForegroundColorSpan = ForegroundColorSpan(android.graphics.Color.RED)
    /**
     * The same placeholder drawable is shown while a photo loads and when loading fails.
     */
    private val options: RequestOptions =
        RequestOptions().error(placeholder).placeholder(placeholder)

    /**
     * Used as a String.format pattern whose single argument is the photo value. The default "%s"
     * loads the value unchanged; a pattern "base/%s" with photo "a.jpg" loads "base/a.jpg". Rows
     * bound before this is changed keep their old URLs.
     */
    var questionPhotoUrl: String = "%s"

    /**
     * The row is inflated without attaching it to the parent, and every listener except
     * expandListener is passed to the holder.
     */
    override fun createViewHolder(parent: ViewGroup): QuestionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.checklist_questions_adapter_question, parent, false)
        return QuestionViewHolder(
            view,
            answerListener,
            onBadPhotoClickListener,
            onGoodPhotoClickListener,
            photoAddListener,
            collectedPhotoListener,
            tooltipListener,
            commandListener,
            deleteCommandListener
        )
    }

    /**
     * This renderer never calls it; the default does nothing.
     */
    override var expandListener: (Int) -> Unit = {}

    override fun getType(): Int = 4

    override fun bindView(model: QuestionItem, viewHolder: QuestionViewHolder) {
        val view = viewHolder.itemView
        // When not editable, the toggles and text field are disabled rather than hidden, so an
        // existing answer stays readable.
        view.findViewById<ToggleButton>(R.id.toggleButtonYes).isEnabled = editable
        view.findViewById<ToggleButton>(R.id.toggleButtonNo).isEnabled = editable
        view.findViewById<TextInputEditText>(R.id.editTextCommandText).isEnabled = editable
        view.findViewById<ImageView>(R.id.imageViewAddPhoto).visibility = if (editable) View.VISIBLE else View.GONE
        // The holder's toggle listener follows the same editable flag as the views above.
        viewHolder.toggleListener.isEnabled = editable

        val questionText = view.context
            .getString(
                R.string.checklist_questions_adapter_question_name_pattern,
                model.numberOfList, model.questionText
            )
        // Only a value of 0 gives plain text; any other value appends an asterisk. For example,
        // "3. Question" becomes "3. Question*".
        if (model.necessityToCheck == 0) {
            view.findViewById<TextView>(R.id.textViewName).setText(questionText, TextView.BufferType.NORMAL)
        } else {
            val spannableString = SpannableString(questionText + "*")
            // The range from length - 1 to length covers just the appended asterisk.
            spannableString.setSpan(
                redSpan,
                spannableString.length - 1,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.findViewById<TextView>(R.id.textViewName).setText(spannableString, TextView.BufferType.SPANNABLE)
        }

        view.findViewById<TextView>(R.id.textViewCountAddedPhotos).text = model.userPhotoCount.toString()
        view.findViewById<TextView>(R.id.textViewType).text =
            view.context.getString(R.string.checklist_questions_adapter_question_type_pattern, model.typeName)


        // An answer of 1 checks Yes and 0 checks No. A null answer, or any other value, leaves
        // both unchecked.
        view.findViewById<ToggleButton>(R.id.toggleButtonYes).isChecked = model.answer?.answer == 1
        view.findViewById<ToggleButton>(R.id.toggleButtonNo).isChecked = model.answer?.answer == 0

        val directorAnswer = model.directorAnswer
        if (directorAnswer != null) {
            view.findViewById<LinearLayout>(R.id.directorLayout).visibility = View.VISIBLE

            // Only 1 reads as yes; every other value is shown as no.
            val answer = view.context.getString(if (directorAnswer.answer == 1) R.string.common_yes else R.string.common_no)
            val answerTextView = view.findViewById<TextView>(R.id.textViewDirectorAnswer)

            val calendar = Calendar.getInstance()
            // The date is taken as seconds and turned into milliseconds, e.g. 1600000000 becomes
            // 1600000000000.
            calendar.timeInMillis = directorAnswer.date * 1000
            answerTextView.text = view.context
                .getString(
                    R.string.checklist_question_adapter_question_director_answer_pattern,
                    answer,
                    calendar.formatDateCustom()
                )
        } else {
            view.findViewById<LinearLayout>(R.id.directorLayout).visibility = View.GONE
        }
        /**
         * Here company command part begin, should be hidden as soon as there is no need to create
         * any comments or photos.
         */
        if (model.hasAnswer && model.allowToCreateCommand == 1) {
            // readyToReceive is false only while the text and cursor are set from the model, and
            // true again right after. Keep any new programmatic edits of this field inside that
            // bracket.
            viewHolder.readyToReceive = false
            view.findViewById<TextInputEditText>(R.id.editTextCommandText)
                .setText(model.answer?.command ?: "")
            // This puts the cursor after the last character of the restored command text.
            view.findViewById<TextInputEditText>(R.id.editTextCommandText)
                .setSelection(view.findViewById<TextInputEditText>(R.id.editTextCommandText).length())

            viewHolder.readyToReceive = true
            // The limitation is 1-based, while checkPosition is 0-based. Limitation 3 gives
            // position 2, and a null limitation gives 0.
            viewHolder.toggleListener.checkPosition = (model.answer?.limitation ?: 1) - 1
            // The create button works only when editing is allowed and no command exists yet.
            view.findViewById<AppCompatButton>(R.id.buttonCreateCommand).isEnabled = editable && !isCommandCreated(model.answer)
            if (isCommandCreated(model.answer)) {
                showEditCommand(view)
            } else {
                hideEditCommand(view)
            }
            // This must run after showEditCommand or hideEditCommand, because it overrides their
            // visibility for the photo icon and counter. A count of 0 hides both, even in edit
            // mode.
            if (model.userPhotoCount == 0) {
                view.findViewById<ImageView>(R.id.imageViewCollectedPhotos).visibility = View.GONE
                view.findViewById<TextView>(R.id.textViewCountAddedPhotos).visibility =
                    View.GONE
            } else {
                view.findViewById<ImageView>(R.id.imageViewCollectedPhotos).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.textViewCountAddedPhotos).visibility = View.VISIBLE
            }
        } else {
            // Without an answer, or when commands are not allowed, the button is disabled and the
            // whole command block is hidden, whatever editable says.
            view.findViewById<AppCompatButton>(R.id.buttonCreateCommand).isEnabled = false
            hideEditCommand(view)
        }

        // A missing bad-way photo hides the image and its indicator and clears the drawable, so a
        // reused row does not keep the previous question's picture.
        if (model.badPhoto != null) {
            viewHolder.itemView.findViewById<AppCompatImageView>(
                R.id.imageViewBadWay
            ).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(
                R.id.imageViewIndicatorBadWay
            ).visibility = View.VISIBLE

            // Glide loads the formatted URL into the bad-way image view with the shared
            // placeholder options.
            GlideApp.with(viewHolder.itemView.context)
                .load(String.format(questionPhotoUrl, model.badPhoto))
                .apply(options)
                .into(viewHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewBadWay))

        } else {
            viewHolder.itemView.findViewById<AppCompatImageView>(
                R.id.imageViewBadWay
            ).visibility = View.GONE
            viewHolder.itemView.findViewById<ImageView>(
                R.id.imageViewIndicatorBadWay
            ).visibility = View.GONE
            viewHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewBadWay)
                .setImageDrawable(null)
        }

        // This branch mirrors the bad-way branch above for the right-way image and its indicator.
        if (model.goodPhoto != null) {
            viewHolder.itemView.findViewById<AppCompatImageView>(
                R.id.imageViewRightWay
            ).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(
                R.id.imageViewIndicatorRightWay
            ).visibility = View.VISIBLE

            GlideApp.with(viewHolder.itemView.context)
                .load(String.format(questionPhotoUrl, model.goodPhoto))
                .apply(options)
                .into(viewHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewRightWay))
        } else {
            viewHolder.itemView.findViewById<AppCompatImageView>(
                R.id.imageViewRightWay
            ).visibility = View.GONE
            viewHolder.itemView.findViewById<ImageView>(
                R.id.imageViewIndicatorRightWay
            ).visibility = View.GONE
            viewHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewRightWay)
                .setImageDrawable(null)
        }
        // The tooltip icon is updated last.
        showOrHideTooltip(viewHolder.itemView.findViewById(R.id.imageViewShowTooltip), model)
    }

    /**
     * This returns true only for a non-null answer whose haveCommand equals 1; a null haveCommand
     * counts as not created.
     */
    private fun isCommandCreated(answer: AnswerWithPhoto?): Boolean {
        return if (answer == null) {
            false
        } else {
            answer.haveCommand != null && answer.haveCommand == 1
        }
    }

    /**
     * The delete and add-photo icons also depend on editable, while the photo icon and counter are
     * always shown here. bindView may still hide the photo icon and counter afterwards.
     */
    private fun showEditCommand(view: View) {
        view.findViewById<TextInputLayout>(R.id.textInputLayoutCommandText).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.textViewLimitationTitle).visibility = View.VISIBLE
        view.findViewById<AppCompatImageView>(R.id.imageViewDelete).visibility = if (editable) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.imageViewAddPhoto).visibility = if (editable) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.imageViewCollectedPhotos).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.textViewCountAddedPhotos).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.toggleButtonContainer).visibility = View.VISIBLE
    }

    /**
     * This hides everything, including the add-photo icon that bindView showed earlier for
     * editable rows.
     */
    private fun hideEditCommand(view: View) {
        view.findViewById<TextInputLayout>(R.id.textInputLayoutCommandText).visibility = View.GONE
        view.findViewById<TextView>(R.id.textViewLimitationTitle).visibility = View.GONE
        view.findViewById<AppCompatImageView>(R.id.imageViewDelete).visibility = View.GONE
        view.findViewById<ImageView>(R.id.imageViewAddPhoto).visibility = View.GONE
        view.findViewById<ImageView>(R.id.imageViewCollectedPhotos).visibility = View.GONE
        view.findViewById<TextView>(R.id.textViewCountAddedPhotos).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.toggleButtonContainer).visibility = View.GONE
    }

    /**
     * A null, empty or whitespace-only tooltip hides the icon; any other text shows it.
     */
    private fun showOrHideTooltip(view: View, question: QuestionItem) {
        if (question.tooltip.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}

/*
 * Shows one checklist as an expandable tree of rows and passes every user action to the presenter,
 * serving as the view side of an MVP pair. The presenter comes from Koin and gets the start time,
 * store id and checklist id that newInstance put into the arguments. Renderer callbacks report
 * taps and edits as adapter positions, and the fragment turns each one into a QuestionItem or
 * ComplementaryCommandItem before calling the presenter. Adding a photo takes several steps: the
 * target id is stored in a field, a chooser dialog answers through selectedItem, the camera or
 * gallery opens from the makePhoto and takePhoto view methods, and onActivityResult uses the
 * stored id and path, which also survive recreation through saved state. Text edits are saved by
 * coroutines on the main thread, with at most one waiting job per question or command.
 */
package ru.telnelor.mrm.feature.checklist.questions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.feature.checklist.itemmodels.ComplementaryCommandItem
import ru.telnelor.mrm.feature.checklist.itemmodels.QuestionItem
import ru.telnelor.mrm.feature.checklist.questions.models.ChecklistValidationResult
import ru.telnelor.mrm.feature.checklist.questions.models.InvalidAnswer
import ru.telnelor.mrm.feature.checklist.questions.renderers.AddComplementaryCommandButton
import ru.telnelor.mrm.feature.checklist.questions.renderers.AddComplementaryCommandButtonRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.ChecklistInfoRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.ComplementaryCommandBlockRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.ComplementaryCommandRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.LocationDetectorRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.QuestionBlockRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.QuestionRenderer
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.toolkit.android.BottomSpaceDecoration
import ru.telnelor.mrm.toolkit.android.TypedDividerDecoration
import ru.telnelor.mrm.toolkit.android.customviews.CustomExtendedFab
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentList
import ru.telnelor.mrm.toolkit.android.dialogs.DialogUtils
import ru.telnelor.mrm.toolkit.android.error.LocalException
import ru.telnelor.mrm.toolkit.android.file.MediaFileProvider
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.FilesUtils
import ru.telnelor.mrm.toolkit.android.utils.LayoutUtils
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.MediaSource
import ru.telnelor.mrm.toolkit.android.viewimages.MediaType
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.DiffCallback
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeRendererRecyclerViewAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty
import ru.telnelor.mrm.toolkit.kotlin.write
import java.io.File

class QuestionsFragment :
    BaseFragment(), QuestionsContract.View, CoroutineScope, DialogFragmentList.SetSelectedItemListener {

    /**
     * Built in initQuestionRenderer before initAdapter registers it; showChecklist later sets its
     * photo URL pattern.
     */
    private lateinit var questionRenderer: QuestionRenderer
    lateinit var adapter: TreeRendererRecyclerViewAdapter
    /**
     * Holds the same two labels the chooser dialog shows, so a position from selectedItem indexes
     * this list directly.
     */
    private lateinit var addPhotoItems: List<String>

    private var progressDialog: AlertDialog? = null

    /**
     * Id of the question the next answer photo belongs to; set when the add-photo button is tapped
     * and read when the photo result arrives.
     */
    private var newAnswersPhotoQuestionId: Int? = null
    /**
     * Path of the file the camera writes into; both this path and the question id must be present
     * before a camera result is handled.
     */
    private var newAnswersPhotoFilePath: String? = null
    /**
     * UUID-style string id of the complementary command the next command photo belongs to.
     */
    private var newCommandsPhotoCommandId: String? = null
    private var newCommandsPhotoFilePath: String? = null


    @InjectPresenter
    lateinit var presenter: QuestionsContract.Presenter

    @ProvidePresenter
    fun providePresenter(): QuestionsContract.Presenter {
        // The start time falls back to -1 when the argument is missing.
        return getKoin().get<QuestionsContract.Presenter>() {
            parametersOf(
                arguments?.getLong(START_TIME_EXTRA_KEY) ?: -1L,
                arguments?.getLong(STORE_EXTRA_KEY) ?: IllegalArgumentException("QuestionFragment must have storeId"),
                arguments?.getLong(CHECKLIST_EXTRA_KEY) ?: IllegalArgumentException("QuestionFragment must have checklistId")
            )
        }
    }

    /**
     * Shows and hides the complete-checklist button as the list scrolls, and hides the keyboard as
     * soon as a drag starts.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A positive dy means the content scrolls toward the end, so the button is hidden; a
            // negative dy brings it back if it is not visible.
            if (dy > 0 && requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).visibility == View.VISIBLE) {
                requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).hide(true)
            } else if (dy < 0 && requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).visibility != View.VISIBLE) {
                requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).show(true)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> hideKeyboard()
            }
        }
    }

    /**
     * Creates an empty photo file in the public DCIM folder and stores its path before the camera
     * starts, because handleAnswerImageFromCamera reads the path when the result returns.
     */
    override fun makePhotoForAnswer() {
        val file = FilesUtils.createMediaFile(
            FilesUtils.getExternalPublicFilesDir(
                Environment.DIRECTORY_DCIM
            ), FilesUtils.FileType.PHOTO
        )
        newAnswersPhotoFilePath = file.path
        // The request code tells onActivityResult to send the result to the answer handler.
        makePhotoFromCamera(MAKE_ANSWER_PHOTO_REQUEST_CODE, file)
    }

    override fun makePhotoForCommand() {
        val file = FilesUtils.createMediaFile(
            FilesUtils.getExternalPublicFilesDir(
                Environment.DIRECTORY_DCIM
            ), FilesUtils.FileType.PHOTO
        )
        newCommandsPhotoFilePath = file.path
        makePhotoFromCamera(MAKE_COMMAND_PHOTO_REQUEST_CODE, file)
    }

    override fun takePhotoForAnswerFromGallery() {
        takePhotoFromGallery(GET_ANSWER_PHOTO_FROM_GALLERY_REQUEST_CODE)
    }

    override fun takePhotoForCommandFromGallery() {
        takePhotoFromGallery(GET_COMMAND_PHOTO_FROM_GALLERY_REQUEST_CODE)
    }

    /**
     * Without an activity nothing happens and no error is shown.
     */
    private fun makePhotoFromCamera(requestCode: Int, photoFile: File) {
        val activity = this.activity ?: return

        //получаем uri для записи информации в файл
        val photoURI = MediaFileProvider.getUriForFile(
            activity,
            "ru.telnelor.mrm.media.fileprovider",
            photoFile
        )

        // The camera app gets a content URI from the file provider, not a raw path; the lambda
        // runs when no app can take a photo and shows a cancellable error.
        AppRouter.showPhotoMakerActivity(activity, photoURI, requestCode, this) {
            showCancellableDialog(LocalException(LocalException.NO_APP_ON_PHOTO_INTENT_MESSAGE, LocalException.NO_APP_ON_PHOTO_INTENT))
        }
    }

    private fun takePhotoFromGallery(requestCode: Int) {
        val activity = this.activity ?: return
        val title = activity.getString(R.string.checklist_questions_fragment_dialog_photos_get_from_gallery)

        // Opens the system picker with the given request code, so onActivityResult can tell answer
        // picks from command picks.
        AppRouter.showImageGallery(activity, requestCode, this, title) {
            showCancellableDialog(LocalException(LocalException.NO_APP_ON_PHOTO_INTENT_MESSAGE, LocalException.NO_APP_ON_PHOTO_INTENT))
        }
    }

    override fun showChecklistsCommands(startTime: Long, storeId: Long, checklistId: Long) {
        val activity = this.activity ?: return

        AppRouter.showChecklistsCommands(activity, R.id.frameLayout, startTime, storeId, checklistId)
    }

    override fun showQuestionsPhoto(url: String) {
        val activity = this.activity ?: return

        AppRouter.showQuestionImages(
            activity,
            R.id.frameLayout,
            arrayListOf(MediaContent(MediaType.IMAGE, MediaSource.URL, url))
        )
    }

    override fun showAnswerPhotos(startTime: Long,
                                  storeId: Long,
                                  checklistId: Long,
                                  questionId: Int) {
        val activity = this.activity ?: return

        // ANSWER_PHOTO_LIST_REQUEST_CODE brings the result back to handleAnswerImageDelete when
        // the photo list closes with RESULT_OK.
        AppRouter.showAnswerPhotos(
            activity,
            this,
            ANSWER_PHOTO_LIST_REQUEST_CODE,
            R.id.frameLayout,
            startTime,
            storeId,
            checklistId,
            questionId
        )
    }

    override fun showComplementaryCommandPhotos(commandId: String) {
        val activity = this.activity ?: return

        AppRouter.showComplementaryCommandPhotos(
            activity,
            this,
            COMMAND_PHOTO_LIST_REQUEST_CODE,
            R.id.frameLayout,
            commandId
        )
    }

    override fun showSentResult(startTime: Long, storeId: Long, checklistId: Long) {
        val activity = this.activity ?: return

        AppRouter.showChecklistConfirm(activity, R.id.frameLayout, startTime, storeId, checklistId)
    }

    /**
     * Builds the message as part one, the count, a red asterisk and part two; for example, 3
     * invalid answers give part one + "3" + red "*" + part two, with both parts chosen by the
     * plural rule for 3.
     */
    override fun showDialogChecklistNotConfirmed(validationResult: ChecklistValidationResult) {
        val activity = this.activity ?: return

        val invalidAnswers = validationResult.invalidAnswers
        val countInvalidAnswers = invalidAnswers.size
        val firstPartMessage =
            resources.getQuantityText(R.plurals.checklist_questions_fragment_dialog_not_confirmed_text_part_1, countInvalidAnswers)

        // делаем кусок текста красным
        val spannable = SpannableString("*")
        // The span covers the single character of the asterisk, from index 0 to 1.
        spannable.setSpan(
            ForegroundColorSpan(Color.RED), 0,
            1, 0
        )

        val secondPartMessage =
            resources.getQuantityString(R.plurals.checklist_questions_fragment_dialog_not_confirmed_text_part_2, countInvalidAnswers)
        val message = SpannableStringBuilder()
        message.append(firstPartMessage)
        message.append(countInvalidAnswers.toString())
        message.append(spannable)
        message.append(secondPartMessage)

        // Confirming the dialog jumps to the next invalid answer, which ends in scrollToQuestion.
        DialogBuilder(activity)
            .setTitle(getString(R.string.checklist_questions_fragment_dialog_not_confirmed_title))
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.checklist_questions_fragment_dialog_not_confirmed_button),
                onClick = { presenter.nextInvalidAnswer() }
            )
            .build()
            .show()
    }

    /**
     * Finds the block by its id and opens it if it is collapsed, then looks up the question and
     * scrolls to it smoothly; if the block is not found (-1), no scrolling happens, and the same
     * applies when the question is not found.
     */
    override fun scrollToQuestion(invalidAnswer: InvalidAnswer) {
        val blockPos = adapter.getPositionByViewTypeAndId(TYPE_QUESTION_BLOCK, invalidAnswer.blockId)
        if (blockPos != -1) {
            when (!adapter.getItemByPosition(blockPos).isExpanded) {
                true -> adapter.expandItem(blockPos)
                else -> {}
            }
            // This lookup runs only after the block has been expanded.
            val questionPos = adapter.getPositionByViewTypeAndId(TYPE_QUESTION, invalidAnswer.questionId)
            when (questionPos != -1) {
                true -> requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).smoothScrollToPosition(questionPos)
                else -> {}
            }
        }
    }

    /**
     * Makes the jump-button row visible and dims each button it disables to half opacity.
     */
    override fun showFastButtons(hasPrev: Boolean, hasNext: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.buttonJumpContainer).visibility = View.VISIBLE

        if (!hasNext) {
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpDown).isEnabled = false
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpDown).alpha = 0.5f
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpDown).isEnabled = true
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpDown).alpha = 1f
        }
        if (!hasPrev) {
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpUp).isEnabled = false
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpUp).alpha = 0.5f
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpUp).isEnabled = true
            requireView().findViewById<FloatingActionButton>(R.id.buttonJumpUp).alpha = 1f
        }
        // With no invalid answer before or after, the complete button is shown so the checklist
        // can be finished.
        if (!hasNext && !hasPrev) showChecklistCompleteButton()
    }

    override fun hideFastButtons() {
        requireView().findViewById<LinearLayout>(R.id.buttonJumpContainer).visibility = View.GONE
    }

    /**
     * Does nothing until initProgressDialog has created the dialog in onViewCreated.
     */
    override fun showProgress(value: Boolean) {
        val progressDialog = progressDialog ?: return

        when (value) {
            true  -> progressDialog.show()
            false -> progressDialog.hide()
        }
    }

    override fun showServerConnectingProblem() {
        val activity = this.activity ?: return

        DialogBuilder(activity)
            .setTitle(getString(R.string.common_error))
            .setMessage(getString(R.string.checklist_questions_fragment_dialog_load_director_answer_problem))
            .build()
            .show()
    }

    override fun showChanelInfo(location: Location) {
    }

    /**
     * The tag tells which flow opened the chooser: the answer-photo tag leads to the answer calls
     * and the command-photo tag to the command calls.
     */
    override fun selectedItem(position: Int, tag: String) {
        when (tag) {
            DIALOG_LISTENER_ADD_ANSWER_PHOTO -> {
                // The choice is made by comparing label text: the make-photo label opens the
                // camera, and any other label opens the gallery.
                when (addPhotoItems[position] ==
                    getString(R.string.checklist_questions_fragment_dialog_photos_make_photo)) {
                    // сделать фото
                    true -> presenter.onMakePhotoForAnswer()
                    // получить фото из галереи
                    false -> presenter.onTakePhotoForAnswerFromGallery()
                }
            }
            DIALOG_LISTENER_ADD_COMMAND_PHOTO -> {
                when (addPhotoItems[position] ==
                    getString(R.string.checklist_questions_fragment_dialog_photos_make_photo)) {
                    // сделать фото
                    true -> presenter.onMakePhotoForCommand()
                    // получить фото из галереи
                    false -> presenter.onTakePhotoForCommandFromGallery()
                }
            }
            else -> {
                // Any other tag is only logged and nothing else happens.
                Logger.d(
                    TAG,
                    "$TAG: Unknown tag: $tag in method"
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.checklist_questions_fragment, container, false)
    }

    /**
     * Puts back the pending photo target saved in onSaveInstanceState, so a camera or gallery
     * result that arrives after the fragment is recreated can still be matched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // установками из savedInstanceState
        if (savedInstanceState != null) {


            with(savedInstanceState) {
                // устанавливаем курент questionId, filePath, если такие есть
                newAnswersPhotoQuestionId =
                    if (savedInstanceState.containsKey(ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID))
                        savedInstanceState.getInt(ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID)
                    else null

                newAnswersPhotoFilePath =
                    savedInstanceState.getString(ARG_SAVED_NEW_ANSWER_PHOTO_FILE_PATH)

                newCommandsPhotoCommandId = savedInstanceState.getString(ARG_SAVED_NEW_COMMAND_PHOTO_COMMAND_ID)
                newCommandsPhotoFilePath = savedInstanceState.getString(ARG_SAVED_NEW_COMMAND_PHOTO_FILE_PATH)
            }
        }
    }


    /**
     * The init order matters: the question renderer must exist before initAdapter registers it,
     * and the adapter must exist before initRecycler attaches it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context ?: return
        supportActionBar?.setTitle(getString(R.string.checklist_questions_fragment_title))

        initProperties()
        initQuestionRenderer(context)
        initAdapter()
        initRecycler()
        initProgressDialog(context)

        // The jump buttons step back and forth between invalid answers through the presenter.
        requireView().findViewById<FloatingActionButton>(R.id.buttonJumpUp).setOnClickListener {
            presenter.prevInvalidAnswer()
        }
        requireView().findViewById<FloatingActionButton>(R.id.buttonJumpDown).setOnClickListener {
            presenter.nextInvalidAnswer()
        }
        // Finishing the checklist is left to the presenter, which either shows the sent result or
        // reports invalid answers.
        requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).setOnClickListener {
            presenter.endChecklist()
        }
    }

    /**
     * Инициализация локальных свойств
     */
    private fun initProperties() {
        // Make photo comes first and the gallery second; this order is the order shown in the
        // chooser.
        addPhotoItems = listOf(
            getString(R.string.checklist_questions_fragment_dialog_photos_make_photo),
            getString(R.string.checklist_questions_fragment_dialog_photos_get_from_gallery)
        )
    }

    /**
     * Создание рендерера вопросов со слушателями действий пользователя
     */
    private fun initQuestionRenderer(context: Context) {
        // Each callback gets the adapter position of the row that raised it and looks up the item
        // when it runs.
        questionRenderer = QuestionRenderer(
            ContextCompat.getDrawable(context, R.drawable.ic_image_grey_400_24dp),
            { position, answer -> answerListener(position, answer) },
            { onBadPhotoClickListener(it) },
            { onGoodPhotoClickListener(it) },
            { onAddPhotoClickListener(it) },
            { onCollectedPhotoClickListener(it) },
            { onQuestionTooltipClickListener(it) },
            { position, text, limit -> debounceAndSaveAnswersCommand(position, text, limit) },
            { onDeleteCommandListener(it) }
        )
    }

    // ------------------------------ обработчики слушателей-рендереров ------------------------------

    override fun onResume() {
        super.onResume()
        // The listener is added here and removed in onPause, so a repeated resume never adds it
        // twice.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).removeOnScrollListener(scrollListener)
    }

    private fun answerListener(position: Int, optionId: Int) {
        // The position must point at a question row; the cast fails for any other item type.
        val questionItem = adapter.getItemByPosition(position).data as QuestionItem
        presenter.saveAnswer(questionItem.idQuestion, optionId)
    }

    private fun onBadPhotoClickListener(position: Int) {
        // The call does nothing if the question has no photo of this kind.
        val badPhoto = (adapter.getItemByPosition(position).data as QuestionItem).badPhoto ?: return
        presenter.onShowBadOrGoodPhoto(badPhoto)
    }

    private fun onGoodPhotoClickListener(position: Int) {
        val goodPhoto = (adapter.getItemByPosition(position).data as QuestionItem).goodPhoto ?: return
        presenter.onShowBadOrGoodPhoto(goodPhoto)
    }

    private fun onAddPhotoClickListener(position: Int) {
        // If external storage cannot be written, an error is shown and no chooser opens, because
        // both photo paths create files in DCIM.
        when (FilesUtils.isNotExternalStorageWritable()) {
            true -> {
                showCancellableDialog(LocalException(LocalException.EXTERNAL_STORAGE_IS_NOT_WRITABLE_MESSAGE, LocalException.EXTERNAL_STORAGE_IS_NOT_WRITABLE))
                return
            }
            else -> {}
        }
        // The question id is stored before the chooser opens, because later steps, up to the photo
        // result, read it from this field.
        newAnswersPhotoQuestionId = (adapter.getItemByPosition(position).data as QuestionItem).idQuestion
        DialogFragmentList.getInstance(
            getString(R.string.checklist_questions_fragment_dialog_photos_title),
            addPhotoItems,
            DIALOG_LISTENER_ADD_ANSWER_PHOTO
        ).show(childFragmentManager)
    }

    private fun onCollectedPhotoClickListener(position: Int) {
        val questionItem = (adapter.getItemByPosition(position).data as QuestionItem)
        presenter.onShowAnswersPhoto(questionItem.idQuestion)
    }

    private fun onQuestionTooltipClickListener(position: Int) {
        val activity = this.activity ?: return
        val questionItem = adapter.getItemByPosition(position).data as QuestionItem

        val dialog = DialogUtils.getOkInfoDialog(
            context = activity,
            title = getString(R.string.checklist_tooltip_fragment_title),
            text = questionItem.tooltip ?: ""
        )
        dialog.show()
        // Set after show() so the message view exists; LinkMovementMethod makes links in the
        // tooltip text tappable.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod
            .getInstance()
    }

    /**
     * Сохранение команды вопроса: незавершённое предыдущее сохранение для этого вопроса отменяется
     */
    private fun debounceAndSaveAnswersCommand(position: Int, text: String?, limit: Int) {
        val questionItem = adapter.getItemByPosition(position).data as QuestionItem
        // A job that has not started yet is dropped here, so a quick run of edits leaves only the
        // latest text to save.
        mapAnswerCommands[questionItem.idQuestion]?.cancel()
        mapAnswerCommands[questionItem.idQuestion] = launch {
            // The job removes its own entry first, so the map only holds jobs that have not yet
            // run.
            mapAnswerCommands.remove(questionItem.idQuestion)
            presenter.saveAnswersCommand(questionItem.idQuestion, text ?: "", limit)
        }
    }

    /**
     * удалить команду вопроса
     */
    private fun onDeleteCommandListener(position: Int) {
        val activity = this.activity ?: return
        // The item is looked up when OK is tapped, using the position captured when the delete
        // button was pressed.
        DialogBuilder(activity)
            .setTitle(getString(R.string.checklist_questions_fragment_dialog_delete_command_title))
            .setMessage(getString(R.string.checklist_questions_fragment_dialog_delete_command_text))
            .setPositiveButton(
                value = getString(R.string.common_ok),
                onClick = {
                    val questionItem = adapter.getItemByPosition(position).data as QuestionItem
                    presenter.deleteAnswersCommand(questionItem.idQuestion)
                })
            .setNegativeButton(getString(R.string.common_cancel))
            .build()
            .show()
    }

    // ------------------------------ инициализация рендереров и отображения ------------------------------

    /**
     * Создание адаптера для отображения основного и дополнительных списков
     */
    private fun initAdapter() {
        // Every row type gets a renderer here; questions use the shared questionRenderer, so
        // initQuestionRenderer must have run first.
        adapter = TreeRendererRecyclerViewAdapter().apply {
            registerRenderer(ChecklistInfoRenderer())
            registerRenderer(LocationDetectorRenderer())
            registerRenderer(QuestionBlockRenderer())
            registerRenderer(questionRenderer)
            registerRenderer(ComplementaryCommandBlockRenderer())
            registerRenderer(
                ComplementaryCommandRenderer(
                    commandListener = { pos, text, limit ->
                        debounceAndUpdateComplementaryCommand(
                            pos,
                            text,
                            limit
                        )
                    },
                    photoAddListener = { pos -> onAddCommandPhotoClickListener(pos) },
                    collectedPhotoListener = { onCollectedCommandPhotoClickListener(it) },
                    deleteListener = { onDeleteCommandClickListener(it) }
                )
            )
            registerRenderer(AddComplementaryCommandButtonRenderer { presenter.saveNewComplementaryCommand() })
            // When a block expands without user action, for example from scrollToQuestion, the
            // complete button is shown; in every case other open blocks may then be collapsed.
            setGlobalExpandListener { position, isSetupByUser ->
                when(isSetupByUser) {
                    false -> showChecklistCompleteButton()
                    else -> {}
                }
                collapsePreviousBlockIfNeeded(isSetupByUser, position)
            }
        }
    }

    /**
     * Обновление дополнительной команды: незавершённое предыдущее обновление для этой команды отменяется
     */
    private fun debounceAndUpdateComplementaryCommand(position: Int, text: String?, limit: Int) {
        val complementaryCommandItem = adapter.getItemByPosition(position).data as ComplementaryCommandItem
        mapComplementaryCommands[complementaryCommandItem.id]?.cancel()
        // Works the same way as the answer-command save: a newer edit replaces a job for the same
        // command id that has not yet run.
        mapComplementaryCommands[complementaryCommandItem.id] = launch {
            mapComplementaryCommands.remove(complementaryCommandItem.id)
            presenter.updateComplementaryCommand(complementaryCommandItem.id, text.toStringOrEmpty(), limit)
        }
    }

    /**
     * Добавление фото к команде, если доступ запрещен, то выпадает ошибка и не производится дальнейших действий
     */
    private fun onAddCommandPhotoClickListener(position: Int) {
        when (FilesUtils.isNotExternalStorageWritable()) {
            true -> {
                showCancellableDialog(LocalException(LocalException.EXTERNAL_STORAGE_IS_NOT_WRITABLE_MESSAGE, LocalException.EXTERNAL_STORAGE_IS_NOT_WRITABLE))
                return
            }
            else -> {}
        }

        val commandItem = adapter.getItemByPosition(position).data as ComplementaryCommandItem
        // Stored for the whole chooser, camera or gallery round trip, and saved in
        // onSaveInstanceState.
        newCommandsPhotoCommandId = commandItem.id

        DialogFragmentList.getInstance(
            getString(R.string.checklist_questions_fragment_dialog_photos_title),
            addPhotoItems,
            DIALOG_LISTENER_ADD_COMMAND_PHOTO
        ).show(childFragmentManager)
    }

    private fun onCollectedCommandPhotoClickListener(position: Int) {
        val commandItem = adapter.getItemByPosition(position).data as ComplementaryCommandItem
        presenter.onShowCommandsPhoto(commandItem.id)
    }

    private fun onDeleteCommandClickListener(position: Int) {
        val activity = this.activity ?: return

        // As with question commands, the item is read from the captured position only when the
        // user confirms.
        DialogBuilder(activity)
            .setTitle(getString(R.string.checklist_questions_fragment_dialog_delete_command_title))
            .setMessage(getString(R.string.checklist_questions_fragment_dialog_delete_command_text))
            .setPositiveButton(
                value = getString(R.string.common_ok),
                onClick = {
                    var commandItem = adapter.getItemByPosition(position).data as ComplementaryCommandItem
                    presenter.onDeleteCommand(commandItem.id)
                })
            .setNegativeButton(getString(R.string.common_cancel))
            .build()
            .show()
    }

    /**
     * Checks visibility first so an already visible button is not animated again.
     */
    private fun showChecklistCompleteButton() {
        // отображаем кнопку завершить опрос, если она не отображена
        if (requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).visibility != View.VISIBLE)
            requireView().findViewById<CustomExtendedFab>(R.id.buttonChecklistComplete).show(true)
    }

    /**
     * сворачивает остальные развернутые блоки, если текущий блок развернут пользователем
     */
    private fun collapsePreviousBlockIfNeeded(isSetupByUser: Boolean, position: Int) {
        // Only a block opened by the user collapses the others, so programmatic expansion can
        // leave several blocks open.
        val item = adapter.getItemByPosition(position)

        fun isBlockType(type: Int): Boolean {
            return (type == TYPE_QUESTION_BLOCK || type == TYPE_COMPLEMENTARY_COMMAND_BLOCK)
        }

        // For example, with expanded blocks at 2, 5 and 9 and the user opening 5, itemsToCollapse
        // becomes [2, 9], and 9 collapses before 2.
        if (isBlockType(item.data.viewType) && isSetupByUser) {
            fun isBlockExpandedNeeded(child: TreeNode): Boolean {
                presenter.updateRequestCheckList()
                return child.isExpanded && isBlockType(child.data.viewType)
            }

            // Indices are collected first and collapsed afterwards, last first so the earlier
            // indices stay valid, keeping the block at position open.
            val itemsToCollapse = adapter.items
                .mapIndexed { index, child ->
                    Pair(
                        index,
                        isBlockExpandedNeeded(child)
                    )
                }
                .filter { it.first != position && it.second }
                .map { it.first }
            itemsToCollapse.asReversed().forEach { adapter.collapseItem(it) }
        }
    }

    /**
     * Установка RecyclerView для отображения списка
     */
    private fun initRecycler() {
        // Does nothing if the fragment is not attached to a context.
        val context = this.context ?: return

        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).layoutManager = LinearLayoutManager(
            context,
            LINEAR_LAYOUT_MANAGER_VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).adapter = adapter

        // 80 dp is turned into pixels for the current screen density and used as bottom space
        // after the list.
        val marginDpInPixels = LayoutUtils.getPxFromDp(context, 80).toInt()
        // для каждого типа элемента - типы следующих за ним элементов, перед которыми рисуется разделитель
        val mapTypeForDraw: Map<Int, List<Int>> = mapOf(
            TYPE_QUESTION_BLOCK to listOf(TYPE_QUESTION_BLOCK, TYPE_COMPLEMENTARY_COMMAND_BLOCK),
            TYPE_QUESTION to listOf(TYPE_QUESTION_BLOCK, TYPE_COMPLEMENTARY_COMMAND_BLOCK, TYPE_QUESTION),
            TYPE_COMMAND to listOf(TYPE_COMMAND)
        )
        // The bold divider drawable replaces the default one only if it loads.
        val divFullHorizontal = TypedDividerDecoration(context, LINEAR_LAYOUT_MANAGER_VERTICAL, mapTypeForDraw).apply {
            ContextCompat.getDrawable(context, R.drawable.shape_divider_bold)?.let {
                setDrawable(it)
            }
        }
        // Both decorations are added here, so initRecycler must run once per view.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).addItemDecoration(
            BottomSpaceDecoration(
                marginDpInPixels
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers).addItemDecoration(
            divFullHorizontal
        )
    }

    private fun initProgressDialog(context: Context) {
        progressDialog = DialogUtils.getProgressDialog(context)
    }

    override fun startLocationService() {
        // Starts the location service only while the fragment is attached to an activity.
        activity?.let {
            LocationService.startService(it)
        }
    }

    // ------------------------------ функция renderer ------------------------------

    override fun showChecklist(photoUrlPattern: String, checklist: ChecklistItem) {
        // The URL pattern is set before the items so that question rows bound by setItems already
        // use it.
        questionRenderer.questionPhotoUrl = photoUrlPattern
        // Every node added here is a root (null parent); block contents are not added at this
        // point.
        val dataForAdapter = mutableListOf<TreeNode>()

        // заполняем список сначала полученными блоками..
        checklist.let { checklistItem ->
            dataForAdapter.add(TreeNode(null, checklistItem))
            // The second row shows the location distance and goes right after the checklist
            // header.
            dataForAdapter.add(TreeNode(null, checklistItem.locationDistance))
            checklistItem.questionBlockItems?.forEach { blockItem -> dataForAdapter.add(TreeNode(null, blockItem)) }
            //.. затем добавлям блок дополнительных команд, если их разрешено создавать
            val complementaryCommandBlock = checklistItem.complementaryCommandBlock
            // Only the value 1 allows new commands; otherwise the whole command block, with its
            // add button, is left out.
            if (checklistItem.allowToCreateCommand == 1) {
                complementaryCommandBlock.name =
                    getString(R.string.checklist_questions_adapter_complementary_command_block_title)
                val complementaryCommandBlockParent = TreeNode(null, complementaryCommandBlock)
                // The add-command button is the only child this code gives the command block.
                complementaryCommandBlockParent.childs.add(
                    TreeNode(complementaryCommandBlockParent, AddComplementaryCommandButton())
                )
                dataForAdapter.add(complementaryCommandBlockParent)
            }
        }

        // DiffCallback compares the new list with the current one so the adapter can update only
        // the rows that changed.
        adapter.setItems(dataForAdapter, DiffCallback())
    }

    // ------------------------------ при методах Lifecycle ------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        // Answer state is saved whenever a question id is set; the file path may be absent.
        newAnswersPhotoQuestionId
            ?.let { questionId ->
                with(outState) {
                    putInt(ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID, questionId)
                    putString(ARG_SAVED_NEW_ANSWER_PHOTO_FILE_PATH, newAnswersPhotoFilePath)
                }
            }
        // A gallery pick sets only the command id before returning, so the path may be absent.
        if (newCommandsPhotoCommandId != null) {
            outState.putString(ARG_SAVED_NEW_COMMAND_PHOTO_COMMAND_ID, newCommandsPhotoCommandId)
            outState.putString(ARG_SAVED_NEW_COMMAND_PHOTO_FILE_PATH, newCommandsPhotoFilePath)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving its window when the view is destroyed.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancelling the parent job cancels every save job still waiting in mapAnswerCommands and
        // mapComplementaryCommands.
        supervisorJob.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.checklist_questions_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The command menu item asks the presenter to open the checklist's command list.
            R.id.command -> {
                presenter.onRequestChecklistsCommand()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result goes to super and leaves the pending ids and paths
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        when (requestCode) {
            MAKE_ANSWER_PHOTO_REQUEST_CODE -> handleAnswerImageFromCamera()
            GET_ANSWER_PHOTO_FROM_GALLERY_REQUEST_CODE -> handleAnswerImageFromGallery(data)
            MAKE_COMMAND_PHOTO_REQUEST_CODE -> handleCommandImageFromCamera()
            GET_COMMAND_PHOTO_FROM_GALLERY_REQUEST_CODE -> handleCommandImageFromGallery(data)
            ANSWER_PHOTO_LIST_REQUEST_CODE -> handleAnswerImageDelete()
            COMMAND_PHOTO_LIST_REQUEST_CODE -> handleCommandImageDelete()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // ------------------------------ результаты добавления фотографий ------------------------------

    private fun handleAnswerImageFromCamera() {
        val activity = this.activity ?: return
        // Returns without doing anything if the question id or file path is missing, for example
        // when no camera photo was started.
        val questionId = newAnswersPhotoQuestionId ?: return
        val path = newAnswersPhotoFilePath ?: return

        // добавляем фото в галерею
        with(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
            // The media scanner broadcast adds the new file to the device gallery.
            data = Uri.fromFile(File(path))
            activity.sendBroadcast(this)
        }

        presenter.onAddAnswerPhoto(questionId, path)
    }

    /**
     * Same flow as the answer photo, but it needs the stored command id and camera file path.
     */
    private fun handleCommandImageFromCamera() {
        val activity = this.activity ?: return
        val commandUuid = newCommandsPhotoCommandId ?: return
        val path = newCommandsPhotoFilePath ?: return

        // добавляем фото в галерею
        with(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
            data = Uri.fromFile(File(path))
            activity.sendBroadcast(this)
        }

        presenter.onAddCommandPhoto(commandUuid, path)
    }

    private fun handleAnswerImageFromGallery(data: Intent?) {
        val filesUris = arrayListOf<Uri>()
        // A single pick comes back in data and a multiple pick comes back in clipData; when
        // clipData is present it is used and data is ignored.
        var filesUri: Uri? = data?.data
        val clipData = data?.clipData

        // Выбор файла при помощи штатного окна выбора файлов
        if (clipData != null) {
            // Файлы выбраны за счёт функции множественного выбора
            // Сохраняем uri каждого выбранного файла
            for (i in 0 until clipData.itemCount) {
                // Items whose URI is null are skipped, so a clip with only null URIs leaves the
                // list empty.
                filesUri = clipData.getItemAt(i)?.uri
                filesUri?.let { filesUris.add(it) }
            }
        } else if (filesUri == null && clipData == null) {
            // Если intent data ничего не содержит (выбранный файл получить не удаётся)
            // Информируем пользователя об ошибке
            showCancellableDialog(LocalException(LocalException.URI_NOT_FOUND_MESSAGE, LocalException.URI_NOT_FOUND))
            return
        } else if (filesUri != null && clipData == null) {
            // Выбран одиночный файл
            // Сохраняем его "как группу из одного элементя" uri
            filesUris.add(filesUri)
        }
        // An empty list makes no presenter call.
        saveAnswerPhotoFiles(filesUris)
    }

    /**
     * Производит сохранение файлов из галереи
     */
    private fun saveAnswerPhotoFiles(uriList: List<Uri>) {
        val context = this.context ?: return
        val filesPath = mutableListOf<String>()

        // Each picked image is copied into a new DCIM file; at the first failed copy an error is
        // shown and the method returns without calling the presenter.
        uriList.forEach { uri ->
            val file = FilesUtils.createMediaFile(
                directory = FilesUtils.getExternalPublicFilesDir(Environment.DIRECTORY_DCIM),
                type = FilesUtils.FileType.PHOTO
            )
            // A null stream from the content resolver counts as a failed write.
            val isWriteSuccessful = context.contentResolver.openInputStream(uri)?.use {
                file.write(it)
            } ?: false
            if (!isWriteSuccessful) {
                showCancellableDialog(
                    titleResourceId = R.string.common_error,
                    resourceId = R.string.checklist_questions_fragment_error_dialog_write_new_file_message
                )
                return
            }
            filesPath.add(file.absolutePath)
        }
        // The copies go to the presenter only when a question id is pending and at least one file
        // was copied.
        newAnswersPhotoQuestionId?.let { questionId ->
            if (filesPath.isNotEmpty()) {
                presenter.saveListAnswerPhotos(questionId, filesPath)
            }
        }
    }

    private fun handleCommandImageFromGallery(data: Intent?) {
        // Only the single URI in data is read; command photos come from a single pick.
        var filesUri: Uri? = data?.data

        // Выбор файла при помощи штатного окна выбора файлов
        if (filesUri == null) {
            // Если intent data ничего не содержит (выбранный файл получить не удаётся)
            // Информируем пользователя об ошибке
            showCancellableDialog(LocalException(LocalException.URI_NOT_FOUND_MESSAGE, LocalException.URI_NOT_FOUND))
            return
        }

        val context = this.context ?: return
        val file = FilesUtils.createMediaFile(
            directory = FilesUtils.getExternalPublicFilesDir(Environment.DIRECTORY_DCIM),
            type = FilesUtils.FileType.PHOTO
        )
        // The stream is opened here and passed straight to write.
        val isWriteSuccessful = file.write(context.contentResolver.openInputStream(filesUri))

        if (!isWriteSuccessful) {
            showCancellableDialog(
                titleResourceId = R.string.common_error,
                resourceId = R.string.checklist_questions_fragment_error_dialog_write_new_file_message
            )
            return
        }
        // The path is also kept in the field, so onSaveInstanceState saves it with the command
        // id.
        newCommandsPhotoFilePath = file.absolutePath
        val filesPath = newCommandsPhotoFilePath

        // Without a pending command id, the copied file is not passed to the presenter.
        newCommandsPhotoCommandId?.let { commandId ->
            if (filesPath != null) {
                presenter.onAddCommandPhoto(commandId, filesPath)
            }
        }
    }

    /**
     * Called when the answer-photo list returns RESULT_OK, so the presenter can refresh after
     * photos were deleted.
     */
    private fun handleAnswerImageDelete() {
        presenter.onDeleteAnswerImage()
    }

    private fun handleCommandImageDelete() {
        presenter.onDeleteComplementaryCommandImage()
    }

    /**
     * The extra keys link newInstance to providePresenter, the view types match each item's
     * viewType, and the request codes route onActivityResult.
     */
    companion object {

        // ------------------------------ Tag ------------------------------
        const val TAG = "Checklist and questions fragment"

        // ------------------------------ Extra keys ------------------------------
        const val START_TIME_EXTRA_KEY = "StartTimeExtraKey"
        const val STORE_EXTRA_KEY = "QuestionFragmentStoreExtraKey"
        const val CHECKLIST_EXTRA_KEY = "Checklist_extra_key"

        // ------------------------------ Dialog tags. Used to identify DialogFragmentList caller ------------------------------
        private const val DIALOG_LISTENER_ADD_ANSWER_PHOTO = "DIALOG_LISTENER_ADD_ANSWER_PHOTO"
        private const val DIALOG_LISTENER_ADD_COMMAND_PHOTO = "DIALOG_LISTENER_ADD_COMMAND_PHOTO"

        // ------------------------------ RecyclerView option ------------------------------
        private const val LINEAR_LAYOUT_MANAGER_VERTICAL = LinearLayoutManager.VERTICAL

        // ------------------------------ View types ------------------------------
        private const val TYPE_QUESTION_BLOCK = 3
        /**
         * Equal to the viewType that QuestionItem returns.
         */
        private const val TYPE_QUESTION = 4
        private const val TYPE_COMPLEMENTARY_COMMAND_BLOCK = 5
        private const val TYPE_COMMAND = 6

        // ------------------------------ View state result ------------------------------
        private const val ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID = "ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID"
        private const val ARG_SAVED_NEW_ANSWER_PHOTO_FILE_PATH = "ARG_SAVED_NEW_ANSWER_PHOTO_FILE_PATH"
        private const val ARG_SAVED_NEW_COMMAND_PHOTO_COMMAND_ID = "ARG_SAVED_NEW_COMMAND_PHOTO_COMMAND_ID"
        private const val ARG_SAVED_NEW_COMMAND_PHOTO_FILE_PATH = "ARG_SAVED_NEW_COMMAND_PHOTO_FILE_PATH"

        // ------------------------------ onActivityResult request code ------------------------------
        private const val MAKE_ANSWER_PHOTO_REQUEST_CODE = 500
        /**
         * Each action has its own request code, so answer and command flows, and camera and
         * gallery results, never get mixed up in onActivityResult.
         */
        private const val GET_ANSWER_PHOTO_FROM_GALLERY_REQUEST_CODE = 501
        private const val MAKE_COMMAND_PHOTO_REQUEST_CODE = 510
        private const val GET_COMMAND_PHOTO_FROM_GALLERY_REQUEST_CODE = 511
        private const val ANSWER_PHOTO_LIST_REQUEST_CODE = 520
        private const val COMMAND_PHOTO_LIST_REQUEST_CODE = 521

        // ------------------------------ publicStatics ------------------------------
        fun newInstance(startTime: Long, storeId: Long, checklistId: Long): QuestionsFragment {
            // Puts in the three values that providePresenter reads when the presenter is created.
            val args = Bundle()
            args.putLong(START_TIME_EXTRA_KEY, startTime)
            args.putLong(STORE_EXTRA_KEY, storeId)
            args.putLong(CHECKLIST_EXTRA_KEY, checklistId)

            val fragment = QuestionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Maps a question id to its save job that has not yet run; the entry is removed when the job
     * starts.
     */
    private val mapAnswerCommands = mutableMapOf<Int, Job>()
    /**
     * The same kind of map for complementary commands, keyed by command id.
     */
    private val mapComplementaryCommands = mutableMapOf<String, Job>()

    /**
     * As a SupervisorJob, a save job that fails does not cancel the other jobs; onDestroy cancels
     * them all at once.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * Every launch in this fragment runs on the main thread as a child of supervisorJob.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.Main
}

/*
 * Shows a finished checklist from history in read-only form. newInstance stores the start time,
 * store id and checklist id in the arguments, and providePresenter passes those three values, in
 * that order, to the presenter it gets from Koin. When the view is created, the complete button is
 * hidden, a tree adapter is built whose editing callbacks do nothing, and the list gets a typed
 * divider. The presenter then drives the screen through showChecklist, setQuestionsPhotoUrlPattern
 * and the show-photo methods, and photo taps on rows are sent back to the presenter.
 */
package ru.telnelor.mrm.feature.history.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.checklist_questions_fragment.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.feature.checklist.itemmodels.ComplementaryCommandItem
import ru.telnelor.mrm.feature.checklist.itemmodels.QuestionItem
import ru.telnelor.mrm.feature.checklist.questions.renderers.ChecklistInfoRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.ComplementaryCommandBlockRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.ComplementaryCommandRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.QuestionBlockRenderer
import ru.telnelor.mrm.feature.checklist.questions.renderers.QuestionRenderer
import ru.telnelor.mrm.toolkit.android.TypedDividerDecoration
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.MediaSource
import ru.telnelor.mrm.toolkit.android.viewimages.MediaType
import ru.telnelor.mrm.toolkit.android.viewrenderer.VR
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeRendererRecyclerViewAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class HistoryQuestionsFragment: BaseFragment(), HistoryQuestionsContract.View {

    @InjectPresenter
    lateinit var presenter: HistoryQuestionsContract.Presenter

    /**
     * Koin gets the parameters by position, so the order here (start time, store, checklist) must
     * match what the presenter's definition expects. The keys are the ones newInstance writes.
     */
    @ProvidePresenter
    fun providePresenter(): HistoryQuestionsContract.Presenter {
        return getKoin().get(parameters = {
            val arguments = arrayOf<Any>(
                arguments?.getLong(START_TIME_EXTRA_KEY) ?: IllegalArgumentException("HistoryQuestionsFragment must have startTime"),
                arguments?.getLong(STORE_EXTRA_KEY) ?: IllegalArgumentException("HistoryQuestionsFragment must have storeId"),
                arguments?.getLong(CHECKLIST_EXTRA_KEY) ?: IllegalArgumentException("HistoryQuestionsFragment must have checklistId"))
            parametersOf(*arguments)
        })
    }

    /**
     * Both are set in initAdapter and later read by the click handlers and
     * setQuestionsPhotoUrlPattern. Reading a lateinit field before it is set throws, and
     * initAdapter returns early without setting them when there is no context.
     */
    lateinit var adapter: TreeRendererRecyclerViewAdapter
    lateinit var questionRenderer: QuestionRenderer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.checklist_questions_fragment, container, false)
    }

    /**
     * initAdapter must run before initRecycler, because initRecycler attaches the adapter field to
     * the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButtons()
        initAdapter()
        initRecycler()
    }

    private fun initButtons() {
        //Только просмотр
        buttonChecklistComplete.visibility = View.GONE
    }

    /**
     * Every callback that would change an answer, add or delete a photo, or run a command is an
     * empty lambda, and editable is false. Only the photo-viewing callbacks lead to fragment
     * methods. The question renderer is kept in a field so the photo URL pattern can be set on it
     * later.
     */
    private fun initAdapter() {
        val context = context ?: return
        adapter = TreeRendererRecyclerViewAdapter().apply {
            registerRenderer(ChecklistInfoRenderer())
            registerRenderer(QuestionBlockRenderer())
            questionRenderer = QuestionRenderer(
                placeholder = ContextCompat.getDrawable(context, R.drawable.ic_image_grey_400_24dp),
                answerListener = { _, _ -> },
                onBadPhotoClickListener = this@HistoryQuestionsFragment::onBadPhotoClickListener,
                onGoodPhotoClickListener = this@HistoryQuestionsFragment::onGoodPhotoClickListener,
                photoAddListener = { _ -> },
                collectedPhotoListener = this@HistoryQuestionsFragment::onCollectedPhotoClickListener,
                deleteCommandListener = { _ -> },
                commandListener = { _, _, _ -> },
                tooltipListener = { _ -> },
                editable = false
            )
            registerRenderer(questionRenderer)
            registerRenderer(ComplementaryCommandBlockRenderer())
            registerRenderer(
                ComplementaryCommandRenderer(
                    commandListener = { _, _, _ -> },
                    photoAddListener = { _ -> },
                    collectedPhotoListener = this@HistoryQuestionsFragment::onCollectedCommandPhotoClickListener,
                    deleteListener = {},
                    editable = false
                )
            )
        }
    }

    /**
     * Each photo handler looks up the tree node at the clicked position and casts its data to the
     * item type its renderer shows, so a handler must be wired only to the matching renderer. A
     * missing bad or good photo is ignored without any message.
     */
    private fun onBadPhotoClickListener(position: Int) {
        val item = adapter.getItemByPosition(position)
        val data = item.data as QuestionItem
        val photo = data.badPhoto

        if(photo != null)
            presenter.onShowBadOrGoodPhoto(photo)
    }

    private fun onGoodPhotoClickListener(position: Int) {
        val item = adapter.getItemByPosition(position)
        val data = item.data as QuestionItem
        val photo = data.goodPhoto

        if(photo != null)
            presenter.onShowBadOrGoodPhoto(photo)
    }

    /**
     * The row gives only the question id. The presenter is expected to find the collected photos
     * for that id.
     */
    private fun onCollectedPhotoClickListener(position: Int) {
        val item = adapter.getItemByPosition(position)
        val data = item.data as QuestionItem
        presenter.onShowAnswersPhoto(data.idQuestion)
    }

    private fun onCollectedCommandPhotoClickListener(position: Int) {
        val item = adapter.getItemByPosition(position)
        val data = item.data as ComplementaryCommandItem
        presenter.onShowCommandsPhoto(data.id)
    }

    private fun initRecycler() {
        val context = context ?: return
        recyclerViewQuestionsAndAnswers.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerViewQuestionsAndAnswers.adapter = adapter
        // TypedDividerDecoration gets a map from a view type to a list of view types. Command rows
        // list only their own type, while question rows also list both block types.
        val viewTypesList = mapOf(
                VR.QUESTION_BLOCK_VIEW_TYPE to listOf(
                        VR.QUESTION_BLOCK_VIEW_TYPE,
                        VR.COMPLEMENTARY_COMMAND_BLOCK_VIEW_TYPE
                ),
                VR.QUESTION_VIEW_TYPE to listOf(
                        VR.QUESTION_BLOCK_VIEW_TYPE,
                        VR.COMPLEMENTARY_COMMAND_BLOCK_VIEW_TYPE,
                        VR.QUESTION_VIEW_TYPE
                ),
                VR.COMPLEMENTARY_COMMAND_VIEW_TYPE to listOf(
                        VR.COMPLEMENTARY_COMMAND_VIEW_TYPE
                )
        )
        val dividerDecoration = TypedDividerDecoration(context, DividerItemDecoration.VERTICAL, viewTypesList)
        // setDrawable is skipped when the bold divider drawable cannot be loaded.
        ContextCompat.getDrawable(context, R.drawable.shape_divider_bold)?.let {
            dividerDecoration.setDrawable(it)
        }
        recyclerViewQuestionsAndAnswers.addItemDecoration(dividerDecoration)
    }

    /**
     * The checklist node comes first, then one top-level node with no parent for each question
     * block. A null block list leaves only the checklist node.
     */
    override fun showChecklist(checklist: ChecklistItem) {
        val nodes = mutableListOf<TreeNode>()

        nodes.add(TreeNode(null, checklist))

        val blocks = checklist.questionBlockItems ?: emptyList()
        blocks.forEach {
            nodes.add(TreeNode(null, it))
        }

        // Clearing before adding replaces earlier content, so a second call does not duplicate
        // rows.
        adapter.clearItems()
        adapter.addItems(nodes)

        val commandBlock = checklist.complementaryCommandBlock
        // The command block is added only when allowToCreateCommand is exactly 1, and any other
        // value leaves it out. Its name is replaced with a localized title before it is shown.
        if(checklist.allowToCreateCommand == 1) {
            commandBlock.name = getString(R.string.checklist_questions_adapter_complementary_command_block_title)
            adapter.addItems(listOf(TreeNode(null, commandBlock)))
        }

        // A single full refresh runs after both the clear and the adds.
        adapter.notifyDataSetChanged()
    }

    /**
     * The pattern is kept only on the question renderer, which needs initAdapter to have run
     * first.
     */
    override fun setQuestionsPhotoUrlPattern(urlPattern: String) {
        questionRenderer.questionPhotoUrl = urlPattern
    }

    /**
     * Both viewers open in the activity's frameLayout container, and the request is dropped when
     * activity is null. Sample photos use a URL source, while collected photos use local paths.
     */
    override fun showQuestionsPhoto(url: String) {
        activity?.let {
            AppRouter.showQuestionImages(it, R.id.frameLayout, arrayListOf(MediaContent(MediaType.IMAGE, MediaSource.URL, url)))
        }
    }

    override fun showCollectedPhotos(paths: List<String>) {
        activity?.let {
            AppRouter.showImages(it, R.id.frameLayout, paths
                    .map { path -> MediaContent(MediaType.IMAGE, MediaSource.PATH, path) })
        }
    }

    companion object {
        const val TAG = "HistoryQuestionsFragment"
        const val START_TIME_EXTRA_KEY = "HistoryQuestions_start_time_extra_key"
        const val STORE_EXTRA_KEY = "HistoryQuestions_store_extra_key"
        const val CHECKLIST_EXTRA_KEY = "HistoryQuestions_checklist_extra_key"

        /**
         * The ids go into the arguments Bundle under the same keys providePresenter reads.
         */
        @JvmStatic
        fun newInstance(startTime: Long, storeId: Long, checklistId: Long): HistoryQuestionsFragment {
            val extras = Bundle().apply {
                putLong(START_TIME_EXTRA_KEY, startTime)
                putLong(STORE_EXTRA_KEY, storeId)
                putLong(CHECKLIST_EXTRA_KEY, checklistId)
            }

            return HistoryQuestionsFragment().apply {
                arguments = extras
            }
        }
    }
}

/*
 * Fragment that shows the chosen stores and their commands in one RecyclerView backed by a tree
 * adapter. The store ids travel in the arguments bundle, are read in providePresenter and passed
 * to the presenter through Koin. The presenter then pushes node lists into showData. Expanding or
 * collapsing a store row goes back through the store renderer callback to presenter.onToggleStore.
 */
package ru.telnelor.mrm.feature.history.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.jetbrains.anko.dimen
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel
import ru.telnelor.mrm.feature.history.commands.renderer.HistoryCommandsCommandCaptionRenderer
import ru.telnelor.mrm.feature.history.commands.renderer.HistoryCommandsCommandRenderer
import ru.telnelor.mrm.feature.history.commands.renderer.HistoryCommandsStoreRenderer
import ru.telnelor.mrm.toolkit.android.TypedDividerDecoration
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.DiffCallback
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeRendererRecyclerViewAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class HistoryCommandsFragment : BaseFragment(), HistoryCommandsContract.View {

    /**
     * Assigned by the Moxy binder from providePresenter; being lateinit, it must not be read
     * before that binding.
     */
    @InjectPresenter
    lateinit var presenter: HistoryCommandsContract.Presenter

    @ProvidePresenter
    fun providePresenter(): HistoryCommandsContract.Presenter {
        // Arguments exist only when the fragment was made via newInstance; without them, or
        // without the id array, presenter creation throws.
        val arguments = arguments ?: throw IllegalStateException()
        return get<HistoryCommandsContract.Presenter> {
            parametersOf(arguments.getLongArray(ARG_STORES) ?: throw IllegalStateException())
        }
    }

    private val adapter = TreeRendererRecyclerViewAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.history_commands_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initAdapter()
    }

    private fun initView() {
        // Without an attached activity, the list gets neither a layout manager nor dividers.
        val context = activity ?: return
        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewHistoryCommands)!!) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Item view types between which a divider is drawn
            val decorationTypes = mapOf(
                HistoryCommandsModel.VIEW_TYPE_COMMAND to listOf(
                    HistoryCommandsModel.VIEW_TYPE_COMMAND, HistoryCommandsModel.VIEW_TYPE_STORE
                )
            )
            addItemDecoration(
                TypedDividerDecoration(
                    context, LinearLayout.VERTICAL, decorationTypes,
                    context.dimen(R.dimen.text_margin), context.dimen(R.dimen.text_margin)
                )
            )
        }
    }

    private fun initAdapter() {
        // The renderer reports only a row position, so the store id is read from the adapter's
        // current item at that position; the cast assumes that row holds a StoreItem.
        adapter.registerRenderer(
            HistoryCommandsStoreRenderer(
                onToggleStore = { position, isExpand ->
                    val storeItem = adapter.getItemByPosition(position).data
                            as HistoryCommandsModel.StoreItem

                    presenter.onToggleStore(storeItem.id, isExpand)
                }
            )
        )
        adapter.registerRenderer(HistoryCommandsCommandCaptionRenderer())
        adapter.registerRenderer(HistoryCommandsCommandRenderer())

        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewHistoryCommands)!!) {
            // The qualified this is needed because inside with() a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@HistoryCommandsFragment.adapter
        }
    }

    override fun showData(list: List<TreeNode>) {
        // The list is copied into a mutable list for the adapter, and a DiffCallback is passed
        // along for comparison with the current items.
        adapter.setItems(list.toMutableList(), DiffCallback())
    }

    companion object {
        const val TAG = "HistoryCommandsFragment"

        /**
         * Puts the store ids into the arguments bundle read by providePresenter; a fragment
         * created any other way makes presenter creation throw.
         */
        fun newInstance(storesIds: LongArray) = HistoryCommandsFragment().apply {
            arguments = bundleOf(ARG_STORES to storesIds)
        }
    }
}

/*
 * Shows the checklists available for one store and passes the user's choice to the presenter.
 * newInstance puts the store id into the fragment arguments, and providePresenter reads it back as
 * the Koin parameter for the presenter, so the fragment has to be created through newInstance.
 * onViewCreated sets up a tree adapter with a group renderer and a checklist renderer. The
 * presenter then fills the screen through showStore and showChecklists, and calls goToQuestions
 * once a checklist status is ready. showChecklists relies on the adapter that onViewCreated
 * assigns.
 */
package ru.telnelor.mrm.feature.checklist.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import kotlinx.android.synthetic.main.select_checklist_fragment.*

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistGroup
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.LayoutUtils
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.DiffCallback
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeItemDecoration
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeRendererRecyclerViewAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class SelectFragment : BaseFragment(), SelectContract.View {
    companion object {
        const val STORE_ID_KEY = "SelectFragment_storeId_KEY"
        const val TAG = "SelectFragment"
        /**
         * Stores storeId in the arguments bundle under STORE_ID_KEY, the key providePresenter
         * reads it back from.
         */
        fun newInstance(storeId: Long) : SelectFragment {
            val fragment = SelectFragment()
            val bundle = Bundle()
            bundle.putLong(STORE_ID_KEY, storeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: SelectContract.Presenter

    lateinit var adapter: TreeRendererRecyclerViewAdapter
    val diffCallback = DiffCallback()

    @ProvidePresenter
    fun providePresenter(): SelectContract.Presenter {
        // Koin resolves the presenter with the store id as its injection parameter.
        return getKoin().get {
            val args = arguments
            // Only a null arguments bundle throws here; a bundle without the key makes getLong
            // return 0.
            val storeId = args?.getLong(STORE_ID_KEY) ?: throw IllegalArgumentException("SelectFragment must have storeId")
            parametersOf(storeId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.select_checklist_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context the rest of the view setup is skipped.
        val ctx = context ?: return

        supportActionBar?.title = getString(R.string.select_checklist_fragment_title)

        adapter = TreeRendererRecyclerViewAdapter().apply {
            registerRenderer(ChecklistGroupRenderer())
            // The click callback receives a list position, looks up the node there and casts its
            // data to ChecklistItem, so a click on a row holding any other data would fail the
            // cast.
            registerRenderer(ChecklistRenderer(ctx) { position ->
                presenter.checkListSelected(adapter.getItemByPosition(position).data as ChecklistItem)
            })
        }
        recyclerViewChecklists.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        recyclerViewChecklists.adapter = adapter
        // The decoration gets 32 dp converted to whole pixels, for example 64 px at a display
        // density of 2.
        recyclerViewChecklists.addItemDecoration(TreeItemDecoration(LayoutUtils.getPxFromDp(ctx, 32).toInt()))
    }

    override fun showStore(store: Store) {
        // The format string receives the store name, city and short address, in that order.
        textViewStoreName.text = getString(R.string.select_checklist_fragment_store_and_address_pattern, store.name, store.cityName, store.shortAddress)
    }

    override fun showChecklists(checklistGroups: List<ChecklistGroup>) {
        val treeNodes = mutableListOf<TreeNode>()

        // Named groups become group nodes; checklists of an unnamed group are listed at the top level
        for (g in checklistGroups) {
            // For example, group "A" with [c1] and an unnamed group with [c2, c3] produce three
            // top-level nodes: A, c2 and c3.
            if (g.name.isNotEmpty()) {
                treeNodes += TreeNode(null, g)
            } else {
                treeNodes += g.checklists.map { TreeNode(null, it) }
            }
        }

        // The same diffCallback instance is passed on every update.
        adapter.setItems(treeNodes, diffCallback)
    }

    override fun goToQuestions(status: ChecklistStatus) {
        // If the fragment is no longer attached to an activity, navigation does not happen.
        activity?.let {
            AppRouter.showQuestions(
                    it, R.id.frameLayout, status.startTime, status.storeId, status.checklistId
            )
        }
    }
}

/*
 * Shows the user's not-filled checklists in a RecyclerView that can be searched. Each resume asks
 * the presenter to reload, and the presenter answers through showNotFilledChecklists, which hands
 * the list to the adapter. Tapping a row opens the questions screen for that checklist. The delete
 * action asks for confirmation before calling the presenter. A SearchView in the options menu
 * filters the adapter as the user types, and a back press first collapses an open search.
 */
package ru.telnelor.mrm.feature.checklist.fill

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.toolkit.android.dialogs.DialogUtils
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import ru.telnelor.mrm.toolkit.kotlin.DiffCallbackList

class ChecklistsForFillFragment : BaseFragment(), ChecklistsForFillContract.View {

    companion object {

        const val TAG = "ChecklistsForFillFragment"

        @JvmStatic
        fun newInstance(): ChecklistsForFillFragment = ChecklistsForFillFragment()
    }

    @InjectPresenter
    lateinit var presenter: ChecklistsForFillContract.Presenter

    /**
     * Resolves the presenter from Koin. The binder calls this when Moxy needs a new presenter
     * instance, instead of constructing one itself.
     */
    @ProvidePresenter
    fun providePresenter(): ChecklistsForFillContract.Presenter = getKoin().get()

    private lateinit var adapter: ChecklistsForFillAdapter

    private lateinit var searchViewChecklist: SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this flag onCreateOptionsMenu is never called, and the search item never
        // appears.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.checklists_fill_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because initViews looks up the RecyclerView through
        // requireView.
        initViews()
    }

    private fun initViews() {
        supportActionBar?.title = getString(R.string.checklist_fill_fragment_title)

        adapter = ChecklistsForFillAdapter(
            onClick = { checklist ->
                activity?.let {
                    // Replaces the content in frameLayout with the questions screen. The screen is
                    // keyed by the checklist's start time, store id and checklist id.
                    AppRouter.showQuestions(
                        it,
                        R.id.frameLayout,
                        checklist.startTime,
                        checklist.storeId,
                        checklist.checklistId
                    )
                }
            },
            onClickDelete = { checklist ->
                DialogUtils.getPositiveWithNegotiveDialog(
                        requireActivity(),
                        getString(R.string.checklists_for_flill_fragment_delete_title_dialog),
                        getString(R.string.checklists_for_flill_fragment_delete_text_dialog),
                        false
                    ) { _, _ ->
                        presenter.deleteFilledChecklist(checkListStatus = checklist)
                    }
                    .show()
            }
        )
        // The adapter is attached before the divider decoration. Both calls look up the same
        // RecyclerView by id.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)!!.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, not just the first, so the list reflects changes made while the
        // fragment was in the background.
        presenter.onRequestNotFilledChecklists()
    }

    override fun showNotFilledChecklists(list: List<ChecklistNotFilled>) {
        // A fresh DiffCallbackList is passed with each update, so the adapter can compare the old
        // and new lists.
        adapter.setChecklists(list, DiffCallbackList())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // If the fragment is detached there is no activity for the SearchManager, so no menu is
        // built.
        val activity = activity ?: return
        if (menu == null) return
        inflater?.inflate(R.menu.common_search_menu_item, menu)
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // searchViewChecklist is assigned only here. onBackPressed reads it, so it relies on the
        // menu having been created first.
        searchViewChecklist = menu.findItem(R.id.searchItem).actionView as SearchView
        searchViewChecklist.apply {
            setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            // Int.MAX_VALUE lets the expanded search field take the full toolbar width.
            maxWidth = Int.MAX_VALUE
            setOnQueryTextListener(getChecklistTextListener())
        }
    }

    private fun getChecklistTextListener(): SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters on every keystroke, including a null text passed straight through.
                // Returning true marks the change as handled.
                adapter.filter.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query on submit is skipped. Returning true tells SearchView the submit
                // was handled, so its default search action does not run.
                query?.also {
                    adapter.filter.filter(query)
                }

                return true
            }
        }

    override fun onBackPressed(): Boolean {
        // An expanded search is collapsed and the back press is consumed. Otherwise false lets the
        // caller handle back as usual.
        return if (!searchViewChecklist.isIconified) {
            searchViewChecklist.isIconified = true
            true
        } else {
            false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item?.itemId) {
            // The search item is consumed here, because the SearchView action view expands itself.
            R.id.searchItem -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

/*
 * Shows one checklist's stores with notification switches and a search box that filters them.
 * newInstance stores the checklist id in the arguments, and providePresenter passes it to Koin to
 * build the presenter. onViewCreated builds the adapter, whose callbacks forward switch changes to
 * the presenter, and the progress dialog. The View methods then only drive those two objects, so
 * they need the view to have been created first. The options menu creates the SearchView, which
 * the query listener and onBackPressed use.
 */
package ru.telnelor.mrm.feature.notification.store

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.feature.notification.store.NotificationStoreContract.Presenter
import ru.telnelor.mrm.feature.notification.store.NotificationStoreContract.View
import ru.telnelor.mrm.toolkit.android.dialogs.DialogUtils
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

/**
 * Bundle key under which newInstance stores the checklist id and providePresenter reads it.
 */
private const val ARG_CHECKLIST_ID = "checklist"

class NotificationStoreFragment : BaseFragment(), View {

    companion object {

        const val TAG = "NotificationStoreFragment"

        @JvmStatic
        fun newInstance(checklistId: Long): NotificationStoreFragment = NotificationStoreFragment().apply {
            arguments = bundleOf(ARG_CHECKLIST_ID to checklistId)
        }
    }

    @InjectPresenter
    lateinit var presenter: Presenter

    /**
     * Fails only when there is no arguments bundle at all; Bundle.getLong returns 0 for a missing
     * key.
     */
    @ProvidePresenter
    fun providePresenter(): Presenter = get { parametersOf(arguments?.getLong(ARG_CHECKLIST_ID)
                ?: error("Pass checklist id")) }

    /**
     * Assigned in initRecyclerView, so showStores and updateStore depend on onViewCreated having
     * run.
     */
    private lateinit var adapter: NotificationStoreAdapter
    private var progressDialog: AlertDialog? = null
    private lateinit var searchViewStore: SearchView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.notification_store_fragment, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        supportActionBar?.title = getString(R.string.notification_store_fragment_title)

        // Without a context neither the adapter nor the progress dialog is created.
        val context = context ?: return
        initRecyclerView(context)
        initProgressDialog(context)
    }

    private fun initRecyclerView(context: Context) {
        // The first lambda handles the "all stores" switch and the trailing one handles a single
        // store's switch, with its row position.
        adapter = NotificationStoreAdapter(context, { notify -> presenter.onSetAllNotification(notify) }) { position, store, notify ->
            presenter.onSetNotification(position, store, notify)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStores).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStores).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun initProgressDialog(context: Context) {
        progressDialog = DialogUtils.getProgressDialog(context)
    }

    override fun showStores(checklist: Checklist?, list: List<StoreWithNotification>) {
        adapter.setStores(checklist, list)
    }

    override fun updateStore(position: Int) {
        adapter.updateStore(position)
    }

    override fun showProgress(value: Boolean) {
        // Ignores calls made before the dialog exists.
        progressDialog ?: return
        // hide keeps the dialog for reuse; it is dismissed only in onDestroyView.
        if (value) progressDialog?.show() else progressDialog?.hide()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity ?: return
        menu ?: return
        inflater?.inflate(R.menu.common_search_menu_item, menu)

        val searchManager = activity!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchViewStore = menu.findItem(R.id.searchItem).actionView as SearchView
        searchViewStore.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
        // Lets the expanded search view use the full toolbar width instead of its default cap.
        searchViewStore.maxWidth = Int.MAX_VALUE

        searchViewStore.setOnQueryTextListener(getChecklistTextListener())
    }

    /**
     * Consumes the search item click, since the SearchView expands by itself.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == R.id.searchItem) true else super.onOptionsItemSelected(item)

    private fun getChecklistTextListener(): SearchView.OnQueryTextListener =
            object : SearchView.OnQueryTextListener {
                // Filters on submit only when the query is non-null.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let { adapter.filter.filter(it) }
                    return true
                }

                // Filters on every change, so the list follows the typed text.
                override fun onQueryTextChange(newText: String?): Boolean {
                    adapter.filter.filter(newText)
                    return true
                }
            }

    /**
     * Returns true to consume Back while the search is expanded, collapsing it; false lets the
     * caller handle Back.
     */
    override fun onBackPressed(): Boolean {
        if (!searchViewStore.isIconified) {
            searchViewStore.isIconified = true
            return true
        }
        return false
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog's window is not left attached to a destroyed view.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

}

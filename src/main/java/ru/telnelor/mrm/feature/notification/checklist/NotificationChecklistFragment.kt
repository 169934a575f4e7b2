/*
 * Hosts the checklist screen and builds its list, its progress dialog and its search menu. The
 * adapter's item action opens the notification store for that checklist's id, and its delete
 * action goes to the presenter; results come back through showChecklists and showProgress. Search
 * text goes to the adapter's filter. The presenter comes from Koin through providePresenter, and
 * the presenter binder assigns it to the field.
 */
package ru.telnelor.mrm.feature.notification.checklist

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.koin.android.ext.android.get
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.toolkit.android.dialogs.DialogUtils
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class NotificationChecklistFragment : BaseFragment(), NotificationChecklistContract.View {
    @InjectPresenter
    lateinit var presenter: NotificationChecklistContract.Presenter
    /**
     * Created in initRecyclerView, so showChecklists and the search listener need onViewCreated to
     * have run first.
     */
    private lateinit var adapter: NotificationChecklistAdapter
    /**
     * Nullable so that showProgress does nothing once onDestroyView has cleared it.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Assigned only in onCreateOptionsMenu, and onBackPressed reads it.
     */
    private lateinit var searchViewChecklist: SearchView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this request, onCreateOptionsMenu is not called and the search item never
        // appears.
        setHasOptionsMenu(true)
        return inflater.inflate(
            R.layout.notification_checklist_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        initViews()
    }

    private fun initViews() {
        supportActionBar?.setTitle(getString(R.string.notification_checklist_fragment_title))
        // Stops before any views are built when the fragment has no activity, since the
        // requireActivity calls below would throw.
        activity ?: return
        initRecyclerView(requireActivity())
        initProgressDialog(requireActivity())
    }

    private fun initRecyclerView(activity: FragmentActivity) {
        // The first lambda handles an item tap by opening the notification store in the
        // frameLayout container. The second lambda hands deletion to the presenter.
        adapter = NotificationChecklistAdapter(
            { checklist ->
                AppRouter.showNotificationStore(activity,
                    R.id.frameLayout, checklist.id)
            },
            { checklist -> presenter.onDeleteNotifications(checklist) }
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
            .adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
            .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun initProgressDialog(context: Context) {
        progressDialog = DialogUtils.getProgressDialog(context)
    }

    override fun onDestroyView() {
        // Dismissed before the reference is cleared, so the dialog window does not outlive the
        // fragment's view.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun showChecklists(list: List<ChecklistWithNotification>) {
        adapter.setChecklists(list)
    }

    override fun showProgress(value: Boolean) {
        // Returns early when called before initViews or after onDestroyView, while the dialog is
        // still null.
        progressDialog ?: return
        if (value) {
            progressDialog!!.show()
        } else {
            progressDialog!!.hide()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val activity: FragmentActivity = activity ?: return
        menu ?: return
        inflater?.inflate(R.menu.common_search_menu_item, menu)
        // The searchable info for this activity's component is looked up so the SearchView is
        // configured for it.
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchViewChecklist = menu.findItem(R.id.searchItem).actionView as SearchView
        searchViewChecklist.setSearchableInfo(
            searchManager.getSearchableInfo(activity.componentName)
        )
        // An unbounded max width lets the expanded search view fill the toolbar.
        searchViewChecklist.maxWidth = Integer.MAX_VALUE
        searchViewChecklist.setOnQueryTextListener(getChecklistTextListener())
    }

    private fun getChecklistTextListener(): SearchView.OnQueryTextListener {
        return object : SearchView.OnQueryTextListener {
            /**
             * Both callbacks return true to mark the event as handled. Submit skips a null query,
             * while a text change passes the new text as it is.
             */
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) adapter.filter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return true
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // An expanded search view is collapsed first instead of leaving the screen
        if (!searchViewChecklist.isIconified) {
            searchViewChecklist.isIconified = true
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search item is consumed here because the SearchView action view handles expanding
        // itself.
        return if (item.itemId == R.id.searchItem) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    @ProvidePresenter
    fun providePresenter(): NotificationChecklistContract.Presenter {
        // Koin resolves the presenter by the requested type from its module definitions.
        return get()
    }

    companion object {
        const val TAG = "NotificationChecklistFragment"

        @JvmStatic
        fun newInstance(): NotificationChecklistFragment {
            return NotificationChecklistFragment()
        }
    }
}

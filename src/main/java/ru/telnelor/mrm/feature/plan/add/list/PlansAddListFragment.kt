/*
 * Shows the stores that can be added to a plan for one date, with a filter row, a date header,
 * store rows and a search field in the toolbar. The fragment is a passive Moxy view. Filter
 * toggles, store checks, search text and the confirm button all go to the presenter. The presenter
 * calls back showStoresWithHistory, filterStoresWithHistory, enableAndShowSetPlanButton and
 * goToPlansConfirm. The plan date travels through the arguments as epoch milliseconds and reaches
 * the presenter as a Koin parameter. Callbacks that touch the lateinit adapter rely on
 * initRecycler having run in onViewCreated.
 */
package ru.telnelor.mrm.feature.plan.add.list

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.plan_add_list_framgent.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.plan.add.list.delegates.FilterItemAdapterDelegate
import ru.telnelor.mrm.feature.plan.add.list.delegates.HeaderItemAdapterDelegate
import ru.telnelor.mrm.feature.plan.add.list.delegates.StoreAdapterDelegate
import ru.telnelor.mrm.feature.plan.add.list.delegates.StoreWithProblemChecksAdapterDelegate
import ru.telnelor.mrm.feature.plan.add.list.models.FilterItemModel
import ru.telnelor.mrm.feature.plan.add.list.models.HeaderItemModel
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel
import ru.telnelor.mrm.toolkit.android.TypedDividerDecoration
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.view.changeVisible
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import java.util.Date

/**
 * Argument key for the plan date, stored as epoch milliseconds from Date.time.
 */
private const val ARG_PLAN_TIME = "plantime"

class PlansAddListFragment : BaseFragment(), PlansAddListContract.View {

    companion object {

        @JvmStatic
        fun newInstance(fragment: Fragment, planDate: Date) = PlansAddListFragment().apply {
            setTargetFragment(fragment, -1)
            arguments = Bundle().apply {
                putLong(ARG_PLAN_TIME, planDate.time)
            }
        }

        const val TAG = "PlansAddListFragment"
    }

    @InjectPresenter
    lateinit var presenter: PlansAddListContract.Presenter
    private lateinit var searchViewStores: SearchView

    /**
     * Last search text, kept so onCreateOptionsMenu can put it back into a recreated SearchView.
     */
    private var filterText = ""

    private lateinit var adapter: PlansAddListAdapter

    @ProvidePresenter
    fun providePresenter() = this.getKoin().get<PlansAddListContract.Presenter>{
        parametersOf(Date(arguments?.getLong(ARG_PLAN_TIME) ?: 0L))
    }


    @Nullable
    override fun onCreateView(
            @NonNull inflater: LayoutInflater,
            @Nullable container: ViewGroup?,
            @Nullable savedInstanceState: Bundle?
    ): View? {

        // Needed so onCreateOptionsMenu runs, which is where searchViewStores is created.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.plan_add_list_framgent, container, false)
    }

    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

    }

    private fun initViews() {
        supportActionBar?.setTitle(R.string.plan_add_list_fragment_title)
        initRecycler()
        initSaveButton()
    }

    private fun initRecycler() {
        val context = context ?: return
        val headerDelegate = HeaderItemAdapterDelegate()
        val filterDelegate = FilterItemAdapterDelegate(
                filterFreeForVisitListener = {
                    presenter.onFilterFreeForVisitStores(it)
                },
                filterProblemStoreListener = {
                    presenter.onFilterProblemStores(it)
                },
                filterOnlySelectedStoresListener = {
                    presenter.onFilterSelectedStores(it)
                }
        )
        // Updates the row model in place, tells the presenter (passing the inverse of isSelected
        // as the second argument) and redraws only that position; the cast assumes this delegate
        // is bound to StoreItemModel rows only.
        val storeDelegate = StoreAdapterDelegate({ position, isSelected ->
            val model = adapter.items[position] as StoreItemModel
            model.isSelected = isSelected
            presenter.selectStoreId(model.storeId, !isSelected)
            adapter.notifyItemChanged(position)
        }, {
            // The two delegates get complementary predicates on needShowReasonOfProblem, so the
            // plain and problem store delegates never both answer true for the same adapter state.
            !adapter.needShowReasonOfProblem()
        })

        val storeWithProblemDelegate = StoreWithProblemChecksAdapterDelegate({ position, isSelected ->
            val model = adapter.items[position] as StoreItemModel
            model.isSelected = isSelected
            presenter.selectStoreId(model.storeId, !isSelected)
            adapter.notifyItemChanged(position)
        }, {
            adapter.needShowReasonOfProblem()
        })

        // The delegate lambdas refer to adapter but run only on later user actions, after this
        // assignment, so the lateinit property is set by then.
        adapter = PlansAddListAdapter()
        adapter.apply {
            // The constants are view types; the divider map below refers to VIEW_TYPE_STORE and
            // VIEW_TYPE_STORE_WITH_REASON.
            registerDelegate(PlansAddListAdapter.VIEW_TYPE_STORES_FILTER_BY_STORE_PROBLEM, filterDelegate)
            registerDelegate(PlansAddListAdapter.VIEW_TYPE_STORES_HEADER, headerDelegate)
            registerDelegate(PlansAddListAdapter.VIEW_TYPE_STORE_WITH_REASON, storeWithProblemDelegate)
            registerDelegate(PlansAddListAdapter.VIEW_TYPE_STORE, storeDelegate)
        }

        // Dividers only between items of the same store view type
        val offsets = mapOf(PlansAddListAdapter.VIEW_TYPE_STORE to listOf(PlansAddListAdapter.VIEW_TYPE_STORE),
                PlansAddListAdapter.VIEW_TYPE_STORE_WITH_REASON to listOf(PlansAddListAdapter.VIEW_TYPE_STORE_WITH_REASON))
        recyclerViewStores.adapter = adapter
        recyclerViewStores.addItemDecoration(TypedDividerDecoration(context,
                RecyclerView.VERTICAL,
                offsets))

    }

    private fun initSaveButton() {
        buttonConfirmPlan.setOnClickListener {
            presenter.onSetPlans()
        }
    }

    override fun showStoresWithHistory(selectedDate: Date,
                                       list: List<StoreItemModel>,
                                       selectedIds: Set<Long>,
                                       isFreeForVisitStoresActivated: Boolean,
                                       isProblemStoresActivated: Boolean,
                                       isOnlySelectedStoresActivated: Boolean) {
        // The list always starts with the filter row and then the header, followed by the stores;
        // e.g. 3 stores give 5 items, with stores at positions 2 to 4. The filter row also learns
        // whether any store is selected.
        val headerModel = HeaderItemModel(selectedDate)
        val filterModel = FilterItemModel(isFreeForVisitStoresActivated,
                isProblemStoresActivated,
                isOnlySelectedStoresActivated, selectedIds.isNotEmpty())
        adapter.items = mutableListOf<Any>(filterModel, headerModel)
        adapter.items.addAll(list)
        // The whole list is replaced, so a full refresh is used instead of ranged notifications.
        adapter.notifyDataSetChanged()
    }

    override fun filterStoresWithHistory(filterText: String) {
        // Stored first so the query survives menu recreation, then applied to the adapter's
        // filter.
        this.filterText = filterText
        adapter.filter.filter(filterText)
    }

    override fun enableAndShowSetPlanButton(enable: Boolean) {
        // The button is made visible even when disabled; the progress view is hidden at the same
        // time.
        buttonConfirmPlan.isEnabled = enable
        progressViewPlanList.changeVisible(false)
        buttonConfirmPlan.changeVisible(true)
    }

    override fun goToPlansConfirm(date: Date, storeIds: Set<Long>) {
        // Does nothing if the fragment is no longer attached to an activity.
        AppRouter.showPlansConfirm(activity ?: return, R.id.frameLayout, date, storeIds)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val activity = activity ?: return

        inflater.inflate(R.menu.common_search_menu_item, menu)

        val manager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        val item = menu.findItem(R.id.searchItem)
        searchViewStores = (item.actionView as SearchView).apply {
            setSearchableInfo(manager.getSearchableInfo(activity.componentName))
            // Int.MAX_VALUE lets the expanded search field take the full toolbar width.
            maxWidth = Int.MAX_VALUE
            // Called before the listener is set and with submit false, so restoring the text does
            // not send a new filter request to the presenter.
            setQuery(filterText, false)
            setOnQueryTextListener(getPlansTextListener())
        }
    }

    private fun getPlansTextListener(): SearchView.OnQueryTextListener {
        return object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query ends handling early but is still reported as handled.
                presenter.filterStores(query ?: return true)

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every text change goes to the presenter rather than straight to the adapter.
                presenter.filterStores(newText)
                return true
            }

        }
    }

    override fun onStop() {
        hideKeyboard()
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        // Back first collapses an expanded search field and consumes the press; false lets the
        // caller handle back normally.
        if (!searchViewStores.isIconified) {
            searchViewStores.isIconified = true
            return true
        }

        return false
    }

    /**
     * Hides the confirm button while scrolling down and shows it while scrolling up; the show
     * animation restarts on every scroll callback, including dy == 0.
     */
    private val stickyButtonScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            when {
                dy > 0 -> buttonConfirmPlan.changeVisible(false) // Scroll Down
                dy < 0 -> buttonConfirmPlan.changeVisible(true) // Scroll Up
            }
            buttonConfirmPlan.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.show_anim))
        }
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so each resume registers the listener exactly once.
        recyclerViewStores.addOnScrollListener(stickyButtonScrollListener)
    }

    override fun onPause() {
        super.onPause()
        recyclerViewStores.removeOnScrollListener(stickyButtonScrollListener)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The search item's click is reported as handled here instead of being passed to the
        // superclass.
        R.id.searchItem -> true
        else -> super.onOptionsItemSelected(item)
    }

}

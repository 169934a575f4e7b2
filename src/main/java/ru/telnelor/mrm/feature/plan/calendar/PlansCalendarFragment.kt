/*
 * Hosts the plans calendar screen: a recycler holding a calendar plus that day's plans, a
 * swipe-to-refresh spinner, a button for adding a plan and a blocking progress dialog. User
 * actions go through the adapter callbacks and the view listeners to the presenter. The presenter
 * answers through the show* methods, blockCreateButton and startSyncPlans. The blockCreate flag is
 * shared by blockCreateButton and the scroll listener, so scrolling cannot bring the add button
 * back while it is blocked.
 */
package ru.telnelor.mrm.feature.plan.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Date
import kotlinx.android.synthetic.main.plan_calendar_framgent.view.*
import org.koin.android.ext.android.getKoin
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate
import ru.telnelor.mrm.service.plan.PlansSyncService
import ru.telnelor.mrm.toolkit.android.BottomSpaceDecoration
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.dialogs.DialogUtils
import ru.telnelor.mrm.toolkit.android.fragment.isNetworkAvailable
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.LayoutUtils
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class PlansCalendarFragment : BaseFragment(), PlansCalendarContract.View, PlansLocalUpdateListener {

    @InjectPresenter
    lateinit var presenter: PlansCalendarContract.Presenter

    @ProvidePresenter
    fun providePresenter(): PlansCalendarContract.Presenter {
        // The presenter comes from the Koin container; the Moxy binder calls this method when it
        // needs a new presenter instance.
        return getKoin().get()
    }

    private lateinit var adapter: PlansCalendarAdapter

    private var progressDialog: AlertDialog? = null

    /**
     * Written only by blockCreateButton; the scroll listener reads it before showing the add
     * button again.
     */
    private var blockCreate = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.plan_calendar_framgent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The listener is added here and removed in onPause, so it is attached only while the
        // fragment is resumed and is never registered twice across resume cycles.
        requireView().recyclerViewCalendar.addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()
        requireView().recyclerViewCalendar.removeOnScrollListener(scrollListener)
    }

    private fun initViews() {
        supportActionBar?.setTitle(R.string.plan_calendar_fragment_title)
        initRecycler()
        initSwipeRefresh()
        initFloatingButton()
        initProgressDialog()
    }

    private fun initRecycler() {
        // Without an activity this returns before the lateinit adapter is assigned, and
        // showCalendarsData and showPlansWithHistory both read that adapter.
        val context = activity ?: return
        // Month changes also pass the current network state to the presenter; date changes pass
        // only the date. Picking a plan opens checklist selection for the plan's store, and
        // deleting asks for confirmation first.
        adapter = PlansCalendarAdapter(context,
            { presenter.onCalendarsChangeMonth(it, isNetworkAvailable()) },
            { presenter.onCalendarsChangeDate(it) },
            { plan: PlanWithHistory -> AppRouter.showSelectChecklist(context, R.id.frameLayout, plan.storeId) },
            this::onDeletePlan
        )
        this.requireView().recyclerViewCalendar.adapter = adapter
        this.requireView().recyclerViewCalendar.addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
        // The 48 dp bottom space is converted to pixels for the screen density, for example 96 px
        // at density 2.0.
        this.requireView().recyclerViewCalendar.addItemDecoration(BottomSpaceDecoration(LayoutUtils.getPxFromDp(context, 48).toInt()))
    }

    private fun onDeletePlan(plan: PlanWithHistory) {
        activity?.let {
            DialogBuilder(it)
                .setTitle(getString(R.string.plan_calendar_fragment_dialog_delete_plan_title))
                .setMessage(getString(R.string.plan_calendar_fragment_dialog_delete_plan_message))
                .setPositiveButton(getString(R.string.common_yes)) {
                    // The presenter deletes the plan only when the user taps yes; the no button
                    // just closes the dialog.
                    presenter.onDeletePlan(plan)
                }
                .setNegativeButton(getString(R.string.common_no))
                .build()
                .show()
        }
    }

    private fun initSwipeRefresh() {
        requireView().swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        requireView().swipeRefreshLayout.setOnRefreshListener {
            this.presenter.onRefreshData()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A positive dy scrolls the content down and hides the button; a negative dy shows it
            // again. The visibility checks stop hide or show from being called again on every
            // scroll step.
            if (dy > 0 && requireView().floatingActionButtonAddPlan.visibility == View.VISIBLE) {
                requireView().floatingActionButtonAddPlan.hide()
            } else if (dy < 0 && requireView().floatingActionButtonAddPlan.visibility != View.VISIBLE && !blockCreate) {
                requireView().floatingActionButtonAddPlan.show()
            }
        }
    }

    private fun initFloatingButton() {
        requireView().floatingActionButtonAddPlan.setOnClickListener {
            this.presenter.onAddPlan()
        }
    }

    private fun initProgressDialog() {
        context?.let { context ->
            progressDialog = DialogUtils.getProgressDialog(context)
        }
    }

    override fun showCalendarsData(visibleDate: Date, data: Map<CalendarDay, PlansCountPerDate>) {
        adapter.setCalendarData(visibleDate, data)
    }

    override fun showPlansWithHistory(selectedDate: Date, list: List<PlanWithHistory>) {
        adapter.setPlansData(selectedDate, list)
    }

    override fun showNewPlan(selectedDate: Date) {
        activity?.let {
            AppRouter.showPlansAdd(it, this, R.id.frameLayout, selectedDate)
        }
    }

    /**
     * This drives the non-blocking swipe spinner, while showBlockingProgress drives the modal
     * dialog.
     */
    override fun showProgress(value: Boolean) {
        requireView().swipeRefreshLayout.isRefreshing = value
    }

    override fun showBlockingProgress(value: Boolean) {
        if (value) {
            progressDialog?.show()
        } else {
            // The dialog is hidden rather than dismissed so the same instance can be shown again;
            // it is dismissed only in onDestroyView.
            progressDialog?.hide()
        }
    }

    override fun startSyncPlans() {
        activity?.let { activity ->
            PlansSyncService.startService(activity)
        }
    }

    /**
     * Local data is always reloaded. When needTodayPlans is set, today's date is also sent to the
     * presenter as the selected date.
     */
    override fun onPlansLocalUpdate(needTodayPlans: Boolean) {
        presenter.onLocalRefreshData()
        if (needTodayPlans) {
            presenter.onCalendarsChangeDate(Date())
        }
    }

    override fun blockCreateButton(block: Boolean) {
        // The flag is stored before the button is toggled, so scrolls that come afterwards respect
        // the new state.
        blockCreate = block
        if (block) {
            requireView().floatingActionButtonAddPlan.hide()
        } else {
            requireView().floatingActionButtonAddPlan.show()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes away so it does not outlive the fragment's
        // window.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = PlansCalendarFragment()

        const val TAG = "PlansCalendarFragment"
    }
}

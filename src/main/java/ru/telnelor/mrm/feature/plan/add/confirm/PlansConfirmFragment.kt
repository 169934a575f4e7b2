/*
 * Shows the stores chosen for a plan date and lets the user confirm them. The date and store ids
 * travel in the fragment arguments from newInstance to providePresenter, which builds the
 * presenter through Koin. The presenter then calls showStores, and after the plans are saved it
 * calls showSetPlans and startSyncPlans. The adapter is a lateinit set in onViewCreated, so
 * showStores and showSetPlans need onViewCreated to have run first.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import java.util.Date

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.service.plan.PlansSyncService
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class PlansConfirmFragment : BaseFragment(), PlansConfirmContract.View {

    @InjectPresenter
    lateinit var presenter: PlansConfirmContract.Presenter

    /**
     * If the arguments are absent, the presenter is still built, with Date(0) and an empty store
     * set.
     */
    @ProvidePresenter
    fun providePresenter(): PlansConfirmContract.Presenter {
        // PlanModule takes the values by position: the plan date, then the store ids.
        return get(parameters = {
            parametersOf(
                Date(arguments?.getLong(ARG_PLAN_TIME) ?: 0L),
                arguments?.getLongArray(ARG_STORE_IDS)?.toSet() ?: emptySet<Long>()
            )
        })
    }

    private lateinit var adapter: PlansConfirmAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.plan_add_confirm_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(R.string.plan_add_confirm_fragment_title)
        // The adapter's callback hands its boolean straight to AppRouter.backToPlansCalendar,
        // together with the parent fragment manager.
        adapter = PlansConfirmAdapter { needTodayPlans ->
            AppRouter.backToPlansCalendar(parentFragmentManager, needTodayPlans)
        }
        view.findViewById<RecyclerView>(R.id.recyclerViewConfirm)!!.adapter = adapter
        view.findViewById<Button>(R.id.buttonSetPlans)!!.setOnClickListener { presenter.onSetPlans() }
    }

    override fun showStores(date: Date, list: List<Store>) {
        // The same adapter call with true is made by showSetPlans once the plans are stored.
        adapter.setStoresData(date, list, false)
    }

    override fun showSetPlans(date: Date, list: List<Store>) {
        adapter.setStoresData(date, list, true)
        // The confirm header then offers the way back, so the plans cannot be stored twice.
        requireView().findViewById<Button>(R.id.buttonSetPlans)!!.visibility = View.GONE
    }

    override fun startSyncPlans() {
        // When the fragment is detached, activity is null and the sync is skipped without an
        // error.
        PlansSyncService.startService(activity ?: return)
    }

    companion object {
        @JvmStatic
        fun newInstance(date: Date, storeIds: Set<Long>) = PlansConfirmFragment().apply {
            arguments = Bundle().apply {
                // The date goes in as epoch milliseconds and the set as a long array;
                // providePresenter turns them back into a Date and a Set.
                putLong(ARG_PLAN_TIME, date.time)
                putLongArray(ARG_STORE_IDS, storeIds.toLongArray())
            }
        }
    }
}

/**
 * The plan date as epoch milliseconds and the chosen store ids.
 */
private const val ARG_PLAN_TIME = "plantime"
private const val ARG_STORE_IDS = "storeids"

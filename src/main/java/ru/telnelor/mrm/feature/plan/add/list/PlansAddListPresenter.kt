/*
 * Drives the store-picking screen for one plan date. Three filter flags and the set of chosen
 * store ids live here, and each flag change reloads stores from the interactor, maps them to items
 * marked as selected or not, and hands them to the view with the flags. Picking a store only
 * updates the plan button, which is enabled while at least one id is chosen.
 */
package ru.telnelor.mrm.feature.plan.add.list

import com.arellomobile.mvp.InjectViewState

import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet

@InjectViewState
class PlansAddListPresenter(private val planDate: Date,
                            interactor: PlansAddListContract.Interactor)
    : PlansAddListContract.Presenter(interactor) {


    /**
     * The linked set keeps insertion order, so the ids reach the confirm screen in the order they
     * were picked.
     */
    private val selectedIds: MutableSet<Long> = Collections.synchronizedSet(LinkedHashSet<Long>())

    private var filterFreeForVisitStores = false
    private var filterProblemStores = false
    private var filterOnlySelectedStores = false

    override fun onFirstViewAttach() {
        requestStoresWithHistory()
    }

    private fun requestStoresWithHistory() {
        interact({
            if (!filterOnlySelectedStores) {
                getStoresWithHistory(planDate, filterFreeForVisitStores, filterProblemStores)
            } else {
                // In selected-only mode the other two flags are ignored and the full list is
                // narrowed to picked ids, so with nothing picked the list comes back empty.
                getStoresWithHistory(planDate, false, false).filter { selectedIds.contains(it.storeId) }
            }
        }, { stores ->
            val storeItems = StoreItemMapper.map(stores, selectedIds)
            viewState.showStoresWithHistory(planDate, storeItems, selectedIds, filterFreeForVisitStores, filterProblemStores, filterOnlySelectedStores)
            viewState.enableAndShowSetPlanButton(selectedIds.isNotEmpty())
        }, {
            viewState.showCancellableDialog(it)
        })
    }

    override fun filterStores(filterText: String) {
        viewState.filterStoresWithHistory(filterText)
    }

    override fun onFilterFreeForVisitStores(value: Boolean) {
        filterFreeForVisitStores = value
        requestStoresWithHistory()
    }

    override fun onFilterProblemStores(value: Boolean) {
        filterProblemStores = value
        requestStoresWithHistory()
    }

    override fun onFilterSelectedStores(value: Boolean) {
        filterOnlySelectedStores = value
        requestStoresWithHistory()
    }

    override fun selectStoreId(idStore: Long, remove: Boolean) {
        // Adding first and then removing means remove=true always leaves the id out and
        // remove=false always leaves it in, whatever the set held before.
        selectedIds.add(idStore)
        if (remove) {
            selectedIds.remove(idStore)
        }
        viewState.enableAndShowSetPlanButton(selectedIds.isNotEmpty())
    }

    override fun onSetPlans() {
        viewState.goToPlansConfirm(planDate, selectedIds)
    }
}

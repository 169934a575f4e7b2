package ru.telnelor.mrm.feature.notification.store

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class NotificationStorePresenter(
        private val checklistId: Long,
        interactor: NotificationStoreContract.Interactor
) : NotificationStoreContract.Presenter(interactor) {

    /**
     * Moxy calls this only on the first attach, so the list loads once. Later re-attaches reuse
     * the saved view state.
     */
    override fun onFirstViewAttach() {
        requestNotifications()
    }

    private fun requestNotifications() {
        interact(
                request = {
                    val checklist = it.getChecklist(checklistId)
                    val stores = it.getStores(checklistId)
                    NotificationStoreInfo(checklist, stores)
                },
                onRequestSuccess = {
                    viewState.showStores(it.checklist, it.stores)
                },
                onRequestError = {
                    viewState.showCancellableDialog(it)
                }
        )
    }

    override fun onSetAllNotification(notify: Boolean) {
        interactLoading(
                action = {
                    it.setAllNotification(checklistId, notify)
                },
                onActionSuccess = {
                    requestNotifications()
                },
                onActionError = {
                    viewState.showCancellableDialog(it)
                    requestNotifications()
                },
                onLoading = {
                    viewState.showProgress(it == InteractStatus.LOADING)
                }
        )
    }

    override fun onSetNotification(position: Int, store: StoreWithNotification, notify: Boolean) {
        interactLoading(
                action = {
                    it.setNotification(store.storeId, checklistId, notify)
                },
                onActionSuccess = {
                    store.checklistId = if (notify) checklistId else null
                    viewState.updateStore(position)
                },
                onActionError = {
                    viewState.showCancellableDialog(it)
                    viewState.updateStore(position)
                },
                onLoading = {
                    viewState.showProgress(it == InteractStatus.LOADING)
                }
        )
    }

}

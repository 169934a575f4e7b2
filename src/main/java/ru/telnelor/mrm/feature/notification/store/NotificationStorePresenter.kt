/*
 * Drives the store notification screen: on the first view attach it loads the checklist and its
 * stores in one interaction and shows them together. A bulk switch reloads the whole list
 * afterwards, even after an error, so the screen follows the stored state. A single switch edits
 * the given row's store in place and redraws only that position. Both switches show progress while
 * loading and report errors in a cancellable dialog.
 */
package ru.telnelor.mrm.feature.notification.store

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class NotificationStorePresenter(
        private val checklistId: Long,
        interactor: NotificationStoreContract.Interactor
) : NotificationStoreContract.Presenter(interactor) {

    override fun onFirstViewAttach() {
        requestNotifications()
    }

    private fun requestNotifications() {
        interact(
                interaction = {
                    val checklist = getChecklist(checklistId)
                    val stores = getStores(checklistId)
                    NotificationStoreInfo(checklist, stores)
                },
                callback = {
                    viewState.showStores(it.checklist, it.stores)
                },
                callbackError = {
                    viewState.showCancellableDialog(it)
                }
        )
    }

    override fun onSetAllNotification(notify: Boolean) {
        interactLoading(
                interaction = {
                    setAllNotification(checklistId, notify)
                },
                callback = {
                    requestNotifications()
                },
                callbackError = {
                    viewState.showCancellableDialog(it)
                    requestNotifications()
                },
                callbackStatus = {
                    viewState.showProgress(it == InteractStatus.LOADING)
                }
        )
    }

    /**
     * On success, store.checklistId records the row's state: the checklist id when on, null when
     * off. On error the row is only redrawn, so it keeps its unchanged value.
     */
    override fun onSetNotification(position: Int, store: StoreWithNotification, notify: Boolean) {
        interactLoading(
                interaction = {
                    setNotification(store.storeId, checklistId, notify)
                },
                callback = {
                    store.checklistId = if (notify) checklistId else null
                    viewState.updateStore(position)
                },
                callbackError = {
                    viewState.showCancellableDialog(it)
                    viewState.updateStore(position)
                },
                callbackStatus = {
                    viewState.showProgress(it == InteractStatus.LOADING)
                }
        )
    }

}

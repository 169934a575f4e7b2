package ru.telnelor.mrm.feature.checklist.storelist.list

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.model.store.StoreWithHistory

/**
 *
 * Класс презентера для экрана отображения списка магазинов [StoreListFragment]
 *
 * @param interactor бизнес-логика [StoreListContract.Interactor]
 */

@InjectViewState
class StoreListPresenter(interactor: StoreListContract.Interactor) :
    StoreListContract.Presenter(interactor) {

    /**
     * Starts true to match the fragment's initial toggleToday, so the first load and the checked
     * button agree.
     */
    private var today = true //флаг фильтра дат (только сегодня)

    override fun attachView(view: StoreListContract.View) {
        super.attachView(view)
        // Every attach reloads the list with the current filter, so a returning view gets fresh
        // data.
        requestStoresWithHistory()
    }

    /**
     * Запрос списка магазинов, доступных сотруднику, у интерактора с учётом фильтра [today].
     *
     * Получение данных из [StoreRepository.getStoresWithHistoryAlphabeticSort] или
     * [StoreRepository.getStoresWithHistoryAlphabeticSort(Date)]
     *
     * Полученный список передаётся в отображение, ошибка - в диалог.
     *
     */

    private fun requestStoresWithHistory() {

        //вызов метода через хук. Получение списка магазинов
        interactHook(
            {
                getStoresWithHistory(today)
            },
            { stores,
              throwable ->

                //если пришёл список магазинов
                stores?.let { viewState.showStores(it, today) } //обработчик отображения найденных магазинов
                //если пришла ошибка
                throwable?.let {
                    // The error goes to a dialog; showStores is only called when a list arrives.
                    viewState.showCancellableDialog(it) //отображение ошибки
                }
            }
        )
    }

    /**
     * Переход к выбору чек-листа по нажатию на конкретный магазин [store] в списке.
     */

    override fun storeClick(store: StoreWithHistory) = viewState.goToChecklists(store)

    /**
     * Изменение состояния фильтра даты отображения магазинов [today] и вызов обновления.
     */

    override fun onFilterStores(today: Boolean) {
        // Saved before the request so this reload, showStores and later reloads on attach all use
        // the new filter.
        this.today = today
        requestStoresWithHistory()
    }
}

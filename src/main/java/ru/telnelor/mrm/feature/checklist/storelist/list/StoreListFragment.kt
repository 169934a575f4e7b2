package ru.telnelor.mrm.feature.checklist.storelist.list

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.checklist_storelist_list_fragment.*
import org.koin.android.ext.android.get
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.view.changeVisible
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

/**
 * Фрагмент начального экрана Чек-листов (список магазинов)
 *
 */

class StoreListFragment : BaseFragment(), StoreListContract.View {

    companion object {
        fun newInstance() = StoreListFragment()
        const val TAG = "StoreListFragment"
    }

    @InjectPresenter
    lateinit var presenter: StoreListContract.Presenter

    @ProvidePresenter
    fun providePresenter(): StoreListContract.Presenter = get()

    private lateinit var adapter: StoreListAdapter

    private lateinit var searchViewStores: SearchView

    private var toggleToday = true //флаг сегодняшнего фильтра по датам

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.checklist_storelist_list_fragment,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        supportActionBar?.setTitle(R.string.checklist_storelist_list_fragment_title)
        setHasOptionsMenu(true)  // включение меню фрагмента в toolbar
        adapter = StoreListAdapter(this::storeClicked)

        recyclerViewStores.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        //разделитель элементов списка
        recyclerViewStores.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        recyclerViewStores.adapter = adapter

        //задание совйства, что при нажатии в списке элементов - закрывается клавиатура
        recyclerViewStores.setOnTouchListener { _, _ ->
            hideKeyboard()
            // Returning false leaves the touch unconsumed, so the list still scrolls and items
            // still get clicks; only the keyboard is hidden.
            false
        }
        initDayFilterButtons(toggleToday) //изачальное состояние тогла фильтра по дате
    }

    /**
     * Отобразить список магазинов [stores] и текущее состояние фильтра [today]
     */
    override fun showStores(stores: List<StoreWithHistory>, today: Boolean) {
        adapter.setStores(stores)  // установка списка магазинов в адаптер
        // Kept in the fragment so that when the view is rebuilt, initDayFilterButtons checks the
        // button matching the filter last shown.
        toggleToday = today // сохранить текущее состояние фильтра по дате
        storeListProgressBar.changeVisible(false)  // убрать ProgressBar после получения данных
    }

    /**
     * Инициализация тогл-кнопок фильтра по датам
     */

    private fun initDayFilterButtons(todayButtonFlag: Boolean) {
        // выставить состояние кнопок buttonToday и buttonAll по флагу
        if (todayButtonFlag) {
            buttonToday.setChecked(true)
            buttonAll.setChecked(false)
        } else {
            buttonToday.setChecked(false)
            buttonAll.setChecked(true)
        }
        //обработка нажатия кнопки buttonToday и buttonAll
        val onClick = View.OnClickListener {
            // The two buttons act as one choice: clicking either unchecks the other.
            when (it?.id) {
                buttonToday.id -> buttonAll.setChecked(false)
                buttonAll.id -> buttonToday.setChecked(false)
            }
            storeListProgressBar.changeVisible(true)  // включить ProgressBar
            // true only for buttonToday; any other click means "all dates". The ProgressBar is
            // hidden again in showStores.
            presenter.onFilterStores(it?.id == buttonToday.id) // вызвать фильтры
        }
        //инициализация нажатий buttonToday и buttonAll
        buttonAll.setOnClickListener(onClick)
        buttonToday.setOnClickListener(onClick)
    }

    /**
     * Событие нажатия на элемент списка магазинов
     */

    private fun storeClicked(store: StoreWithHistory) = presenter.storeClick(store)

    /**
     * Установка слушателя на строку фильтра списка магазинов
     */

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu and searchViewStores are set up only while the fragment has an activity.
        activity?.let {
            inflater.inflate(R.menu.common_search_menu_item, menu)
            val searchManager = it.getSystemService(Context.SEARCH_SERVICE) as SearchManager

            val searchItem = menu.findItem(R.id.searchItem)
            searchViewStores = searchItem.actionView as SearchView
            searchViewStores.setSearchableInfo(
                searchManager.getSearchableInfo(it.componentName)
            )
            // An unlimited max width lets the expanded SearchView fill the whole toolbar instead
            // of stopping at its default width cap.
            searchViewStores.maxWidth = Integer.MAX_VALUE
            searchViewStores.setOnQueryTextListener(getStoreTextListener())
        }
    }

    /**
     *  вернуть слушатель на [SearchView]
     */

    private fun getStoreTextListener() = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String?): Boolean {
            s?.let { adapter.filter.filter(it) }
            // Returning true marks the submit as handled, so SearchView does not run its default
            // search action.
            return true
        }

        override fun onQueryTextChange(s: String?): Boolean {
            // Unlike submit, a null query is passed on as is.
            adapter.filter.filter(s)
            return true
        }
    }

    override fun onStop() {
        // Hidden before super.onStop so the keyboard does not stay open over the next screen.
        hideKeyboard()
        super.onStop()
    }

    /**
     * Обработчик вызова метода onBackPressed
     */

    override fun onBackPressed() = when {
        //если не свернуто поле поиска, то свернуть его нажатием кнопки
        !searchViewStores.isIconified -> {
            // Collapsing the search field consumes this back press; false lets the normal back
            // handling run.
            searchViewStores.isIconified = true
            true
        }
        else -> false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.searchItem -> {
            // Consumed here because the search item's SearchView handles its own expanding.
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * После выбора магазина перейти к выбору чек-листа
     * При переходе передавать идентификатор магазина [store]
     */

    override fun goToChecklists(store: StoreWithHistory) {
        // Only the store id goes to the checklist screen, shown in R.id.frameLayout.
        activity?.let { AppRouter.showSelectChecklist(it, R.id.frameLayout, store.storeId) }
    }
}

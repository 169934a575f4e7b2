/*
 * Drives a plans calendar screen by keeping two dates: the first visible month and the selected
 * day. For the month it loads plan counts per date, and for the day it loads plans with their
 * history; both results go to viewState. On attach it first syncs history on the IO dispatcher,
 * then loads both, whether or not the sync failed. The month and day callbacks reload only when
 * the new date differs in the calendar fields they compare. A failed delete falls back to marking
 * the plan for later sync and asking the view to sync.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.arellomobile.mvp.InjectViewState
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus
import ru.telnelor.mrm.toolkit.kotlin.getMonth
import ru.telnelor.mrm.toolkit.kotlin.getMonthsDay
import ru.telnelor.mrm.toolkit.kotlin.getYear
import ru.telnelor.mrm.toolkit.kotlin.setTime

@InjectViewState
class PlansCalendarPresenter(
    interactor: PlansCalendarContract.Interactor
) : PlansCalendarContract.Presenter(interactor) {

    private var calendarVisibleDate: Date = Date() //Дата отображаемого начального месяца в списке планов
    private var calendarSelectedDate: Date = Date() //Дата выбранного дня в списке планов

    private val today: Long = Calendar.getInstance().setTime().timeInMillis

    override fun attachView(view: PlansCalendarContract.View) {
        super.attachView(view)
        // The async result is never awaited; the completion handler runs on success, failure or
        // cancellation, so a failed history sync is only logged and the screen still loads.
        async {
            withContext(Dispatchers.IO) {
                interactor.syncHistory() //синхронизируем информацию по выполнению планов
            }
        }.invokeOnCompletion { exception ->
            exception?.let { Logger.d(TAG, it.message ?: it.toString(), it) }
            // Passing false means a connect or unknown-host error here is dropped silently instead
            // of showing a dialog.
            showCalendarsPlans(false)
            showPlansWithHistory()
        }
    }

    /**
     * showCalendarsPlans - функция инициализации списка календарей, синхронизации и отображения данных
     * @param [isNetworkConnected] - признак установленного соединения
     */
    private fun showCalendarsPlans(isNetworkConnected: Boolean) {
        interactLoading({
            // Each call waits one second before reading, so every month change and local refresh
            // is delayed by that much.
            delay(1000)
            val data = interactor.getPlansCountByDate(calendarVisibleDate) //быстрая загрузка локальных данных
            // An empty local result triggers a remote sync for that month and a second read, so a
            // month with no plans at all syncs on every load.
            if (data.isEmpty()) {
                interactor.syncPlans(calendarVisibleDate)
                interactor.getPlansCountByDate(calendarVisibleDate)
            } else {
                data
            }
        }, {
            viewState.showCalendarsData(calendarVisibleDate, it)
        }, { throwable ->
            if (isNetworkException(throwable) && !isNetworkConnected) {
                // отсутствие интернета это нормально, ничего не делаем
            } else {
                // Cancellation is not shown to the user; onCalendarsChangeMonth calls cancelJobs
                // before starting a new load.
                if (throwable !is CancellationException) viewState.showCancellableDialog(throwable)
            }
        }) { status ->
            val isShow = status == InteractStatus.LOADING
            // The spinner shows only while the status is LOADING; any other status hides it.
            viewState.showProgress(isShow)
        }
    }

    private fun isNetworkException(throwable: Throwable) =
        throwable is ConnectException || throwable is UnknownHostException

    private fun showPlansWithHistory() {
        interact({
            interactor.getPlansWithHistory(calendarSelectedDate)
        }, {
            viewState.showPlansWithHistory(calendarSelectedDate, it)
            // Only days before today are blocked: today counts from its start, taken at construction.
            viewState.blockCreateButton(calendarSelectedDate.time < today)
        }, {
            viewState.showCancellableDialog(it)
        })
    }

    /**
     * onCalendarsChangeMonth - callback функция изменения отображаемого диапазона месяцев
     * @param [date] - дата начального месяца
     * @param [isNetworkConnected] - признак установленного соединения
     */
    override fun onCalendarsChangeMonth(date: Date, isNetworkConnected: Boolean) {
        interact({
            // Only year and month are compared, so moving from day 1 to day 15 of the same month
            // yields false and nothing reloads.
            val currentViewCalendar = Calendar.getInstance().apply { timeInMillis = calendarVisibleDate.time }
            val selectedViewCalendar = Calendar.getInstance().apply { timeInMillis = date.time }
            getYear(selectedViewCalendar) != getYear(currentViewCalendar)
                    ||
                    getMonth(selectedViewCalendar) != getMonth(currentViewCalendar)
        }, {
            if (it) {
                // cancelJobs runs before the visible date is replaced and the new month is loaded.
                cancelJobs()
                calendarVisibleDate = date
                showCalendarsPlans(isNetworkConnected)
            }
        }, {
            viewState.showCancellableDialog(it)
        })
    }

    /**
     * onCalendarsChangeDate - callback функция выбора даты
     * @param date - выбранная дата
     */
    override fun onCalendarsChangeDate(date: Date) {
        interact({
            val currentViewCalendar = Calendar.getInstance().apply { timeInMillis = calendarSelectedDate.time }
            val selectedViewCalendar = Calendar.getInstance().apply { timeInMillis = date.time }
            // The day of month alone is not enough, because day 5 of two different months would
            // match; year and month are checked too.
            getYear(selectedViewCalendar) != getYear(currentViewCalendar)
                    ||
                    getMonth(selectedViewCalendar) != getMonth(currentViewCalendar)
                    ||
                    getMonthsDay(selectedViewCalendar) != getMonthsDay(currentViewCalendar)
        }, {
            if (it) {
                calendarSelectedDate = date
                showPlansWithHistory()
            }
        }, {
            viewState.showCancellableDialog(it)
        })
    }

    /**
     * onRefreshData - callback функция принудительного обновления данных
     */
    override fun onRefreshData() {
        interactLoading({
            // Plans are synced first, then history, then counts are read; any failure shows a
            // dialog, even when offline.
            interactor.syncPlans(calendarVisibleDate)
            interactor.syncHistory()
            interactor.getPlansCountByDate(calendarVisibleDate)
        }, {
            viewState.showCalendarsData(calendarVisibleDate, it)
            // The day's plans are reloaded only after the month counts succeed.
            showPlansWithHistory()
        }, {
            viewState.showCancellableDialog(it)
        }) { status ->
            val isShow = status == InteractStatus.LOADING
            viewState.showProgress(isShow)
        }
    }

    /**
     * onLocalRefreshData - callback функция локального обновления данных
     */
    override fun onLocalRefreshData() {
        // Passing false means offline network errors are not shown.
        showCalendarsPlans(false)
    }

    override fun onAddPlan() {
        viewState.showNewPlan(calendarSelectedDate)
    }

    override fun onDeletePlan(plan: PlanWithHistory) {
        interactLoading({
            interactor.deletePlan(plan)
        }, {
            showCalendarsPlans(false)
            showPlansWithHistory()
        }, {
            // The plan is marked for later sync in the background, and this is not awaited, so the
            // reloads below may run before marking finishes.
            async {
                withContext(Dispatchers.IO) {
                    interactor.setPlanAsDeletedForSync(plan)
                }
            }
            Logger.e(TAG,  it.message ?: it.toString(), it)
            showCalendarsPlans(false)
            showPlansWithHistory()
            viewState.startSyncPlans()
        }) { status ->
            val isShow = status == InteractStatus.LOADING
            // Deletion uses a blocking progress, unlike the other loads.
            viewState.showBlockingProgress(isShow)
        }
    }

    companion object {
        const val TAG = "PlansCalendarPresenter"
    }
}

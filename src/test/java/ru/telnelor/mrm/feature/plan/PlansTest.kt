package ru.telnelor.mrm.feature.plan

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import host.Host
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmFragment
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarFragment
import ru.telnelor.mrm.testing.AppDriver
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PlansTest {
    private fun <T : View> all(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), type) } else emptyList())

    private fun dayView(cal: MaterialCalendarView, day: CalendarDay): TextView? =
        all(cal, TextView::class.java).firstOrNull {
            it.javaClass.simpleName == "DayView" && it.isShown &&
                it.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(it) == day
        }

    private fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos)
        Host.waitFor(2_000) { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun rowTexts(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { Host.visibleTexts(row(rv, it)) }

    private fun step(name: String, block: () -> Unit) {
        try { block() } catch (t: Throwable) { println("STEP $name FAILED: $t"); t.printStackTrace(System.out) }
    }

    @Test
    fun probe() {
        val main = AppDriver.loginToMain()
        val cal = AppDriver.open(main, main.findViewById(R.id.textViewPlan), PlansCalendarFragment::class.java)
        Host.waitFor(4_000)
        val mcv = cal.requireView().findViewById<MaterialCalendarView>(R.id.calendarView)
        println("TEXTS0 " + AppDriver.texts(main).filter { it.length > 2 })
        val tomorrow = CalendarDay.from(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        println("current=" + mcv.currentDate + " tomorrow=" + tomorrow)
        step("spans") {
            all(mcv, TextView::class.java).filter { it.javaClass.simpleName == "DayView" }.forEach { tv ->
                val t = tv.text; if (t is android.text.Spanned) {
                    val sp = t.getSpans(0, t.length, Any::class.java).map { it.javaClass.simpleName }
                    if (sp.any { it == "PlansDaySpan" }) println("DAY ${tv.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(tv)} $sp")
                }
            }
        }
        step("click tomorrow") {
            dayView(mcv, tomorrow)!!.performClick()
            Host.waitFor(2_000)
            println("TEXTS1 " + rowTexts(cal.requireView().findViewById(R.id.recyclerViewCalendar)).drop(1))
        }
        val rv = cal.requireView().findViewById<RecyclerView>(R.id.recyclerViewCalendar)
        step("delete") {
            val row = row(rv, 2)
            row.findViewById<View>(R.id.appCompatImageViewDelete).performClick()
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            println("DIALOG " + shadowOf(d).title)
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.waitFor(3_000)
            println("TEXTS2 " + rowTexts(rv).drop(1))
        }
        step("open store") {
            val row = row(rv, 2)
            val sel = AppDriver.open(main, row, SelectFragment::class.java)
            Host.waitFor(2_000)
            println("TEXTS3 " + AppDriver.texts(main).filter { it.length > 2 })
            main.onBackPressed(); Host.waitFor(2_000)
            println("SCREEN " + AppDriver.screen(main))
        }
        step("add") {
            val cal2 = AppDriver.screen(main) as PlansCalendarFragment
            val add = AppDriver.open(main, cal2.requireView().findViewById(R.id.floatingActionButtonAddPlan), PlansAddListFragment::class.java)
            Host.waitFor(3_000)
            val rv2 = add.requireView().findViewById<RecyclerView>(R.id.recyclerViewStores)
            println("TEXTS4 " + rowTexts(rv2))
            row(rv2, 0).findViewById<View>(R.id.toggleButtonProblemStore).performClick()
            Host.waitFor(2_000)
            println("TEXTS5 " + rowTexts(rv2))
            row(rv2, 0).findViewById<View>(R.id.toggleButtonProblemStore).performClick()
            Host.waitFor(2_000)
            row(rv2, 0).findViewById<View>(R.id.toggleButtonFreeForVisit).performClick()
            Host.waitFor(2_000)
            println("TEXTS5b " + rowTexts(rv2))
            row(rv2, 2).performClick()
            row(rv2, 3).findViewById<View>(R.id.checkboxStore).performClick()
            Host.waitFor(1_000)
            val conf = AppDriver.open(main, add.requireView().findViewById(R.id.buttonConfirmPlan), PlansConfirmFragment::class.java)
            Host.waitFor(2_000)
            println("TEXTS6 " + AppDriver.texts(main))
            conf.requireView().findViewById<View>(R.id.buttonSetPlans).performClick()
            Host.waitFor(2_000)
            println("TEXTS7 " + AppDriver.texts(main))
            println("SERVICE " + shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
            val rv3 = conf.requireView().findViewById<RecyclerView>(R.id.recyclerViewConfirm)
            AppDriver.open(main, rv3.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.textViewPlan), PlansCalendarFragment::class.java)
            Host.waitFor(3_000)
            println("TEXTS8 " + AppDriver.texts(main).filter { it.length > 2 })
            println("TEXTS9 " + rowTexts((AppDriver.screen(main) as PlansCalendarFragment).requireView().findViewById(R.id.recyclerViewCalendar)).drop(1))
        }
    }
}

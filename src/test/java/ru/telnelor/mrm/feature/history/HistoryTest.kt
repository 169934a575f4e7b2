package ru.telnelor.mrm.feature.history

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.feature.checklist.questions.QuestionsContract
import ru.telnelor.mrm.feature.checklist.select.SelectContract
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsFragment
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsFragment
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesQuestionFragment
import ru.telnelor.mrm.testing.AppDriver
import java.io.File
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h3000dp")
class HistoryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun dump(v: View, depth: Int = 0) {
        val t = (v as? android.widget.TextView)?.text
        println("  ".repeat(depth) + v.javaClass.simpleName + " id=" + (if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "?" } else "-") + " vis=" + v.visibility + " " + v.left + "," + v.top + " " + v.width + "x" + v.height + (if (t != null) " '$t'" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /** Fills a checklist as the questions screen does: a new run, one answer a question, then the end. */
    private fun fill(storeId: Long, checklistId: Long, answers: String, photoFor: Int? = null) = runBlocking {
        val status = app.get<SelectContract.Interactor>().createChecklistStatus(storeId, checklistId)!!
        val questions = app.get<QuestionsContract.Interactor>()
        val item = questions.getChecklistWithQuestions(status.startTime, storeId, checklistId, false)
        item.questionBlockItems!!.flatMap { it.questions }.zip(answers.toList()).forEach { (q, a) ->
            questions.saveAnswer(Answer(status.startTime, storeId, checklistId, q.idQuestion, a - '0', Date().time / 1000))
        }
        if (photoFor != null) {
            val file = File(app.filesDir, "answer_$storeId.png").apply { writeBytes(File("stubs/server/photos/501.png").readBytes()) }
            questions.saveAnswersPhoto(status.startTime, storeId, checklistId, photoFor, file.path)
        }
        questions.endChecklist(status.startTime, storeId, checklistId)
        status
    }

    /** Lets the table's one-second debounce pass on the main looper's clock. */
    private fun settle() {
        Host.waitFor(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        Host.waitFor(500)
    }

    private fun tap(table: View, target: View) {
        val a = IntArray(2).also { table.getLocationInWindow(it) }
        val b = IntArray(2).also { target.getLocationInWindow(it) }
        val x = (b[0] - a[0] + target.width / 2).toFloat()
        val y = (b[1] - a[1] + target.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Host.waitFor(300)
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        return ArrayList(f.get(global) as List<View>)
    }

    private fun popupItem(title: String) {
        val list = windows().mapNotNull { w -> listOf(w).firstNotNullOfOrNull { findList(it) } }.last()
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
        Host.waitFor(300)
    }

    private fun findList(v: View): ListView? {
        if (v is ListView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun dialog(f: HistoryTableFragment, tag: String): AlertDialog {
        Host.waitFor(300)
        return (f.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    @Test
    fun probe() {
        val main = AppDriver.loginToMain()
        fill(1001, 11, "11101111", photoFor = 1104)
        fill(1004, 11, "00000001")
        val table = AppDriver.open(main, main.findViewById(R.id.textViewHistory), HistoryTableFragment::class.java)
        settle()
        val tv = table.requireView().findViewById<TableView>(R.id.tableViewHistory)
        println("TEXTS " + AppDriver.texts(main))
        // filter by rating
        tap(tv, find(tv, "Рейтинг")!!)
        println("WINDOWS " + windows().map { it.javaClass.simpleName })
        popupItem("Фильтр")
        val d = dialog(table, "STORE_RATING")
        println("DLG " + (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it) })
        d.listView.performItemClick(d.listView.getChildAt(1), 1, 1)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        println("FILTERED " + AppDriver.texts(main))
        // sort
        table.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.clearFilters))
        settle()
        println("CLEARED " + AppDriver.texts(main))
        while (shadowOf(app).nextStartedService != null) Unit
        val toolbar = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        println("MENU " + (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it).title })
        toolbar.menu.performIdentifierAction(R.id.startService, 0)
        println("SERVICE " + shadowOf(app).nextStartedService)
        tap(tv, find(tv, "Тула, ул. Советская, 47")!!)
        Host.waitFor(2_000)
        val q = AppDriver.screen(main) as HistoryQuestionsFragment
        val rvq = q.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers)
        row(rvq, "2. Торговый зал").performClick()
        Host.waitFor(1_000)
        println("QTEXTS " + AppDriver.texts(main))
        dump(row(rvq, "Полки заполнены"))
        AppDriver.open(main, row(rvq, "Полки заполнены").findViewById(R.id.imageViewBadWay), ViewImagesQuestionFragment::class.java)
        Host.waitFor(1_000)
        println("VIQ " + AppDriver.texts(main))
        dump(AppDriver.screen(main)!!.requireView())
        main.onBackPressed()
        Host.waitFor(1_000)
        val q2 = AppDriver.screen(main) as HistoryQuestionsFragment
        val rvq2 = q2.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers)
        println("BACK " + AppDriver.texts(main))
        AppDriver.open(main, row(rvq2, "Полки заполнены").findViewById(R.id.imageViewCollectedPhotos), ViewImagesFragment::class.java)
        Host.waitFor(1_000)
        println("VI " + AppDriver.texts(main))
        dump(AppDriver.screen(main)!!.requireView())
        main.onBackPressed(); Host.waitFor(500); main.onBackPressed(); Host.waitFor(500)
        val t2 = AppDriver.screen(main) as HistoryTableFragment
        settle()
        val tv2 = t2.requireView().findViewById<TableView>(R.id.tableViewHistory)
        tap(tv2, find(tv2, "Продукты Рядом №21")!!)
        settle()
        println("CHECKED " + t2.requireView().findViewById<View>(R.id.buttonCommandList).visibility)
        val c = AppDriver.open(main, t2.requireView().findViewById(R.id.buttonCommandList), HistoryCommandsFragment::class.java)
        Host.waitFor(1_000)
        println("CMDS " + AppDriver.texts(main))
        val rvc = c.requireView().findViewById<RecyclerView>(R.id.recyclerViewHistoryCommands)
        row(rvc, "№21").performClick()
        Host.waitFor(2_000)
        println("CMDS2 " + AppDriver.texts(main))
        dump(rvc)
    }

    private fun rows(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    private fun row(rv: RecyclerView, text: String) = rows(rv).first { v -> Host.visibleTexts(v).any { it.contains(text) } }
}

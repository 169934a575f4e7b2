package ru.telnelor.mrm.feature.history

import android.view.View
import android.view.ViewGroup
import host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.feature.checklist.questions.QuestionsContract
import ru.telnelor.mrm.feature.checklist.select.SelectContract
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.testing.AppDriver
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h600dp")
class HistoryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun dump(v: View, depth: Int = 0) {
        val t = (v as? android.widget.TextView)?.text
        println("  ".repeat(depth) + v.javaClass.simpleName + " id=" + (if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "?" } else "-") + " vis=" + v.visibility + " " + v.left + "," + v.top + " " + v.width + "x" + v.height + (if (t != null) " '$t'" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /** Fills a checklist as the questions screen does: a new run, one answer a question, then the end. */
    private fun fill(storeId: Long, checklistId: Long, answers: String) = runBlocking {
        val status = app.get<SelectContract.Interactor>().createChecklistStatus(storeId, checklistId)!!
        val questions = app.get<QuestionsContract.Interactor>()
        val item = questions.getChecklistWithQuestions(status.startTime, storeId, checklistId, false)
        item.questionBlockItems!!.flatMap { it.questions }.zip(answers.toList()).forEach { (q, a) ->
            questions.saveAnswer(Answer(status.startTime, storeId, checklistId, q.idQuestion, a - '0', Date().time / 1000))
        }
        questions.endChecklist(status.startTime, storeId, checklistId)
        status
    }

    @Test
    fun probe() {
        val main = AppDriver.loginToMain()
        fill(1001, 11, "11101111")
        fill(1002, 11, "00000001")
        val db = app.get<ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase>()
        for (t in listOf("checklists_status", "answers")) println("DB $t " + db.query("SELECT * FROM $t", null).let { c -> val l = mutableListOf<String>(); while (c.moveToNext()) l += (0 until c.columnCount).joinToString { c.getColumnName(it) + "=" + c.getString(it) }; l })
        println("HIST " + app.get<ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository>().getHistoryChecklists(5))
        val table = AppDriver.open(main, main.findViewById(R.id.textViewHistory), HistoryTableFragment::class.java)
        Host.waitFor(3_000)
        println("TEXTS " + AppDriver.texts(main))
        dump(table.requireView())
    }
}

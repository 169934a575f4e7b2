package ru.telnelor.mrm.feature.checklist

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import host.Host
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragment
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentList
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ChecklistProbeTest {
    private fun dump(v: View, depth: Int = 0) {
        val t = (v as? android.widget.TextView)?.text
        println("  ".repeat(depth) + v.javaClass.simpleName + " id=" + (if (v.id > 0) v.resources.getResourceEntryName(v.id) else "-") + " vis=" + v.visibility + " en=" + v.isEnabled + " " + v.width + "x" + v.height + (if (t != null) " '$t'" else "") + (if (v is android.widget.CompoundButton) " checked=" + v.isChecked else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
    private fun rows(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    private fun row(rv: RecyclerView, text: String) = rows(rv).first { v -> Host.visibleTexts(v).any { it.contains(text) } }

    @Test
    fun probe() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val ext = File(System.getProperty("java.io.tmpdir"), "mrm-ext").apply { mkdirs() }.toPath()
        ShadowEnvironment.setExternalStorageDirectory(ext)
        ShadowEnvironment.setExternalStoragePublicDirectory(ext)
        val main = AppDriver.loginToMain()
        val stores = AppDriver.open(main, main.findViewById(R.id.textViewChecklist), StoreListFragment::class.java)
        stores.requireView().findViewById<View>(R.id.buttonAll).performClick()
        Host.waitFor(2_000)
        val rv = stores.requireView().findViewById<RecyclerView>(R.id.recyclerViewStores)
        println("ROWS " + rows(rv).size)
        val select = AppDriver.open(main, row(rv, "№12"), SelectFragment::class.java)
        Host.waitFor(1_000)
        val rvc = select.requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
        row(rvc, "Операционные").performClick()
        Host.waitFor(500)
        val q = AppDriver.open(main, row(rvc, "Ежедневный"), QuestionsFragment::class.java)
        Host.waitFor(3_000)
        val rvq = q.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers)
        println("QUESTIONS " + AppDriver.texts(main))
        row(rvq, "1. Вход").performClick()
        Host.waitFor(1_000)
        println("EXPANDED " + AppDriver.texts(main))
        row(rvq, "Входная группа").findViewById<View>(R.id.toggleButtonYes).performClick()
        Host.waitFor(1_000)
        row(rvq, "При очереди").findViewById<View>(R.id.toggleButtonNo).performClick()
        Host.waitFor(1_000)
        println("ANSWERED " + AppDriver.texts(main))
        dump(row(rvq, "При очереди"))
        row(rvq, "При очереди").findViewById<View>(R.id.buttonCreateCommand).performClick()
        Host.waitFor(1_000)
        println("CMD " + AppDriver.texts(main))
        row(rvq, "При очереди").findViewById<TextView>(R.id.editTextCommandText).text = "Открыть вторую кассу"
        Host.waitFor(500)
        row(rvq, "При очереди").findViewById<View>(R.id.toggleButtonLimitThree).performClick()
        Host.waitFor(1_000)
        val db = RuntimeEnvironment.getApplication().get<MrmRoomDatabase>()
        println("DB CMDS " + db.query("SELECT * FROM answer_command WHERE storeId=1001", null).let { c -> val l = mutableListOf<String>(); while (c.moveToNext()) l += (0 until c.columnCount).joinToString { c.getColumnName(it) + "=" + c.getString(it) }; l })
        dump(row(rvq, "При очереди"))
        // photo
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "cam"; name = "Cam" } })
        row(rvq, "При очереди").findViewById<View>(R.id.imageViewAddPhoto).performClick()
        Host.waitFor(500)
        val dlg = q.childFragmentManager.fragments.filterIsInstance<DialogFragmentList>().firstOrNull()
        println("DLG " + dlg)
        val ad = ShadowDialog.getLatestDialog() as AlertDialog
        ad.listView.performItemClick(ad.listView.getChildAt(0), 0, 0)
        Host.waitFor(500)
        val started = shadowOf(main).nextStartedActivityForResult
        println("STARTED " + started?.intent + " " + started?.intent?.extras?.keySet()?.toList() + " out=" + started?.intent?.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT))
        val uri = started!!.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        main.contentResolver.openOutputStream(uri)!!.use { it.write(File("stubs/server/photos/501.png").readBytes()) }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        Host.waitFor(1_500)
        println("PHOTO " + AppDriver.texts(main))
        dump(row(rvq, "При очереди"))
        println("DB PH " + db.query("SELECT * FROM answers_photo", null).let { c -> val l = mutableListOf<String>(); while (c.moveToNext()) l += (0 until c.columnCount).joinToString { c.getColumnName(it) + "=" + c.getString(it) }; l })
        row(rvq, "При очереди").findViewById<View>(R.id.imageViewCollectedPhotos).performClick()
        Host.waitFor(1_500)
        println("IMAGES " + AppDriver.screen(main) + " " + AppDriver.texts(main))
        shadowOf(main).clickMenuItem(R.id.deleteImage)
        Host.waitFor(500)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.waitFor(1_500)
        println("AFTER DELETE " + AppDriver.screen(main) + " " + AppDriver.texts(main))
        println("DB PH2 " + db.query("SELECT * FROM answers_photo", null).count)
        val rvq2 = (AppDriver.screen(main) as QuestionsFragment).requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers)
        dump(row(rvq2, "При очереди"))
        row(rvq2, "Дополнительные команды").performClick()
        Host.waitFor(1_000)
        println("COMPL " + AppDriver.texts(main))
        rows(rvq2).last().findViewById<View>(R.id.buttonCreateCommand).performClick()
        Host.waitFor(1_000)
        println("COMPL ADDED " + AppDriver.texts(main))
        val cmdRow = rows(rvq2).first { it.findViewById<View>(R.id.toggleButtonLimitSeven) != null && it.findViewById<View>(R.id.toggleButtonYes) == null }
        cmdRow.findViewById<TextView>(R.id.editTextCommandText).text = "Выложить акцию"
        cmdRow.findViewById<View>(R.id.toggleButtonLimitSeven).performClick()
        Host.waitFor(1_000)
        println("DB CC " + db.query("SELECT * FROM complementary_commands", null).let { c -> val l = mutableListOf<String>(); while (c.moveToNext()) l += (0 until c.columnCount).joinToString { c.getColumnName(it) + "=" + c.getString(it) }; l })
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "gal"; name = "Gal" } })
        cmdRow.findViewById<View>(R.id.imageViewAddPhoto).performClick()
        Host.waitFor(500)
        val ad2 = ShadowDialog.getLatestDialog() as AlertDialog
        ad2.listView.performItemClick(ad2.listView.getChildAt(1), 1, 1)
        Host.waitFor(500)
        val started2 = shadowOf(main).nextStartedActivityForResult
        println("STARTED2 " + started2?.intent)
        val src = File(System.getProperty("java.io.tmpdir"), "mrm-src.png").apply { writeBytes(File("stubs/server/photos/502.png").readBytes()) }
        shadowOf(main).receiveResult(started2!!.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(src)))
        Host.waitFor(1_500)
        println("DB CCP " + db.query("SELECT * FROM complementary_commands_photo", null).let { c -> val l = mutableListOf<String>(); while (c.moveToNext()) l += (0 until c.columnCount).joinToString { c.getColumnName(it) + "=" + c.getString(it) }; l })
        println("COMPL PHOTO " + AppDriver.texts(main))
        row(rvq2, "2. Торговый").performClick()
        Host.waitFor(1_000)
        println("BLOCK2 " + AppDriver.texts(main))
        row(rvq2, "Полки заполнены").findViewById<View>(R.id.imageViewBadWay).performClick()
        Host.waitFor(1_500)
        println("REF " + AppDriver.screen(main) + " " + AppDriver.texts(main))
        main.onBackPressed()
        Host.waitFor(1_000)
        shadowOf(main).clickMenuItem(R.id.command)
        Host.waitFor(1_500)
        println("COMMANDS " + AppDriver.screen(main) + " " + AppDriver.texts(main))
        main.onBackPressed()
        Host.waitFor(1_500)
        val q3 = AppDriver.screen(main) as QuestionsFragment
        println("BACK " + AppDriver.texts(main))
        q3.requireView().findViewById<View>(R.id.buttonChecklistComplete).performClick()
        Host.waitFor(2_000)
        println("CONFIRM " + AppDriver.screen(main) + " " + AppDriver.texts(main))
        println("SERVICE " + shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        println("DB ST " + db.query("SELECT * FROM checklists_status", null).let { c -> val l = mutableListOf<String>(); while (c.moveToNext()) l += (0 until c.columnCount).joinToString { c.getColumnName(it) + "=" + c.getString(it) }; l })
    }
}

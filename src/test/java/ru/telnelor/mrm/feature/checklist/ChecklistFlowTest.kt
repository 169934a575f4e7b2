/*
 * Drives the checklist screens as a user would: from the menu's store list through choosing,
 * filling, completing, resuming and deleting checklists, with photo capture answered on Android's
 * behalf. Ck gathers the steps, and every helper polls with Host.waitFor until the view, row or
 * screen it needs appears before acting on it. Later helpers build on earlier ones: stores, then
 * select, then start or questions. The photo helpers register an activity for the intent, pick an
 * entry in the app's chooser dialog and hand back a result through the activity's shadow, copying
 * image bytes from stubs/server/photos. Each test logs in afresh, with external storage mounted
 * first and a 6000dp-high screen so that lists lay out many rows at once.
 */
package ru.telnelor.mrm.feature.checklist

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.command.CommandListFragment
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmFragment
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillFragment
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragment
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.feature.viewimages.ViewImagesQuestionFragment
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.testing.AppDriver.io
import ru.telnelor.mrm.testing.AppDriver.rows
import java.io.File
import java.util.Calendar

/** Test helpers for the checklist screens: the user's taps through the app, and Android's side of them. */
internal object Ck {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved against the working directory, so the same folder serves every test in the run.
     */
    private val storage = File("target/mrm-ext").absoluteFile

    /** Mounted external storage, whose DCIM the app's file provider shares (one folder for the whole JVM). */
    fun mountStorage() {
        // DCIM is created in advance because cameraPhoto writes its files straight into it.
        storage.resolve("DCIM").mkdirs()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The storage root and the public directory point at the same folder, so DCIM is the same
        // folder whichever of the two the app asks for.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath())
    }

    fun rv(f: Fragment, id: Int): RecyclerView = f.requireView().findViewById(id)
    /**
     * Matches substrings of any visible text, so a row is found by part of its label.
     */
    fun has(v: View, text: String) = Host.visibleTexts(v).any { it.contains(text) }
    /**
     * Waits up to timeoutMs for a matching row and returns the first one; on timeout the error
     * lists each row's visible texts.
     */
    fun row(rv: RecyclerView, text: String, timeoutMs: Long = 5_000): View {
        Host.waitFor(timeoutMs) { rows(rv).any { has(it, text) } }
        return rows(rv).firstOrNull { has(it, text) } ?: error("no row '$text' in ${rows(rv).map { Host.visibleTexts(it) }}")
    }
    fun texts(v: View) = Host.visibleTexts(v).joinToString(" | ")
    /**
     * Waits up to 10 seconds for the current screen to be of the given type; cast gives null for
     * any other type, and the elvis operator turns that into an error naming what is on screen.
     */
    fun <T : Fragment> screen(main: FragmentActivity, type: Class<T>): T {
        Host.waitFor(10_000) { type.isInstance(AppDriver.screen(main)) }
        return type.cast(AppDriver.screen(main)) ?: error("${type.simpleName} is not on screen but ${AppDriver.screen(main)}")
    }
    /**
     * Presses back and waits for the given screen, so the step fails if back leads elsewhere.
     */
    fun <T : Fragment> back(main: FragmentActivity, type: Class<T>): T { main.onBackPressed(); return screen(main, type) }

    fun searchView(main: Activity): SearchView {
        // A depth-first search of the window's view tree that returns the first SearchView found;
        // it is polled for up to 15 seconds because the field may appear only some time after the
        // screen opens.
        fun find(v: View): SearchView? = v as? SearchView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        Host.waitFor(15_000) { find(main.window.decorView) != null }
        return find(main.window.decorView) ?: error("no search field")
    }

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    fun alert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Half a second after the positive button lets the confirmed action take effect.
     */
    fun confirm() { alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Host.waitFor(500) }

    /**
     * Opens the store list from the menu's checklist entry, waits for loading to end, switches to
     * all stores and waits for the six stores of the test user.
     */
    fun stores(main: MainActivity): StoreListFragment {
        val stores = AppDriver.open(main, main.findViewById(R.id.textViewChecklist), StoreListFragment::class.java)
        Host.waitFor(15_000) { stores.requireView().findViewById<View>(R.id.storeListProgressBar).visibility == View.GONE }
        stores.requireView().findViewById<View>(R.id.buttonAll).performClick()
        Host.waitFor(15_000) { rv(stores, R.id.recyclerViewStores).adapter?.itemCount == 6 }
        return stores
    }

    fun select(main: MainActivity, store: String): SelectFragment =
        AppDriver.open(main, row(rv(stores(main), R.id.recyclerViewStores), store), SelectFragment::class.java)

    /** On the checklist choice: the checklist's row, its group opened first if it is closed. */
    fun choice(select: SelectFragment, group: String, checklist: String): View {
        val list = rv(select, R.id.recyclerViewChecklists)
        row(list, group)
        // A short pause lets the group's rows appear; the group is clicked only if the checklist
        // is still missing, so a group that is already open is left alone.
        Host.waitFor(500)
        if (rows(list).none { has(it, checklist) }) row(list, group).performClick()
        return row(list, checklist)
    }

    /**
     * The first numbered row, starting with "1. ", shows that the questions have loaded.
     */
    fun start(main: MainActivity, select: SelectFragment, group: String, checklist: String): QuestionsFragment {
        val q = AppDriver.open(main, choice(select, group, checklist), QuestionsFragment::class.java)
        row(rv(q, R.id.recyclerViewQuestionsAndAnswers), "1. ")
        return q
    }

    fun questions(main: MainActivity, store: String, checklist: String, group: String = "Операционные проверки") =
        start(main, select(main, store), group, checklist)

    /**
     * The start time the questions screen was opened with; the tests treat two equal values as the
     * same checklist run.
     */
    fun startTime(q: Fragment) = q.requireArguments().getLong(QuestionsFragment.START_TIME_EXTRA_KEY)

    /** The question's row, its block opened first if needed. */
    fun question(q: QuestionsFragment, block: String, question: String): View {
        val list = rv(q, R.id.recyclerViewQuestionsAndAnswers)
        if (rows(list).none { has(it, question) }) row(list, block).performClick()
        return row(list, question)
    }

    /** Answers the question and waits for its block's counts to change. */
    fun answer(q: QuestionsFragment, block: String, question: String, yes: Boolean): View {
        // The block row's texts before the tap; the wait below ends only when they differ, so it
        // relies on the answer changing the block's counts.
        val before = texts(row(rv(q, R.id.recyclerViewQuestionsAndAnswers), block))
        question(q, block, question).findViewById<View>(if (yes) R.id.toggleButtonYes else R.id.toggleButtonNo).performClick()
        Host.waitFor(15_000) { texts(row(rv(q, R.id.recyclerViewQuestionsAndAnswers), block)) != before }
        return question(q, block, question)
    }

    /**
     * Makes the package manager report an activity for the intent, so the option can be chosen and
     * the app can start it.
     */
    private fun resolvable(main: Activity, intent: Intent) = shadowOf(main.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "media.app"; name = "media.app.Pick" } })

    /** Taps "add photo" and the camera in the list; the camera app writes [photo] where the app asked and returns OK. */
    fun cameraPhoto(main: Activity, addPhoto: View, photo: String = "501") {
        resolvable(main, Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        pick(main, addPhoto, 0)
        // next... takes the request off the queue, so a later call sees only newer requests.
        val request = shadowOf(main).nextStartedActivityForResult ?: error("no camera started")
        // The app names the file to write in EXTRA_OUTPUT; the check pins the file-provider
        // authority it uses.
        val uri = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("ru.telnelor.mrm.media.fileprovider", uri.authority)
        // The file is written into DCIM under the URI's last path segment, which is where the
        // app's provider is expected to map that name.
        File(storage, "DCIM/" + uri.lastPathSegment).writeBytes(File("stubs/server/photos/$photo.png").readBytes())
        // The result carries no data intent, since with EXTRA_OUTPUT the picture is in the file.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    /** Taps "add photo" and the gallery in the list; the gallery returns a picture of its own. */
    /** With [clip] the picker also lists the photo in the clip data, as many pickers do. */
    fun galleryPhoto(main: Activity, addPhoto: View, photo: String = "502", clip: Boolean = false) {
        resolvable(main, Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        pick(main, addPhoto, 1)
        val request = shadowOf(main).nextStartedActivityForResult ?: error("no gallery started")
        // A temporary file outside the app's storage, returned as a file URI in the data field.
        val picked = File.createTempFile("picked", ".png").apply { writeBytes(File("stubs/server/photos/$photo.png").readBytes()) }
        val result = Intent().setData(Uri.fromFile(picked))
        // With clip the same URI also appears in clipData; in the filling test, a camera photo
        // plus a gallery photo with clip still count 2, so the duplicate URI is not added a third
        // time.
        if (clip) result.clipData = ClipData.newRawUri("", Uri.fromFile(picked))
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result)
    }

    /**
     * Waits for an AlertDialog listing exactly two entries, clicks entry item (the callers pass 0
     * for the camera and 1 for the gallery), then waits until an activity for result is queued;
     * peek leaves it on the queue for the caller.
     */
    private fun pick(main: Activity, addPhoto: View, item: Int) {
        addPhoto.performClick()
        Host.waitFor(15_000) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.listView?.childCount == 2 } == true }
        val list = alert().listView
        list.performItemClick(list.getChildAt(item), item, item.toLong())
        Host.waitFor(15_000) { shadowOf(main).peekNextStartedActivityForResult() != null }
    }
}

/** The checklist jobs, each from the menu, as user sokolova.ei (stores 1001-1006) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class ChecklistFlowTest {
    /**
     * Mounted before every test because the photo steps write into it.
     */
    @Before
    fun storage() = Ck.mountStorage()

    @Test
    fun storesOfTodayAndAllShowLastVisitAndPlanAndSearchOpensTheStore() {
        val main = AppDriver.loginToMain()
        // Start of today in local time, in seconds; milliseconds are not reset, but the integer
        // division drops them.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis / 1000
        // A plan today for store 1002, which the list labels №15.
        io { Ck.app.get<PlanRepository>().insertToCache(listOf(Plan(1002, midnight))) }
        val stores = AppDriver.open(main, main.findViewById(R.id.textViewChecklist), StoreListFragment::class.java)
        val list = Ck.rv(stores, R.id.recyclerViewStores)
        // The list opens on today's stores, and only 1002 has a plan today, hence a single row.
        assertTrue(Host.waitFor(15_000) { list.adapter?.itemCount == 1 })
        assertTrue(Ck.texts(Ck.row(list, "№15")).contains("План: СЕГОДНЯ"))

        stores.requireView().findViewById<View>(R.id.buttonAll).performClick()
        assertTrue(Host.waitFor(15_000) { list.adapter?.itemCount == 6 })
        val store = Ck.texts(Ck.row(list, "№12"))
        assertTrue(store, store.contains("СУПЕРМАРКЕТ | ТУЛА | УЛ. СОВЕТСКАЯ, 47") && store.contains("Ежедневный обход магазина") && store.contains("Проверок: "))
        assertTrue(Ck.texts(Ck.row(list, "№15")).contains("План: СЕГОДНЯ"))

        // The query is typed but not submitted (false), so the filtering comes from the text
        // change alone.
        Ck.searchView(main).setQuery("гм", false)
        assertTrue(Host.waitFor(15_000) { list.adapter?.itemCount == 1 })
        val select = AppDriver.open(main, Ck.row(list, "Продукты Рядом ГМ Тула"), SelectFragment::class.java)
        assertTrue(Host.waitFor(15_000) { AppDriver.texts(main).contains("Продукты Рядом ГМ Тула, Тула, ул. Пролетарская, 2") })
        assertEquals(1003L, select.requireArguments().getLong(SelectFragment.STORE_ID_KEY))
    }

    @Test
    fun choosingAChecklistStartsItAndChoosingItAgainResumesIt() {
        val main = AppDriver.loginToMain()
        val select = Ck.select(main, "№21")
        val list = Ck.rv(select, R.id.recyclerViewChecklists)
        Ck.row(list, "Аудит")
        // Groups start closed: the Аудит group row is listed while a checklist from the operations
        // group is not.
        assertFalse(AppDriver.texts(main).contains("Ежедневный обход магазина"))
        Ck.row(list, "Операционные проверки").performClick()
        assertTrue(Ck.texts(Ck.row(list, "Ежедневный обход магазина")).contains("Блоков: 4, вопросов: 8"))

        // Starting the checklist records a run, which the choice list then marks as being filled
        // when the user comes back.
        val first = Ck.start(main, select, "Операционные проверки", "Контроль свежей продукции")
        assertTrue(AppDriver.texts(main).any { it.startsWith("1. Фреш-отдел") })
        val again = Ck.back(main, SelectFragment::class.java)
        assertTrue(Ck.texts(Ck.choice(again, "Операционные проверки", "Контроль свежей продукции")).contains("Заполняется | Блоков: 3"))
        val resumed = Ck.start(main, again, "Операционные проверки", "Контроль свежей продукции")
        // Equal start times show that the second opening resumed the first run, and a single
        // unfinished checklist shows no second run was created.
        assertEquals(Ck.startTime(first), Ck.startTime(resumed))
        assertEquals(1, io { Ck.app.get<ChecklistRepository>().getNotFilledChecklists() }.size)
    }

    @Test
    fun fillingAnswersWithCommandsPhotosAndDirectorAnswers() {
        val main = AppDriver.loginToMain()
        // Store №12 is store 1001 in the repository lookup below, with checklist 11.
        val q = Ck.questions(main, "№12", "Ежедневный обход магазина")
        val list = Ck.rv(q, R.id.recyclerViewQuestionsAndAnswers)
        // A location row sits among the question rows.
        assertNotNull(rows(list).firstOrNull { it.findViewById<View>(R.id.locationDetectorTitleTextView) != null })
        Ck.answer(q, "1. Вход", "Входная группа", yes = true)
        val no = Ck.answer(q, "1. Вход", "При очереди", yes = false)
        assertTrue(Ck.texts(no).contains("Ответ директора: Да"))
        no.findViewById<TextView>(R.id.editTextCommandText).text = "Открыть вторую кассу"
        // The three-day limit toggle sets the command's limitation to 3, which the repository
        // lookup below confirms.
        no.findViewById<View>(R.id.toggleButtonLimitThree).performClick()
        // The block's counts after one yes, one no and one unanswered question, with one command.
        assertTrue(Host.waitFor(15_000) { Ck.texts(Ck.row(list, "1. Вход")).contains("Да: 1, нет: 1, без ответа: 1 | Команд: 1") })
        // The command of question 1102 in this run, looked up by the run's start time.
        val command = io { Ck.app.get<ChecklistsAnswerRepository>().getCachedCommandBy(1001, 11, Ck.startTime(q), 1102)!! }
        assertEquals("Открыть вторую кассу" to 3, command.textCommand to command.limitation)

        // First a camera photo, then a gallery photo with clip on the same question, which should
        // give 2 photos in all.
        Ck.cameraPhoto(main, Ck.question(q, "1. Вход", "При очереди").findViewById(R.id.imageViewAddPhoto), "501")
        Ck.galleryPhoto(main, Ck.question(q, "1. Вход", "При очереди").findViewById(R.id.imageViewAddPhoto), "502", clip = true)
        // Takes a function rather than a view, so the row is found again on each poll in case the
        // list rebinds it while photos are added.
        fun count(row: () -> View) = Host.waitFor(15_000) { row().findViewById<TextView>(R.id.textViewCountAddedPhotos).text.toString() == "2" }
        assertTrue(count { Ck.question(q, "1. Вход", "При очереди") })
        Ck.question(q, "1. Вход", "При очереди").findViewById<View>(R.id.imageViewCollectedPhotos).performClick()
        val photos = Ck.screen(main, AnswerCommandImagesFragment::class.java)
        // Both photos appear as pages in the viewer.
        assertTrue(Host.waitFor(15_000) { photos.requireView().findViewById<ViewPager>(R.id.viewPager).adapter?.count == 2 })

        val back = Ck.back(main, QuestionsFragment::class.java)
        Ck.question(back, "2. Торговый", "Полки заполнены").findViewById<View>(R.id.imageViewBadWay).performClick()
        Ck.screen(main, ViewImagesQuestionFragment::class.java)
        val q2 = Ck.back(main, QuestionsFragment::class.java)
        val list2 = Ck.rv(q2, R.id.recyclerViewQuestionsAndAnswers)
        Ck.row(list2, "Дополнительные команды").performClick()
        Ck.row(list2, "Добавить команду").findViewById<View>(R.id.buttonCreateCommand).performClick()
        assertTrue(Host.waitFor(15_000) { Ck.texts(Ck.row(list2, "Дополнительные команды")).contains("Команд: 1") })
        // The new command's row is told apart from answer rows by having toggleButtonLimitSeven
        // but no toggleButtonYes.
        val extra = rows(list2).first { it.findViewById<View>(R.id.toggleButtonLimitSeven) != null && it.findViewById<View>(R.id.toggleButtonYes) == null }
        extra.findViewById<TextView>(R.id.editTextCommandText).text = "Выложить акционный товар"
        extra.findViewById<View>(R.id.toggleButtonLimitSeven).performClick()
        Ck.cameraPhoto(main, extra.findViewById(R.id.imageViewAddPhoto), "503")
        // Found again by its new text, since the row may be rebound after the camera result.
        Ck.galleryPhoto(main, Ck.row(list2, "Выложить акционный товар").findViewById(R.id.imageViewAddPhoto), "504")
        assertTrue(count { Ck.row(list2, "Выложить акционный товар") })
        Ck.row(list2, "Выложить акционный товар").findViewById<View>(R.id.imageViewCollectedPhotos).performClick()
        val commandPhotos = Ck.screen(main, ComplementaryCommandImagesFragment::class.java)
        assertTrue(Host.waitFor(15_000) { commandPhotos.requireView().findViewById<ViewPager>(R.id.viewPager).adapter?.count == 2 })
    }

    @Test
    fun completingSavesTheChecklistForSendingAndTheConfirmationLeadsBack() {
        val main = AppDriver.loginToMain()
        // Store №24 is store 1005 in the lookup below, with checklist 12.
        val q = Ck.questions(main, "№24", "Контроль свежей продукции")
        Ck.answer(q, "1. Фреш-отдел", "На полках нет товара", yes = true)
        Ck.answer(q, "1. Фреш-отдел", "Температура в холодильных", yes = true)
        q.requireView().findViewById<View>(R.id.buttonChecklistComplete).performClick()
        val confirm = Ck.screen(main, ChecklistConfirmFragment::class.java)
        // The confirmation screen asks for a location.
        assertTrue(Host.waitFor(15_000) { AppDriver.texts(main).contains("Нужно местоположение") })
        val status = io { Ck.app.get<ChecklistRepository>().getChecklistStatus(Ck.startTime(q), 1005, 12)!! }
        // Completing sets status 40 and a finish time; the run stays stored locally for sending.
        assertEquals(40, status.status)
        assertTrue(status.finishTime > 0)
        // Completion also starts LocationService.
        assertEquals(LocationService::class.java.name, shadowOf(Ck.app).nextStartedService?.component?.className)
        // The confirmation's button leads back to the checklist choice.
        AppDriver.open(main, confirm.requireView().findViewById(R.id.textViewButtonToChecklists), SelectFragment::class.java)
    }

    @Test
    fun unfinishedChecklistsAreListedSearchedResumedAndDeleted() {
        val main = AppDriver.loginToMain()
        // Leaves two checklists unfinished in two stores, backing out to the menu each time; the
        // menu then shows its unfinished-checklists button.
        val first = Ck.questions(main, "№15", "Ежедневный обход магазина")
        Ck.back(main, SelectFragment::class.java)
        Ck.back(main, StoreListFragment::class.java)
        Ck.back(main, MenuFragment::class.java)
        Ck.questions(main, "№27", "Контроль свежей продукции")
        Ck.back(main, SelectFragment::class.java)
        Ck.back(main, StoreListFragment::class.java)
        val menu = Ck.back(main, MenuFragment::class.java)
        val button = menu.requireView().findViewById<View>(R.id.buttonNotFilledChecklists)
        assertTrue(Host.waitFor(15_000) { button.visibility == View.VISIBLE })

        val fill = AppDriver.open(main, button, ChecklistsForFillFragment::class.java)
        val list = Ck.rv(fill, R.id.recyclerViewChecklists)
        assertTrue(Host.waitFor(15_000) { list.adapter?.itemCount == 2 })
        // A street-name query leaves one of the two rows.
        Ck.searchView(main).setQuery("Ленина", false)
        assertTrue(Host.waitFor(15_000) { list.adapter?.itemCount == 1 })
        val resumed = AppDriver.open(main, Ck.row(list, "Ежедневный обход магазина"), QuestionsFragment::class.java)
        assertEquals(Ck.startTime(first), Ck.startTime(resumed))

        val back = Ck.back(main, ChecklistsForFillFragment::class.java)
        val list2 = Ck.rv(back, R.id.recyclerViewChecklists)
        Ck.row(list2, "Контроль свежей продукции").findViewById<View>(R.id.cancelButton).performClick()
        // The negative button keeps the checklist, so two rows remain.
        Ck.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.waitFor(500)
        assertEquals(2, list2.adapter?.itemCount)
        Ck.row(list2, "Контроль свежей продукции").findViewById<View>(R.id.cancelButton).performClick()
        // Confirming deletes it; the one unfinished checklist left belongs to store 1002, the №15
        // run opened first.
        Ck.confirm()
        assertTrue(Host.waitFor(15_000) { list2.adapter?.itemCount == 1 })
        assertEquals(listOf(1002L), io { Ck.app.get<ChecklistRepository>().getNotFilledChecklists() }.map { it.storeId })
    }

    @Test
    fun commandsOfTheStoreOpenFromTheQuestionsMenu() {
        val main = AppDriver.loginToMain()
        Ck.questions(main, "№21", "Ежедневный обход магазина")
        // Opens the store's commands from the options menu of the questions screen.
        shadowOf(main).clickMenuItem(R.id.command)
        val commands = Ck.screen(main, CommandListFragment::class.java)
        val list = Ck.rv(commands, R.id.recyclerViewCommands)
        // Each command is listed under its store and checklist, with its block and question, and
        // its state (Выполнена or Просрочена).
        assertTrue(Ck.texts(Ck.row(list, "Продукты Рядом №21")).contains("Ежедневный обход магазина"))
        val done = Ck.texts(Ck.row(list, "Организовать уборку входной группы"))
        assertTrue(done, done.contains("Вход и прикассовая зона: Входная группа чистая") && done.contains("Выполнена"))
        val late = Ck.texts(Ck.row(list, "Заполнить пустоты на полках бакалеи"))
        assertTrue(late, late.contains("Торговый зал: Полки заполнены") && late.contains("Просрочена"))
    }
}

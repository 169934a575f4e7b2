/*
 * Drives the checklist screens under Robolectric: each test logs in through AppDriver, opens a
 * questions screen through the Ck helpers, clicks real views, and checks both what the views show
 * and what the checklist repositories store. Saves land asynchronously, so conditions are polled
 * with Host.waitFor for up to 15 seconds before they are asserted. Storage is mounted before every
 * test. The 6000dp-tall qualifier lets a RecyclerView lay out far more rows at once.
 */
package ru.telnelor.mrm.feature.checklist

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.config.Config as AppConfig
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmFragment
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragment
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.testing.AppDriver.io
import ru.telnelor.mrm.testing.AppDriver.rows
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import java.io.File

/** The rules the checklist jobs rest on, as user sokolova.ei against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class ChecklistRulesTest {
    /**
     * These getters resolve from Koin on every access rather than once, so they return the
     * instances the app holds after login.
     */
    private val answers get() = Ck.app.get<ChecklistsAnswerRepository>()
    private val checklists get() = Ck.app.get<ChecklistRepository>()
    /**
     * Unix seconds are read fresh on each access, with integer division dropping the milliseconds.
     * Expected expiry times therefore drift slightly from the app's own clock, and the 5.0
     * tolerance used below absorbs that drift.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun storage() = Ck.mountStorage()

    /**
     * Completing with two required questions unanswered shows an alert counting them, then the up
     * and down jump buttons walk between just those two. Answering both lets completion through to
     * the confirmation screen.
     */
    @Test
    fun validationFlagsOnlyUnansweredRequiredQuestionsAndJumpsToThem() {
        val main = AppDriver.loginToMain()
        val q = Ck.questions(main, "№15", "Аудит службы качества", group = "Аудит")
        val list = Ck.rv(q, R.id.recyclerViewQuestionsAndAnswers)
        val up = q.requireView().findViewById<View>(R.id.buttonJumpUp)
        val down = q.requireView().findViewById<View>(R.id.buttonJumpDown)
        q.requireView().findViewById<View>(R.id.buttonChecklistComplete).performClick()
        // The jump container is awaited first because it only turns visible once validation has
        // failed; the alert is read after that.
        Host.waitFor(15_000) { q.requireView().findViewById<View>(R.id.buttonJumpContainer).visibility == View.VISIBLE }
        val message = Ck.alert().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.contains("без ответа 2*"))

        // After the alert is dismissed, the first flagged question is in view. With two questions
        // flagged, up is off at the first and down is off at the last.
        Ck.confirm()
        Ck.row(list, "Цена на полке совпадает")
        assertFalse(up.isEnabled)
        assertTrue(down.isEnabled)
        down.performClick()
        Ck.row(list, "Медицинские книжки")
        assertTrue(up.isEnabled)
        assertFalse(down.isEnabled)

        // Opening a block by hand closes both blocks the jumps opened.
        Ck.row(list, "4. Склад").performClick()
        Ck.row(list, "Уборочный инвентарь")
        val shown = Host.visibleTexts(list).joinToString()
        assertFalse(shown, shown.contains("Цена на полке") || shown.contains("Медицинские книжки"))

        // A block's filled mark is expected to appear only once its flagged question is answered,
        // which is why it is false for block 2 before the answer below.
        fun filled(block: String) = Ck.row(list, block).findViewById<View>(R.id.imageViewBlockFilled).visibility == View.VISIBLE
        assertFalse(filled("2. Торговый"))
        Ck.answer(q, "2. Торговый", "Цена на полке", yes = true)
        assertTrue(Host.waitFor(15_000) { filled("2. Торговый") })
        Ck.answer(q, "5. Персонал", "Медицинские книжки", yes = true)
        // With both flagged questions answered, the same button opens the confirmation screen
        // instead of raising the alert again.
        q.requireView().findViewById<View>(R.id.buttonChecklistComplete).performClick()
        val confirm = Ck.screen(main, ChecklistConfirmFragment::class.java)
        // The stores button leads back to the store list the checklist was opened from.
        AppDriver.open(main, confirm.requireView().findViewById(R.id.textViewButtonToStores), StoreListFragment::class.java)
    }

    /**
     * A "no" answer stores a command with limitation 1. Picking the seven toggle raises it to 7.
     * Deleting removes it, the create button restores limitation 1, and a "yes" answer removes it
     * again.
     */
    @Test
    fun aNoAnswerCarriesACommandWithADayLimitOfOneToSevenUntilDeletedOrAnsweredYes() {
        val main = AppDriver.loginToMain()
        val q = Ck.questions(main, "№24", "Ежедневный обход магазина")
        // The lookup keys stay the same throughout, so null means no command is stored for this
        // question.
        fun command() = io { answers.getCachedCommandBy(1005, 11, Ck.startTime(q), 1103) }
        val row = Ck.answer(q, "1. Вход", "Ценники в прикассовой", yes = false)
        assertTrue(row.findViewById<CompoundButton>(R.id.toggleButtonLimitOne).isChecked)
        // One day is 86 400 s. If now is 1 000 000, expiredTime must be within 5 of 1 086 400.
        command()!!.let { assertEquals(1, it.limitation); assertEquals(now + 86_400.0, it.expiredTime.toDouble(), 5.0) }

        row.findViewById<View>(R.id.toggleButtonLimitSeven).performClick()
        assertTrue(Host.waitFor(15_000) { command()?.limitation == 7 })
        // Seven days is 7 × 86 400 = 604 800 s from now.
        assertEquals(now + 7 * 86_400.0, command()!!.expiredTime.toDouble(), 5.0)

        Ck.question(q, "1. Вход", "Ценники в прикассовой").findViewById<View>(R.id.imageViewDelete).performClick()
        Ck.confirm()
        assertTrue(Host.waitFor(15_000) { command() == null })
        // The create button is awaited enabled before the click because it is only expected on
        // once the deletion has been applied.
        val again = Ck.question(q, "1. Вход", "Ценники в прикассовой").findViewById<View>(R.id.buttonCreateCommand)
        assertTrue(Host.waitFor(15_000) { again.isEnabled })
        again.performClick()
        assertTrue(Host.waitFor(15_000) { command()?.limitation == 1 })

        // Switching the same question to "yes" is expected to drop its command.
        Ck.answer(q, "1. Вход", "Ценники в прикассовой", yes = true)
        assertTrue(Host.waitFor(15_000) { command() == null })
    }

    /**
     * Two camera photos on one answer each get a stored row and a file. Each gallery deletion
     * removes one row and its file. Deleting the last photo returns to the questions screen and
     * hides the photos icon.
     */
    @Test
    fun deletingPhotosRemovesTheirFilesAndTheLastOneClosesTheGallery() {
        val main = AppDriver.loginToMain()
        val q = Ck.questions(main, "ГМ Тула", "Ежедневный обход магазина")
        Ck.answer(q, "1. Вход", "Входная группа", yes = false)
        Ck.cameraPhoto(main, Ck.question(q, "1. Вход", "Входная группа").findViewById(R.id.imageViewAddPhoto), "501")
        Ck.cameraPhoto(main, Ck.question(q, "1. Вход", "Входная группа").findViewById(R.id.imageViewAddPhoto), "502")
        fun photos() = io { answers.getAnswersPhotosBy(Ck.startTime(q), 1003, 11, 1101) }
        fun guid() = io { answers.getAnswerForQuestion(Ck.startTime(q), 1003, 11, 1101)!!.guid }
        assertTrue(Host.waitFor(15_000) { photos().size == 2 })
        // The File objects are captured before any deletion, so their existence can still be
        // checked after the rows are gone.
        val files = photos().map { File(it.path) }
        assertEquals(2, files.count { it.exists() })
        assertNotNull(guid())

        Ck.question(q, "1. Вход", "Входная группа").findViewById<View>(R.id.imageViewCollectedPhotos).performClick()
        val gallery = Ck.screen(main, AnswerCommandImagesFragment::class.java)
        val pager = gallery.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertTrue(Host.waitFor(15_000) { pager.adapter?.count == 2 })
        shadowOf(main).clickMenuItem(R.id.deleteImage)
        Ck.confirm()
        assertTrue(Host.waitFor(15_000) { photos().size == 1 && pager.adapter?.count == 1 })
        // The first deletion removes the photo on the pager's current page, the first of the two,
        // and keeps the other file.
        assertEquals(listOf(false, true), files.map { it.exists() })
        assertNotNull(guid())

        shadowOf(main).clickMenuItem(R.id.deleteImage)
        Ck.confirm()
        val back = Ck.screen(main, QuestionsFragment::class.java)
        assertTrue(photos().isEmpty() && files.none { it.exists() })
        // The answer row itself remains, since the !! would throw otherwise, but its guid is
        // cleared once no photo is left.
        assertNull(guid())
        val row = Ck.question(back, "1. Вход", "Входная группа")
        assertTrue(Host.waitFor(15_000) { row.findViewById<View>(R.id.imageViewCollectedPhotos).visibility == View.GONE })
    }

    /**
     * Going back and starting the same checklist resumes the same run. The block summary, the
     * toggles and the command text come back, and a later answer leaves firstAnswerTime unchanged.
     */
    @Test
    fun aResumedChecklistKeepsItsAnswersCommandsAndFirstAnswerTime() {
        val main = AppDriver.loginToMain()
        val q = Ck.questions(main, "№21", "Контроль свежей продукции")
        Ck.answer(q, "1. Фреш-отдел", "На полках нет товара", yes = true)
        Ck.answer(q, "1. Фреш-отдел", "Овощи и фрукты", yes = false).findViewById<TextView>(R.id.editTextCommandText).text = "Перебрать овощи"
        Host.waitFor(1_000)
        val first = io { checklists.getChecklistStatus(Ck.startTime(q), 1004, 12)!! }.firstAnswerTime

        val select = Ck.back(main, SelectFragment::class.java)
        val resumed = Ck.start(main, select, "Операционные проверки", "Контроль свежей продукции")
        assertEquals(Ck.startTime(q), Ck.startTime(resumed))
        assertTrue(Ck.texts(Ck.row(Ck.rv(resumed, R.id.recyclerViewQuestionsAndAnswers), "1. Фреш-отдел")).contains("Да: 1, нет: 1, без ответа: 2 | Команд: 1"))
        assertTrue(Ck.question(resumed, "1. Фреш-отдел", "На полках нет товара").findViewById<CompoundButton>(R.id.toggleButtonYes).isChecked)
        val no = Ck.question(resumed, "1. Фреш-отдел", "Овощи и фрукты")
        assertTrue(no.findViewById<CompoundButton>(R.id.toggleButtonNo).isChecked)
        assertEquals("Перебрать овощи", no.findViewById<TextView>(R.id.editTextCommandText).text.toString())

        // Sleeping past one second means a new answer would carry a later Unix-seconds time.
        // Equality therefore shows firstAnswerTime is not overwritten.
        Thread.sleep(1_100)
        Ck.answer(resumed, "1. Фреш-отдел", "Весовые ценники", yes = true)
        assertEquals(first, io { checklists.getChecklistStatus(Ck.startTime(q), 1004, 12)!! }.firstAnswerTime)
    }

    @Test
    fun theFirstAnswerTakesTheStartPlaceFromAFixOfTheLastThreeMinutes() {
        val main = AppDriver.loginToMain()
        val q = Ck.questions(main, "№27", "Ежедневный обход магазина")
        // The fix is stamped now, which is inside the three-minute window when the first answer
        // arrives.
        io { Ck.app.get<UserLocationRepository>().insert(UserLocation(now, 54.5061, 37.0695, "gps", 10f)) }
        Ck.answer(q, "1. Вход", "Входная группа", yes = true)
        val status = io { checklists.getChecklistStatus(Ck.startTime(q), 1006, 11)!! }
        assertEquals(54.5061 to 37.0695, status.startLat to status.startLong)
        // locationFromDb stays false even though the coordinates match the stored fix.
        assertFalse(status.locationFromDb)
    }

    @Test
    fun theLocationDetectorColoursTheDistanceFromTheNewestFix() {
        val main = AppDriver.loginToMain()
        io {
            // The older fix, 120 s back, lies far from the newer one, 10 s back. Green is
            // expected, so the distance must come from the newest fix.
            Ck.app.get<UserLocationRepository>().insert(UserLocation(now - 120, 55.7500, 37.6200, "gps", 10f))
            Ck.app.get<UserLocationRepository>().insert(UserLocation(now - 10, 54.2051, 37.6401, "gps", 10f))
        }
        val q = Ck.questions(main, "ГМ Тула", "Ежедневный обход магазина")
        // firstNotNullOf throws if no laid-out row carries the detector title.
        val title = rows(Ck.rv(q, R.id.recyclerViewQuestionsAndAnswers))
            .firstNotNullOf { it.findViewById<TextView>(R.id.locationDetectorTitleTextView) }
        assertEquals(ContextCompat.getColor(main, R.color.green), title.currentTextColor)
    }

    @Test
    fun directorAnswersShowOnlyWhenTheConfigAsksForThem() {
        val main = AppDriver.loginToMain()
        // The config is saved before the questions screen is opened, so the screen is built with
        // showAnswerDirector already off.
        Ck.app.get<SettingsRepository>().saveConfig(AppConfig().apply { showAnswerDirector = false })
        val q = Ck.questions(main, "№12", "Ежедневный обход магазина")
        assertEquals(View.GONE, Ck.question(q, "1. Вход", "Входная группа").findViewById<View>(R.id.directorLayout).visibility)
    }

    @Test
    fun theConfirmationTellsNotSentSentAndPhotosPending() {
        val main = AppDriver.loginToMain()
        // Each pair is a status code and the expected confirmation text: 50 gives not sent, 100
        // gives sent with photos pending, and 110 gives sent.
        for ((status, says) in listOf(50 to "Чек-лист не отправлен | Чек-лист сохранён на устройстве и будет отправлен, когда появится связь с сервером. Отправка повторяется в течение 7 дн.",
                100 to "Чек-лист отправлен | Фотографии будут отправлены позже", 110 to "Чек-лист отправлен | К чек-листам")) {
            // The start time is now minus the status, for example now − 50, so each inserted
            // status row gets its own start time.
            val checklist = ChecklistStatus(now - status, 1001, 11, status).apply { finishTime = now }
            io { checklists.insertChecklistStatus(checklist) }
            AppRouter.showChecklistConfirm(main, R.id.frameLayout, checklist.startTime, 1001, 11)
            assertTrue(says, Host.waitFor(15_000) { Ck.texts(main.findViewById(R.id.frameLayout)).contains(says) })
        }
    }
}

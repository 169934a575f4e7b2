/*
 * Covers the manual screen and the image viewers. The manual PDF is downloaded into cacheDir on
 * first open, the cached copy is reused on reopen, a pull to refresh downloads it again, and a
 * failed download shows an error dialog that a later pull recovers from. The viewers page through
 * local PNGs and server URLs, mark a missing photo with an error view, and save the current image
 * to the public Pictures folder with a toast telling whether it worked. Helpers poll with
 * Host.waitFor and trigger the refresh by calling SwipeRefreshLayout's private listener through
 * reflection.
 */
package ru.telnelor.mrm.feature.instruction

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import host.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesQuestionFragment
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.MediaSource
import ru.telnelor.mrm.toolkit.android.viewimages.MediaType
import java.io.File
import java.io.FileOutputStream

/** The manual (menu -> Instruction) and the image viewers the question screens open. */
@RunWith(RobolectricTestRunner::class)
class InstructionAndImagesTest {
    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The expected manual bytes, read relative to the test working directory.
     */
    private val served = File("stubs/server/instruction_v1.pdf").readBytes()

    @Test
    fun manualIsDownloadedOnceIntoTheCacheAndAgainOnPull() {
        val main = AppDriver.loginToMain()
        // The cache file name matches the served file, and the download tests compare its bytes
        // with it.
        val cached = File(app.cacheDir, "instruction_v1.pdf")
        openManual(main)
        // Both conditions are polled together, since the view may show the file before the cache
        // file is complete.
        assertTrue(Host.waitFor(10_000) { pdfShown(main) && cached.isFile })
        assertArrayEquals(served, cached.readBytes())

        // Opened again: the cached copy is shown as it is, nothing is downloaded.
        cached.writeBytes(byteArrayOf(1, 2, 3))
        main.onBackPressed()
        assertTrue(Host.waitFor(15_000) { AppDriver.screen(main) is MenuFragment })
        openManual(main)
        assertTrue(Host.waitFor(15_000) { pdfShown(main) && !refreshing(main) })
        // The reopen left the cache file unchanged.
        assertArrayEquals(byteArrayOf(1, 2, 3), cached.readBytes())

        // A pull downloads again and overwrites the three bytes with the served content.
        pull(main)
        assertTrue(Host.waitFor(10_000) { cached.readBytes().contentEquals(served) && !refreshing(main) })
    }

    @Test
    fun failedManualDownloadShowsTheErrorDialogAndPullTriesAgain() {
        val main = AppDriver.loginToMain()
        try {
            // Adding a path the server does not serve makes the next download fail.
            System.setProperty("mrm.server.url", Host.server.url() + "missing/")   // the server answers 404
            openManual(main)
            assertTrue(Host.waitFor(10_000) { errorShown() && !refreshing(main) })
            assertFalse(pdfShown(main))
        } finally {
            Host.server   // points the app at the server again
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        // After the error is dismissed and the server is reachable again, a pull retries and
        // succeeds.
        pull(main)
        assertTrue(Host.waitFor(10_000) { pdfShown(main) && !refreshing(main) })
        // The retried download leaves a full copy in the cache.
        assertArrayEquals(served, File(app.cacheDir, "instruction_v1.pdf").readBytes())
    }

    @Test
    fun imagesPageThroughLocalFilesAndServerPhotosWithAnErrorMarkForMissingOnes() {
        val main = AppDriver.loginToMain()
        // Two solid-colour 40×30 PNGs written into filesDir.
        val files = listOf(Color.RED, Color.BLUE).mapIndexed { i, color -> png(File(app.filesDir, "answer$i.png"), color) }
        AppRouter.showImages(main, R.id.frameLayout, files.map { MediaContent(MediaType.IMAGE, MediaSource.PATH, it.path) })
        var pager = pagerOf(main, ViewImagesFragment::class.java)
        assertEquals(2, pager.adapter!!.count)
        // Pages are found by a tag equal to their position; a non-null drawable means the image
        // has loaded.
        assertTrue(Host.waitFor(10_000) { page(pager, 0)?.findViewById<ImageView>(R.id.touchImageView)?.drawable != null })
        // Moving to page 1 brings that page into the pager, so it loads too.
        pager.currentItem = 1
        assertTrue(Host.waitFor(10_000) { page(pager, 1)?.findViewById<ImageView>(R.id.touchImageView)?.drawable != null })

        // Server photos as the question screens pass them: one that exists, one that doesn't.
        AppRouter.showQuestionImages(main, R.id.frameLayout, listOf(photoUrl(501), photoUrl(999_999)).map {
            MediaContent(MediaType.IMAGE, MediaSource.URL, it)
        })
        pager = pagerOf(main, ViewImagesQuestionFragment::class.java)
        // shows requires the image view to be the only visible one of the three state views.
        assertTrue(Host.waitFor(10_000) { shows(page(pager, 0), R.id.touchImageView) })
        assertTrue(page(pager, 0)!!.findViewById<ImageView>(R.id.touchImageView).drawable != null)
        pager.currentItem = 1
        // A photo the server lacks ends with only the error view visible.
        assertTrue(Host.waitFor(10_000) { shows(page(pager, 1), R.id.imageViewError) })
    }

    @Test
    fun questionViewerSavesTheImageToTheGalleryAndTellsWhetherItWorked() {
        val main = AppDriver.loginToMain()
        AppRouter.showQuestionImages(main, R.id.frameLayout, listOf(photoUrl(502), photoUrl(999_999)).map {
            MediaContent(MediaType.IMAGE, MediaSource.URL, it)
        })
        val pager = pagerOf(main, ViewImagesQuestionFragment::class.java)
        // Saved images go to a folder named like this under the public Pictures directory.
        val gallery = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "telnelor")

        save(main)
        // Other toasts (the connection watcher's) may come between: look for this one among all.
        assertTrue(Host.waitFor(10_000) { ShadowToast.showedToast(app.getString(R.string.checklist_question_viewimage_fragment_save_success)) })
        // Exactly one non-empty file with this prefix exists after the first save.
        assertEquals(1, gallery.listFiles()!!.count { it.name.startsWith("JPEG_telnelor_") && it.length() > 0 })

        // Clears recorded toasts so the next check only sees toasts shown after this point.
        ShadowToast.reset()
        pager.currentItem = 1
        save(main)
        // Other toasts (the connection watcher's) may come between: look for this one among all.
        assertTrue(Host.waitFor(10_000) { ShadowToast.showedToast(app.getString(R.string.checklist_question_viewimage_fragment_save_failed)) })
        // Counting every file in the folder: a failed save adds nothing, so the one from the first
        // save remains.
        assertEquals(1, gallery.listFiles()!!.size)
    }

    // ---- helpers -------------------------------------------------------------------------------

    private fun openManual(main: MainActivity) =
        AppDriver.open(main, main.findViewById(R.id.textViewInstruction), InstructionFragment::class.java)

    /** The PDF view (a stand-in) shows the name of the file it loaded. */
    private fun pdfShown(main: MainActivity) =
        main.findViewById<TextView>(R.id.pdfView)?.text?.toString() == "instruction_v1.pdf"

    /**
     * True while the refresh spinner is shown; the tests wait for it to go false before treating a
     * load as finished.
     */
    private fun refreshing(main: MainActivity) = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing

    /** What a pull down does once the spinner is let go: the layout calls its refresh listener. */
    private fun pull(main: MainActivity) {
        val layout = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // mListener is the layout's private refresh listener; calling onRefresh runs the screen's
        // reload without a touch gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun errorShown(): Boolean {
        // False when no dialog has been shown or the latest one is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return false
        // Counts only a dialog that is still showing and has a non-blank message.
        return dialog.isShowing && dialog.findViewById<TextView>(android.R.id.message)?.text?.isNotBlank() == true
    }

    /** The URL the question screens build for a photo id (QuestionsPresenter.onShowBadOrGoodPhoto). */
    private fun photoUrl(id: Int) =
        String.format(app.get<SettingsRepository>().getQuestionsPhotoUrlPattern(app.get<UserRepository>().getUser()), id)

    /**
     * Fails unless a screen of the given type is on top within 15 s, then returns its pager.
     */
    private fun <T : androidx.fragment.app.Fragment> pagerOf(main: MainActivity, type: Class<T>): ViewPager {
        assertTrue(Host.waitFor(15_000) { type.isInstance(AppDriver.screen(main)) })
        return AppDriver.screen(main)!!.requireView().findViewById(R.id.viewPager)
    }

    /**
     * Null while the page at that position has not been created.
     */
    private fun page(pager: ViewPager, position: Int): View? = pager.findViewWithTag(position)

    /**
     * True only when the given id is the single visible view of the three; a missing page gives
     * false.
     */
    private fun shows(page: View?, id: Int) = page != null &&
        listOf(R.id.touchImageView, R.id.progressBarImage, R.id.imageViewError).all {
            (page.findViewById<View>(it).visibility == View.VISIBLE) == (it == id)
        }

    /**
     * The save item appears only once the viewer has inflated its menu, so the test waits for it
     * first.
     */
    private fun save(main: MainActivity) {
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(Host.waitFor(15_000) { menu.findItem(R.id.saveToGallery) != null })
        // performIdentifierAction returns true only when an item with this id handled the action.
        assertTrue(menu.performIdentifierAction(R.id.saveToGallery, 0))
    }

    private fun png(file: File, color: Int): File {
        // eraseColor fills every pixel with one colour; quality 100 is passed to the PNG encoder.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

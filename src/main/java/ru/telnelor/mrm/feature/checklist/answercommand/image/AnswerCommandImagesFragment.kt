/*
 * Shows an answer's photos in a swipeable pager and lets the user delete the visible one. The
 * caller builds it through newInstance, which stores the answer key in arguments and registers the
 * caller as target. The presenter is created from those arguments and pushes lists into
 * showImages. A delete goes from the options menu through a confirmation dialog to the presenter.
 * Each list that comes back after a delete is reported to the target fragment before the pager is
 * rebuilt or the screen closes.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.ViewImagesAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

private const val ARG_ANSWER_START_TIME = "ARG_ANSWER_START_TIME"
private const val ARG_ANSWER_STORE_ID = "ARG_ANSWER_STORE_ID"
private const val ARG_ANSWER_CHECKLIST_ID = "ARG_ANSWER_CHECKLIST_ID"
private const val ARG_ANSWER_QUESTION_ID = "ARG_ANSWER_QUESTION_ID"

class AnswerCommandImagesFragment : BaseFragment(), AnswerCommandImagesContract.View {

    @InjectPresenter
    lateinit var presenter: AnswerCommandImagesContract.Presenter
    private var adapter: ViewImagesAdapter? = null

    companion object {
        const val TAG = "AnswerCommandImagesFragment"

        @JvmStatic
        fun newInstance(
            targetFragment: BaseFragment,
            requestCode: Int,
            startTime: Long,
            storeId: Long,
            checklistId: Long,
            questionId: Int
        ) = AnswerCommandImagesFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_ANSWER_START_TIME, startTime)
                putLong(ARG_ANSWER_STORE_ID, storeId)
                putLong(ARG_ANSWER_CHECKLIST_ID, checklistId)
                putInt(ARG_ANSWER_QUESTION_ID, questionId)
            }

            // The target receives onActivityResult with this request code whenever a photo is
            // deleted, so it can refresh its own photo state.
            setTargetFragment(targetFragment, requestCode)
        }
    }

    @ProvidePresenter
    fun providePresenter(): AnswerCommandImagesContract.Presenter {
        // Missing arguments are passed on as exception objects instead of values
        return get {
            parametersOf(
                arguments?.getLong(ARG_ANSWER_START_TIME) ?: IllegalArgumentException(),
                arguments?.getLong(ARG_ANSWER_STORE_ID) ?: IllegalArgumentException(),
                arguments?.getLong(ARG_ANSWER_CHECKLIST_ID) ?: IllegalArgumentException(),
                arguments?.getInt(ARG_ANSWER_QUESTION_ID) ?: IllegalArgumentException()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_view_images_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns on the menu that holds the delete action; without it onCreateOptionsMenu is not
        // called.
        setHasOptionsMenu(true)
    }

    override fun showImages(list: List<MediaContent>, afterDelete: Boolean) {
        // After a delete the target is told first, even when the gallery then closes. For example,
        // deleting the only photo gives an empty list, so the result is sent and the back stack is
        // popped.
        if (afterDelete) {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, activity?.intent)
            if (list.isEmpty()) {
                closeGallery()
                return
            }
        }

        // A fresh adapter is built for each list, which resets the pager; the delete dialog reads
        // from this same adapter.
        adapter = ViewImagesAdapter(requireView().findViewById(R.id.viewPager), list)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
    }

    fun closeGallery() {
        // Pops only when a back stack entry exists; otherwise the fragment stays on screen.
        with(fragmentManager) {
            if (this != null && this.backStackEntryCount > 0) {
                this.popBackStack()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.checklist_questioncommand_images_menu_item, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.deleteImage -> {
                showDeleteDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showDeleteDialog() {
        // With no attached activity the dialog cannot be built, so the tap is ignored.
        val activity = activity ?: return

        DialogBuilder(activity)
            .setTitle(getString(R.string.common_dialog_title_delete_photo))
            .setMessage(getString(R.string.common_dialog_message_delete_photo))
            .setPositiveButton(getString(R.string.common_ok)) {
                // The item deleted is the one at the pager's current position in the adapter's
                // list. If showImages has not run yet, the adapter is null and nothing happens.
                adapter?.apply {
                    presenter.onDeleteImage(list[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem])
                }
            }
            .setNegativeButton(getString(R.string.common_cancel))
            .build()
            .show()
    }

}

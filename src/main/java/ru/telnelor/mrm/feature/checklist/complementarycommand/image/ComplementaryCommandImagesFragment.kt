/*
 * Shows a command's photos in a swipeable pager and lets the user delete the one on screen. The
 * presenter is resolved from Koin with the command id taken from the fragment arguments, and it
 * pushes lists through showImages. A delete confirmed in the dialog goes to the presenter. When
 * the next list comes back flagged afterDelete, the fragment reports RESULT_OK to its target
 * fragment so the caller can react to the change.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image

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
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.ViewImagesAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

/**
 * Bundle key written by newInstance and read back when the presenter is provided.
 */
private const val ARG_QUESTIONS_COMMAND_ID = "ARG_QUESTIONS_COMMAND_ID"

class ComplementaryCommandImagesFragment : BaseFragment(),
    ComplementaryCommandImagesContract.View {

    @InjectPresenter
    lateinit var presenter: ComplementaryCommandImagesContract.Presenter

    @ProvidePresenter
    fun providePresenter(): ComplementaryCommandImagesContract.Presenter {
        // Without a command id the exception object itself is passed as the parameter
        return this.getKoin().get {
            // Koin receives either the command id string or an IllegalArgumentException object as
            // its only parameter. No exception is thrown here.
            parametersOf(
                    arguments?.getString(ARG_QUESTIONS_COMMAND_ID)
                            ?: IllegalArgumentException("CommandImagesFragment must have commandId")
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The shared layout must contain the viewPager id that showImages and the delete dialog
        // look up.
        return inflater.inflate(R.layout.common_view_images_fragment, container, false)
    }

    /**
     * Stays null until the first showImages call, and while it is null, confirming a delete does
     * nothing.
     */
    private var adapter: ViewImagesAdapter? = null

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu is never invoked and the delete menu item does
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun showImages(list: MutableList<MediaContent>, afterDelete: Boolean) {
        if (afterDelete) {
            // The target fragment receives the request code given in newInstance, RESULT_OK and
            // the host activity's intent as data.
            this.targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, activity?.intent)
        }

        // A new adapter is built for every list, which resets the pager to show the new contents.
        adapter = ViewImagesAdapter(requireView().findViewById<ViewPager>(R.id.viewPager), list)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.checklist_complementarycommand_images_menu_item, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.deleteImage -> showDeleteDialog()

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showDeleteDialog() {
        val activity = activity ?: return

        DialogBuilder(activity)
                .setTitle(getString(R.string.common_dialog_title_delete_photo))
                .setMessage(getString(R.string.common_dialog_message_delete_photo))
                .setPositiveButton(getString(R.string.common_ok)) {
                    // Deletes the item at the pager's current index in the adapter's list.
                    adapter?.let { presenter.onDeleteImage(it.list[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem]) }
                }
                .setNegativeButton(getString(R.string.common_cancel))
                .build()
                .show()
    }


    companion object {

        const val TAG = "ComplementaryCommandImagesFragment"

        @JvmStatic
        fun newInstance(targetFragment: BaseFragment, requestCode: Int, commandId: String): ComplementaryCommandImagesFragment {
            return ComplementaryCommandImagesFragment()
                    .apply { arguments = Bundle().apply { putString(ARG_QUESTIONS_COMMAND_ID, commandId) } }
                    .apply { setTargetFragment(targetFragment, requestCode) }
        }
    }

}

/*
 * Shows the outcome of a filled checklist and lets the user leave to the checklist list, the store
 * list or the menu. The presenter is built from the start time, store id and checklist id that
 * newInstance puts in the arguments, and it pushes the status back through showChecklistStatus,
 * which swaps the icon and texts. Back presses and both buttons pick a destination by which tagged
 * fragments are still in the fragment manager.
 */
package ru.telnelor.mrm.feature.checklist.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class ChecklistConfirmFragment : BaseFragment(), ChecklistConfirmContract.View {
    @InjectPresenter
    lateinit var presenter: ChecklistConfirmContract.Presenter

    @ProvidePresenter
    fun providePresenter(): ChecklistConfirmContract.Presenter {
        // Pulls the presenter from the dependency container, passing the three argument values in
        // the order newInstance writes them; with no argument bundle the start time becomes -1.
        return get(parameters = {
            parametersOf(
                arguments?.getLong(ARG_START_TIME) ?: -1L,
                arguments?.getLong(ARG_STORE_ID) ?: IllegalArgumentException("QuestionFragment must have storeId"),
                arguments?.getLong(ARG_CHECKLIST_ID) ?: IllegalArgumentException("QuestionFragment must have checklistId")
            )
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.checklist_confirm_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Sets the action bar title on every view creation, before the buttons are wired.
        supportActionBar?.setTitle(getString(R.string.checklist_confirm_fragment_title))
        initButtons()
    }

    override fun showChecklistStatus(status: Int, daysForResend: Int) {
        // Returns without touching the layout when the fragment has no context, since the color
        // lookup below needs one.
        val context = context ?: return
        // Statuses not matched below leave the layout unchanged.
        when (status) {
            // checklist not sent
            ChecklistStatus.IS_READY -> {
                requireView().findViewById<ImageView>(R.id.imageViewConfirm)!!.setImageResource(R.drawable.ic_arrowsexchange_black_24dp)
                requireView().findViewById<TextView>(R.id.textViewTitle)!!.text = getString(R.string.checklist_confirm_fragment_subtitle_checklist_not_sent)
                // daysForResend is passed as a format argument, so the message shows the
                // configured number of days for resending.
                requireView().findViewById<TextView>(R.id.textViewText)!!.text = getString(R.string.checklist_confirm_fragment_text_checklist_not_sent, daysForResend)
            }
            // location is required
            ChecklistStatus.NEED_COORDINATES, ChecklistStatus.TRYING_GET_COORDINATES -> {
                requireView().findViewById<ImageView>(R.id.imageViewConfirm)!!.setImageResource(R.drawable.ic_gps_not_fixed_black_24dp)
                requireView().findViewById<TextView>(R.id.textViewTitle)!!.text = getString(R.string.checklist_confirm_fragment_need_location_title)
                requireView().findViewById<TextView>(R.id.textViewText)!!.text = getString(R.string.checklist_confirm_fragment_need_location_text)
            }
            // checklist sent
            ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND, ChecklistStatus.ALL_WAS_SEND -> {
                requireView().findViewById<ImageView>(R.id.imageViewConfirm)!!.setImageResource(R.drawable.ic_round_check_circle_24)
                requireView().findViewById<ImageView>(R.id.imageViewConfirm)!!.setColorFilter(ContextCompat.getColor(context, R.color.green))
                requireView().findViewById<TextView>(R.id.textViewTitle)!!.text = getString(R.string.checklist_confirm_fragment_subtitle_checklist_sent)
                // Only the partial-send status replaces the body text; for ALL_WAS_SEND the text
                // keeps its current content.
                if (status == ChecklistStatus.ANSWERS_AND_COMMANDS_WAS_SEND) {
                    requireView().findViewById<TextView>(R.id.textViewText)!!.text = getString(R.string.checklist_confirm_fragment_photo_will_be_sent)
                }
            }
        }
    }

    private fun initButtons() {
        // Without a fragment manager neither button gets a click listener.
        val fm = getFragmentManager() ?: return
        requireView().findViewById<TextView>(R.id.textViewButtonToChecklists)!!.setOnClickListener {
            backToChecklists(fm)
        }

        // The stores button is active only while a fragment tagged StoreListFragment exists.
        // INVISIBLE hides it but keeps its space in the layout.
        if (fm.findFragmentByTag("StoreListFragment") != null) {
            requireView().findViewById<TextView>(R.id.textViewButtonToStores)!!.setOnClickListener {
                AppRouter.backToChecklistStores(fm)
            }
        } else {
            requireView().findViewById<TextView>(R.id.textViewButtonToStores)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Consumes the back press by routing like the checklists button; false is returned only when
     * there is no fragment manager to route with.
     */
    override fun onBackPressed(): Boolean {
        val fm = getFragmentManager() ?: return false
        backToChecklists(fm)
        return true
    }

    private fun backToChecklists(fm: FragmentManager) {
        // Checked in order: the selection screen wins over the not-filled list, and the menu is
        // the fallback when neither tag is found.
        if (fm.findFragmentByTag("SelectFragment") != null) {
            AppRouter.backToChecklists(fm)
        } else if (fm.findFragmentByTag("ChecklistsForFillFragment") != null) {
            AppRouter.backToNotFilledChecklists(fm)
        } else {
            AppRouter.backToMenu(fm)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(startTime: Long, storeId: Long, checklistId: Long) = ChecklistConfirmFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_START_TIME, startTime)
                putLong(ARG_STORE_ID, storeId)
                putLong(ARG_CHECKLIST_ID, checklistId)
            }
        }
    }
}

private const val ARG_START_TIME = "ARG_START_TIME"
private const val ARG_STORE_ID = "ARG_STORE_ID"
private const val ARG_CHECKLIST_ID = "ARG_CHECKLIST_ID"

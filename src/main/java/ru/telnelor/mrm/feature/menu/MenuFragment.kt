/*
 * Shows the main menu, routes each item tap to a screen through AppRouter, and renders the
 * commands sent by its Moxy presenter. Views are wired in onViewCreated, and on every onResume the
 * presenter is asked whether unfilled checklists exist; the answer arrives in
 * hasNotFilledChecklists and drives the extra button. Exit runs through the presenter: a tap calls
 * onExitClick, the presenter answers with showExitDialog, a positive answer reaches isPositive and
 * then onExit, and gotoAuth finally opens authorization.
 */
package ru.telnelor.mrm.feature.menu

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.koin.android.ext.android.get
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentAlert
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.ColorUtils
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class MenuFragment : BaseFragment(), MenuContract.View, View.OnClickListener, DialogFragmentAlert.Callback {

    @InjectPresenter
    lateinit var presenter: MenuContract.Presenter

    /**
     * Moxy calls this through the generated binder whenever it needs a presenter instance; the
     * instance is taken from the Koin container rather than being constructed here.
     */
    @ProvidePresenter
    fun providePresenter(): MenuContract.Presenter {
        return this.get<MenuContract.Presenter>()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.menu_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Every menu item shares this fragment as its click listener, and onClick tells the items
     * apart by view id.
     */
    private fun initView() {
        supportActionBar?.title = getString(R.string.menu_fragment_title)
        requireView().findViewById<TextView>(R.id.textViewPlan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textViewChecklist).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textViewHistory).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textViewReport).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textViewNotification).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textViewInstruction).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textViewExit).setOnClickListener(this)

        initMenuText()
    }

    /**
     * Styling is skipped entirely when no activity is attached, because the accent colour is
     * resolved against the activity.
     */
    private fun initMenuText() {
        val activity = activity ?: return
        val color = ColorUtils.getColor(activity, R.color.colorAccent)
        requireView().findViewById<TextView>(R.id.textViewPlan).text = getSpannable(R.string.menu_fragment_title_plan_label, R.string.menu_fragment_title_plan, color)
        requireView().findViewById<TextView>(R.id.textViewChecklist).text = getSpannable(R.string.menu_fragment_title_checklist_label, R.string.menu_fragment_title_checklist, color)
        requireView().findViewById<TextView>(R.id.textViewHistory).text = getSpannable(R.string.menu_fragment_title_history_label, R.string.menu_fragment_title_history, color)
        requireView().findViewById<TextView>(R.id.textViewReport).text = getSpannable(R.string.menu_fragment_title_report_label, R.string.menu_fragment_title_report, color)
        requireView().findViewById<TextView>(R.id.textViewNotification).text = getSpannable(R.string.menu_fragment_title_notification_label, R.string.menu_fragment_title_notification, color)
        requireView().findViewById<TextView>(R.id.textViewInstruction).text = getSpannable(R.string.menu_fragment_title_instruction_label, R.string.menu_fragment_title_instruction, color)
    }

    /**
     * Builds the text "label name" with only the name coloured. For example, a 4-character label
     * and a 6-character name give an 11-character text, with the span covering characters 5 to 11.
     * The span is set on the name alone, so appending it shifts the span to follow the label and
     * the space.
     */
    private fun getSpannable(label: Int, name: Int, color: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(getString(label)).append(" ")
        val name = getString(name)
        val spannableString = SpannableString(name)
        spannableString.setSpan(ForegroundColorSpan(color), 0, name.length, 0)
        return spannableStringBuilder.append(spannableString)
    }

    /**
     * Runs on every resume, so the indicator is refreshed when the user returns from another
     * screen and not only on the first display.
     */
    override fun onResume() {
        super.onResume()
        presenter.onRequestNotFilledChecklists()
    }

    /**
     * The divider and the button are shown or hidden together. A true value sets a new click
     * listener that replaces any earlier one, and a false value removes the listener.
     */
    override fun hasNotFilledChecklists(value: Boolean) {
        if (value) {
            requireView().findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.buttonNotFilledChecklists).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.buttonNotFilledChecklists).setOnClickListener {
                val activity = activity ?: return@setOnClickListener
                AppRouter.showChecklistsForFill(activity, R.id.frameLayout)
            }
        } else {
            requireView().findViewById<View>(R.id.viewDivider).visibility = View.GONE
            requireView().findViewById<Button>(R.id.buttonNotFilledChecklists).visibility = View.GONE
            requireView().findViewById<Button>(R.id.buttonNotFilledChecklists).setOnClickListener(null)
        }
    }

    /**
     * Does nothing when detached from an activity. The positive button opens the location
     * settings, and the negative button has no action of its own here.
     */
    override fun showDialogLocationProvider() {
        val activity = activity
        if (activity != null) {
            DialogBuilder(activity)
                    .setTitle(getString(R.string.menu_fragment_dialog_location_provider_title))
                    .setMessage(getString(R.string.menu_fragment_dialog_location_provider_message))
                    .setNegativeButton(getString(R.string.common_cancel))
                    .setPositiveButton(getString(R.string.common_ok)) { AppRouter.showLocationSettings(activity) }
                    .build()
                    .show()
        }
    }

    /**
     * A click is ignored when no activity is attached, since every route needs one, and a click
     * whose id matches none of the branches does nothing.
     */
    override fun onClick(v: View?) {
        val activity = activity ?: return
        when (v?.id) {
            // Each branch key is the id of the view found by that resource id, so it equals the
            // resource id. requireView throws if the fragment's view no longer exists.
            requireView().findViewById<TextView>(R.id.textViewPlan).id -> {
                AppRouter.showPlansCalendar(activity, R.id.frameLayout)
            }
            requireView().findViewById<TextView>(R.id.textViewChecklist).id -> {
                AppRouter.showChecklist(activity, R.id.frameLayout)
            }
            requireView().findViewById<TextView>(R.id.textViewHistory).id -> {
                AppRouter.showHistoryTable(activity, R.id.frameLayout)
            }
            requireView().findViewById<TextView>(R.id.textViewReport).id -> {
                AppRouter.showEmployeeReport(activity, R.id.frameLayout)
            }
            requireView().findViewById<TextView>(R.id.textViewNotification).id -> {
                AppRouter.showNotificationChecklist(activity, R.id.frameLayout)
            }
            requireView().findViewById<TextView>(R.id.textViewInstruction).id -> {
                AppRouter.showInstruction(activity, R.id.frameLayout)
            }
            // Exit goes to the presenter instead of the router; the confirmation dialog and the
            // logout follow from the commands the presenter sends back.
            requireView().findViewById<TextView>(R.id.textViewExit).id -> {
                presenter.onExitClick()
            }
        }
    }

    override fun showExitDialog() {
        // The alert is hosted by this fragment's child fragment manager, and its answer comes back
        // through isPositive.
        val alert = DialogFragmentAlert.newInstance(getString(R.string.menu_fragment_dialog_exit_title), getString(R.string.common_yes), getString(R.string.common_no))
        alert.show(childFragmentManager)
    }

    /**
     * Only a positive answer proceeds to onExit; a negative answer does nothing, and the tag is
     * not checked.
     */
    override fun isPositive(positive: Boolean, tag: String) {
        if (positive) {
            presenter.onExit()
        }
    }

    override fun gotoAuth() {
        val activity = activity ?: return
        AppRouter.showAuth(activity)
    }

    /**
     * newInstance takes no arguments and creates a fragment with no saved state of its own.
     */
    companion object {
        const val TAG = "MenuFragment"

        @JvmStatic
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }
}

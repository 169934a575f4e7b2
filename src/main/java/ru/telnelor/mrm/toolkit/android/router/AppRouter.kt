/*
 * Handles the app's navigation: it starts activities for the main screen, sign-in, location
 * settings, camera and gallery, and swaps screen fragments into a container view chosen by the
 * caller. Most fragment screens go through the private showNewFragment, which replaces the
 * container's content under a tag and can add a back-stack entry with the same name and slide
 * animations. The back-navigation methods pop the back stack to one of those names, so they only
 * act if that screen was shown with a back-stack entry. The camera and gallery helpers first check
 * that an app can handle the intent, then start it for a result on a target fragment, and call the
 * given callback if no app can.
 */
package ru.telnelor.mrm.toolkit.android.router

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.Date
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.auth.AuthActivity
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.command.CommandListFragment
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmFragment
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillFragment
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragment
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsFragment
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsFragment
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.feature.instruction.InstructionFragment
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistFragment
import ru.telnelor.mrm.feature.notification.store.NotificationStoreFragment
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmFragment
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansLocalUpdateListener
import ru.telnelor.mrm.feature.report.chart.ReportChartFragment
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeFragment
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionFragment
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeFragment
import ru.telnelor.mrm.feature.report.table.store.ReportStoreFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesQuestionFragment
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

/**
 * Holds no state, so each call works only on the activity or fragment manager passed to it.
 */
object AppRouter {

    fun showMain(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    /**
     * The menu is shown without a back-stack entry or animation, so it stays under every later
     * screen, and backToMenu returns to it.
     */
    fun showMenu(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, MenuFragment.newInstance(), "MenuFragment")
    }

    fun showNotificationChecklist(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, NotificationChecklistFragment.newInstance(), "NotificationChecklistFragment", true)
    }

    fun showNotificationStore(activity: FragmentActivity, frameLayoutId: Int, checklistId: Long) {
        showNewFragment(activity, frameLayoutId, NotificationStoreFragment.newInstance(checklistId), "NotificationStoreFragment", true)
    }

    fun showInstruction(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, InstructionFragment.newInstance(), "InstructionFragment", true)
    }

    fun showHistoryTable(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, HistoryTableFragment.newInstance(), "HistoryTableFragment", true)

    }

    fun showHistoryQuestions(activity: FragmentActivity, frameLayoutId: Int, startTime: Long, storeId: Long, checklistId: Long) {
        showNewFragment(activity, frameLayoutId, HistoryQuestionsFragment.newInstance(startTime, storeId, checklistId), "HistoryQuestionsFragment", true)
    }

    fun showHistoryCommands(activity: FragmentActivity, frameLayoutId: Int, storesIds: LongArray) {
        showNewFragment(activity, frameLayoutId, HistoryCommandsFragment.newInstance(storesIds), "HistoryCommandsFragment", true)
    }

    fun showPlansCalendar(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, PlansCalendarFragment.newInstance(), "PlansCalendarFragment", true)
    }

    /**
     * Pops down to the calendar and keeps it: flags 0 removes only the entries added after the
     * "PlansCalendarFragment" entry.
     */
    fun backToPlansCalendar(fragmentManager: FragmentManager, needTodayPlans: Boolean) {
        // If no fragment has this tag, the method returns without notifying anything or popping
        // the back stack.
        val fragment = fragmentManager.findFragmentByTag("PlansCalendarFragment") ?: return
        val updateFragment = fragment as? PlansLocalUpdateListener
        // The listener is called before the pop is queued. A calendar fragment that does not
        // implement PlansLocalUpdateListener is still popped to, but it is not told about the
        // update.
        updateFragment?.onPlansLocalUpdate(needTodayPlans)
        fragmentManager.popBackStack("PlansCalendarFragment", 0)
    }

    fun showPlansAdd(activity: FragmentActivity, fragment: Fragment, frameLayoutId: Int, date: Date) {
        showNewFragment(activity, frameLayoutId, PlansAddListFragment.newInstance(fragment, date), "PlansAddListFragment", true)
    }

    fun showPlansConfirm(activity: FragmentActivity, frameLayoutId: Int, date: Date, storeIds: Set<Long>) {
        showNewFragment(activity, frameLayoutId, PlansConfirmFragment.newInstance(date, storeIds), "PlansConfirmFragment", true)
    }

    fun showChecklist(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, StoreListFragment.newInstance(), "StoreListFragment", true)
    }

    fun showChecklistsForFill(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, ChecklistsForFillFragment.newInstance(), "ChecklistsForFillFragment", true)
    }

    fun showSelectChecklist(activity: FragmentActivity, frameLayoutId: Int, storeId: Long) {
        showNewFragment(activity, frameLayoutId, SelectFragment.newInstance(storeId), "SelectFragment", true)
    }

    fun showQuestions(activity: FragmentActivity, frameLayoutId: Int, startTime: Long, storeId: Long, checklistId: Long) {
        // This tag is the same as the one in showChecklistConfirm. A lookup or pop by that name
        // finds whichever of the two screens was added most recently.
        showNewFragment(activity, frameLayoutId, QuestionsFragment.newInstance(startTime, storeId, checklistId), "Checklist and questions fragment", true)
    }

    fun showChecklistConfirm(activity: FragmentActivity, frameLayoutId: Int, startTime: Long, storeId: Long, checklistId: Long) {
        showNewFragment(activity, frameLayoutId, ChecklistConfirmFragment.newInstance(startTime, storeId, checklistId), "Checklist and questions fragment", true)
    }

    fun showChecklistsCommands(activity: FragmentActivity, frameLayoutId: Int, startTime: Long, storeId: Long, checklistId: Long) {
        showNewFragment(activity, frameLayoutId, CommandListFragment.newInstance(startTime, storeId, checklistId), "CommandListFragment", true)
    }

    fun showAnswerPhotos(activity: FragmentActivity, targetFragment: BaseFragment, requestCode: Int, frameLayoutId: Int, startTime: Long, storeId: Long, checklistId: Long, questionId: Int) {
        showNewFragment(activity, frameLayoutId, AnswerCommandImagesFragment.newInstance(targetFragment, requestCode, startTime, storeId, checklistId, questionId), "AnswerCommandImagesFragment", true)
    }

    fun showComplementaryCommandPhotos(activity: FragmentActivity, targetFragment: BaseFragment, requestCode: Int, frameLayoutId: Int, commandId: String) {
        showNewFragment(activity, frameLayoutId, ComplementaryCommandImagesFragment.newInstance(targetFragment, requestCode, commandId), "ComplementaryCommandImagesFragment", true)
    }

    /**
     * Pops every entry added after the "SelectFragment" entry, so the checklist selection screen
     * is shown again. If no entry has that name, nothing is popped.
     */
    fun backToChecklists(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack("SelectFragment", 0)
    }

    fun backToNotFilledChecklists(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack("ChecklistsForFillFragment", 0)
    }

    fun backToChecklistStores(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack("StoreListFragment", 0)
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The container goes back to the
     * state before the first back-stack transaction, which is the menu when it was shown through
     * showMenu.
     */
    fun backToMenu(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * This overload builds the report screen with newInstance() and no filter or selection. The
     * overload below passes both on to the fragment.
     */
    fun showEmployeeReport(activity: FragmentActivity, frameLayoutId: Int) {
        showNewFragment(activity, frameLayoutId, ReportEmployeeFragment.newInstance(), "ReportEmployeeFragment", true)
    }

    fun showEmployeeReport(activity: FragmentActivity, frameLayoutId: Int, filter: ReportFilter, select: ReportSelect) {
        showNewFragment(activity, frameLayoutId, ReportEmployeeFragment.newInstance(filter, select), "ReportEmployeeFragment", true)

    }

    fun showStoreReport(activity: FragmentActivity, frameLayoutId: Int, filter: ReportFilter, select: ReportSelect) {
        showNewFragment(activity, frameLayoutId, ReportStoreFragment.newInstance(filter, select), "ReportStoreFragment", true)
    }

    fun showQuestionTypeReport(activity: FragmentActivity, frameLayoutId: Int, filter: ReportFilter, select: ReportSelect) {
        showNewFragment(activity, frameLayoutId, ReportQuestionTypeFragment.newInstance(filter, select), "ReportQuestionTypeFragment", true)
    }

    fun showQuestionReport(activity: FragmentActivity, frameLayoutId: Int, filter: ReportFilter, select: ReportSelect) {
        showNewFragment(activity, frameLayoutId, ReportQuestionFragment.newInstance(filter, select), "ReportQuestionFragment", true)
    }

    fun showReportChart(activity: FragmentActivity, frameLayoutId: Int, entity: ReportEntity, filter: ReportFilter, select: ReportSelect, labels: List<String>, values: List<Double>) {
        showNewFragment(activity, frameLayoutId, ReportChartFragment.newInstance(entity, filter, select, labels, values), "ReportChartFragment", true)
    }

    fun showImages(activity: FragmentActivity, frameLayoutId: Int, list: List<MediaContent>) {
        showNewFragment(activity, frameLayoutId, ViewImagesFragment.newInstance(list), "ViewImagesFragment", true)
    }

    fun showQuestionImages(activity: FragmentActivity, frameLayoutId: Int, list: List<MediaContent>) {
        showNewFragment(activity, frameLayoutId, ViewImagesQuestionFragment.newInstance(list), "ViewImagesQuestionFragment", true)
    }

    /**
     * Opens the system screen for turning location sources on. It uses the same task and does not
     * wait for a result.
     */
    fun showLocationSettings(activity: FragmentActivity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun showAuth(activity: FragmentActivity) {
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK. Together they
        // finish every activity in the task and make the sign-in screen its new root, so Back
        // cannot return to screens from the earlier session.
        activity.startActivity(Intent(activity, AuthActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /**
     * Fragment screens are added here. With addToBackStack false (the default), the new fragment
     * replaces the old one with no animation and no back-stack entry, so Back cannot return to the
     * earlier content.
     */
    private fun showNewFragment(activity: FragmentActivity, frameLayoutId: Int, fragment: Fragment, tag: String, addToBackStack: Boolean = false) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            // The four animations are enter, exit, pop-enter and pop-exit. They are set before
            // replace because custom animations only apply to operations added after the call.
            transaction.setCustomAnimations(R.animator.slide_from_right, R.animator.slide_to_left, R.animator.slide_from_left, R.animator.slide_to_right)
        }
        // replace removes every fragment in the container and adds the new one under the tag,
        // which lets backToPlansCalendar find it later with findFragmentByTag.
        transaction.replace(frameLayoutId, fragment, tag)
        if (addToBackStack) {
            // The back-stack entry gets the same name as the tag, which is what the
            // popBackStack(name, 0) calls in the back-navigation methods look for.
            transaction.addToBackStack(tag)
        }

        // commit runs the transaction later, not at once. Calling it after the activity has saved
        // its state throws IllegalStateException, because commitAllowingStateLoss is not used.
        transaction.commit()
    }

    /**
     * Asks for content of any image type and lets the user pick several. The chooser is started
     * from the target fragment, with resultCode as the request code, so the picked items come back
     * in that fragment's onActivityResult.
     */
    fun showImageGallery(activity: FragmentActivity, resultCode: Int, target: Fragment, title: String, activityNotFoundCallback: () -> Unit) {
        val intent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        // The check is done on the plain intent, not the chooser, because a chooser intent can
        // always be handled by the system chooser. When no gallery or file app can take the
        // request, only the callback runs.
        if (intent.resolveActivity(activity.packageManager) == null) {
            activityNotFoundCallback.invoke()
        } else {
            val chooserIntent = Intent.createChooser(intent, title)
            target.startActivityForResult(chooserIntent, resultCode)
        }
    }

    /**
     * Starts a camera app for a full-size photo that is written to the given Uri. Checking for a
     * camera app, setting the extras and starting for a result all happen in showMediaActivity.
     */
    fun showPhotoMakerActivity(activity: FragmentActivity, file: Uri, resultCode: Int, target: Fragment, activityNotFoundCallback: () -> Unit) {
        showMediaActivity(MediaStore.ACTION_IMAGE_CAPTURE, activity, file, resultCode, target, activityNotFoundCallback)
    }

    /**
     * The action is checked for a handling app before any extras are added. If none exists, the
     * callback runs and nothing is started.
     */
    private fun showMediaActivity(action: String, activity: FragmentActivity, file: Uri, resultCode: Int, target: Fragment, activityNotFoundCallback: () -> Unit) {
        val intent = Intent(action)
        if (intent.resolveActivity(activity.packageManager) == null) {
            activityNotFoundCallback.invoke()
        } else {
            // EXTRA_OUTPUT tells the capturing app where to write the picture.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, file)
            // FLAG_GRANT_WRITE_URI_PERMISSION lets the capturing app write to the Uri, which is
            // needed when it is a content Uri owned by this app.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // The result is sent to the target fragment's onActivityResult with resultCode as the
            // request code, so the caller must use the same number to tell this result apart from
            // others.
            target.startActivityForResult(intent, resultCode)
        }
    }
}

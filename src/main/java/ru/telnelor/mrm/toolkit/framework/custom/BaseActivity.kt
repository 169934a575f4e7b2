/*
 * Requests any missing storage, camera, phone-state or fine-location permissions each time the
 * screen starts on Android M and above, under its own request code, and keeps that request's
 * result from reaching super. Implements the View error dialogs. The exit dialog first stops the
 * location, Wi-Fi, plans and checklist services, then shows a dialog the user cannot dismiss,
 * whose OK button routes to authentication. Cancellable dialogs have no button. Each kind keeps
 * one dialog reference, dismissing the old dialog before showing a new one, and both are dismissed
 * in onDestroy.
 */
package ru.telnelor.mrm.toolkit.framework.custom

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import org.koin.android.ext.android.inject
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.service.plan.PlansSyncService
import ru.telnelor.mrm.service.wifi.WifiServiceConnection
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.error.ErrorParser
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.PermissionTool
import ru.telnelor.mrm.toolkit.framework.custom.mvpbase.MvpAppCompatActivity

private const val TAG = "BaseActivity"
private const val PERMISSION_REQUEST_CODE = 10000

abstract class BaseActivity() : MvpAppCompatActivity(), View
{

    // Injected lazily through Koin; turns a throwable into the dialog title and message shown
    // below.
    private val errorParser: ErrorParser by inject()

    // Holds the dialog currently shown, so it can be dismissed before a replacement is shown and
    // when the activity is destroyed.
    private var exitDialog: AlertDialog? = null
    private var cancellableDialog: AlertDialog? = null

    private val permissions: List<String> = arrayListOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun onStart() = super.onStart().also {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!PermissionTool.isPermissionsSetGranted(this, permissions))
                // Only the permissions not yet granted are requested, and the request repeats on
                // every onStart while any of them is still denied.
                ActivityCompat.requestPermissions(this, PermissionTool.getNotGranted(this, permissions).toTypedArray(), PERMISSION_REQUEST_CODE)

    }

    override fun showExitDialog(throwable: Throwable)
    {
        // The services are stopped before the dialog appears, so none of them keeps running while
        // the user is sent back to authentication.
        LocationService.stopService(this)
        WifiServiceConnection.stopService(this)
        PlansSyncService.stopService(this)
        ChecklistSyncService.stopService(this)

        exitDialog?.dismiss()

        // If build() returns null, nothing is shown and exitDialog becomes null.
        exitDialog = DialogBuilder(this).setCancelable(false).setTitle(errorParser.getErrorTitle(throwable)).setMessage(errorParser.getError(throwable)).setPositiveButton(getString(android.R.string.ok)) { AppRouter.showAuth(this) }.build()?.apply { show() }
    }

    override fun showCancellableDialog(throwable: Throwable)
    {
        cancellableDialog?.dismiss()

        cancellableDialog = DialogBuilder(this).setCancelable(true).setTitle(errorParser.getErrorTitle(throwable)).setMessage(errorParser.getError(throwable)).build()?.apply { show() }
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int)
    {
        cancellableDialog?.dismiss()

        cancellableDialog = DialogBuilder(this).setCancelable(true).setTitle(getString(titleResourceId)).setMessage(getString(resourceId)).build()?.apply { show() }
    }

    override fun onDestroy()
    {
        exitDialog?.dismiss()
        cancellableDialog?.dismiss()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        when (requestCode)
        {
            // результат собственного запроса разрешений в super не передаётся
            PERMISSION_REQUEST_CODE -> Unit
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}

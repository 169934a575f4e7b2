package ru.telnelor.mrm.toolkit.android.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionTool {

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when every permission of the list is granted. */
    fun isPermissionsSetGranted(context: Context, permissions: List<String>): Boolean =
        permissions.all { isPermissionGranted(context, it) }

    /** The permissions of the list that are not granted, in their order. */
    fun getNotGranted(context: Context, permissions: List<String>): List<String> =
        permissions.filterNot { isPermissionGranted(context, it) }
}

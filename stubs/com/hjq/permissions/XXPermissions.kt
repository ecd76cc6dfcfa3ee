// Stand-in for XXPermissions, which no registry serves: the calls the app makes, done for real.
package com.hjq.permissions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"
}

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    fun onDenied(permissions: MutableList<String>, never: Boolean)
}

class XXPermissions private constructor(private val activity: ComponentActivity) {

    private var permissions = arrayOf<String>()

    fun permission(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

    fun request(callback: OnPermissionCallback) {
        if (isGranted(activity, *permissions)) return callback.onGranted(permissions.toMutableList(), true)
        activity.activityResultRegistry.register("XXPermissions", RequestMultiplePermissions()) {
            val denied = permissions.filterNot { isGranted(activity, it) }.toMutableList()
            if (denied.isEmpty()) callback.onGranted(permissions.toMutableList(), true)
            else callback.onDenied(denied, denied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
        }.launch(permissions)
    }

    companion object {
        const val REQUEST_CODE = 1025

        fun with(activity: ComponentActivity) = XXPermissions(activity)

        fun isGranted(context: Context, vararg permissions: String) = permissions.all {
            if (it == Permission.MANAGE_EXTERNAL_STORAGE) Environment.isExternalStorageManager()
            else ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED
        }

        /**
         * The permissions are ignored, and the app-details settings page always opens, whereas the
         * library picks a settings page to suit the permissions given.
         */
        fun startPermissionActivity(activity: ComponentActivity, vararg permissions: String) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}

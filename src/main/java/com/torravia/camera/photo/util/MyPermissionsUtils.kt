/*
 * Wraps an XXPermissions request for an activity. The listener fires only if every requested
 * permission is granted. Any denial shows a toast.
 */
package com.torravia.camera.photo.util

import android.widget.Toast
import androidx.activity.ComponentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object MyPermissionsUtils {

    interface HavePermissionListener {
        fun havePermission()
    }

    /** havePermission() runs once all are granted; a denial for good opens the settings page. */
    fun requestPermissionsTurn(activity: ComponentActivity, listener: HavePermissionListener, vararg permissions: String) {
        XXPermissions.with(activity).permission(*permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // A partial grant calls nothing.
                if (all) listener.havePermission()
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                Toast.makeText(activity, "权限被拒绝", Toast.LENGTH_SHORT).show()
                // Only the denied permissions are passed to the settings page.
                if (never) XXPermissions.startPermissionActivity(activity, *permissions.toTypedArray())
            }
        })
    }
}

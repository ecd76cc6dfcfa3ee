/*
 * When the permission check succeeds, this registers a result launcher on the editor activity
 * under the key "PickerLocation" and starts PickerLocationActivity. The returned result is handed
 * to AddrPickerResultCallback.
 */
package com.torravia.camera.photo.activity

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.torravia.camera.photo.util.MyPermissionsUtils

internal class AddrPickerPermissionListener(
    val activity: WatermarkEditorActivity,
) : MyPermissionsUtils.HavePermissionListener {

    override fun havePermission() {
        activity.activityResultRegistry.register("PickerLocation",ActivityResultContracts.StartActivityForResult(),AddrPickerResultCallback(this)
        ).launch(Intent(activity,PickerLocationActivity::class.java))
    }
}

/*
 * Applies a location picked in PickerLocationActivity to the watermark editor. On an OK result
 * that carries a LocationModel under "location", it writes the address and the coordinates into
 * the editor's addrModel and tudeModel. It then refreshes their list rows and fills the matching
 * template TextViews. Each of the two halves runs only when its model's position is not -1, so one
 * pick can update the address, the coordinates, both or neither.
 */
package com.torravia.camera.photo.activity

import android.app.Activity
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torravia.camera.photo.R
import com.torravia.camera.photo.entity.LocationModel
import com.torravia.camera.photo.util.ThisUtils

internal class AddrPickerResultCallback(private val owner: AddrPickerPermissionListener) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled result or one without an Intent is ignored. A missing "location" extra also
        // ends the handling through the safe call, so nothing is changed.
        if(result.resultCode == Activity.RESULT_OK && result.data!=null) {
            result.data!!.getParcelableExtra<LocationModel>("location")?.apply {
                // A position of -1 is treated as having no address row, so neither the row nor any
                // address view is touched.
                if(owner.activity.addrModel.position!=-1) {
                    owner.activity.addrModel.des = address
                    owner.activity.mAdapter?.notifyItemChanged(owner.activity.addrModel.position)
                    owner.activity.findViewById<TextView>(R.id.tv_addr1).text = address
                    owner.activity.findViewById<TextView>(R.id.tv_addr2).text = address
                    owner.activity.findViewById<TextView>(R.id.tv_addr3).text = address
                    owner.activity.findViewById<TextView>(R.id.tv_addr4).text = "$province·$city"
                    owner.activity.findViewById<TextView>(R.id.tv_addr5).text = "工作地点：$address"
                    owner.activity.findViewById<TextView>(R.id.tv_addr6).text = "地点：$address"
                    owner.activity.findViewById<TextView>(R.id.tv_addr7).text = "工作地点：$address"
                    owner.activity.findViewById<TextView>(R.id.tv_addr8).text = "工程地点：$address"
                    owner.activity.findViewById<TextView>(R.id.tv_addr9).text = address
                }
                // The row text holds the raw latitude and longitude, while the TextViews below
                // format them through ThisUtils.getLocationTude, some calls with a unit suffix
                // argument.
                if(owner.activity.tudeModel.position!=-1) {
                    owner.activity.tudeModel.des = "经度：$longitude\n纬度：$latitude"
                    owner.activity.mAdapter?.notifyItemChanged(owner.activity.tudeModel.position)
                    owner.activity.findViewById<TextView>(R.id.tv_tude4).text = "北纬\n${ThisUtils.getLocationTude(latitude)}\n东经\n${ThisUtils.getLocationTude(longitude)}"
                    owner.activity.findViewById<TextView>(R.id.tv_longitude7).text = "经度：${ThisUtils.getLocationTude(longitude,"°E")}"
                    owner.activity.findViewById<TextView>(R.id.tv_latitude7).text = "纬度：${ThisUtils.getLocationTude(latitude,"°N")}"
                    owner.activity.findViewById<TextView>(R.id.tv_longitude8).text = "经度：${ThisUtils.getLocationTude(longitude,"°E")}"
                    owner.activity.findViewById<TextView>(R.id.tv_latitude8).text = "纬度：${ThisUtils.getLocationTude(latitude,"°N")}"
                }
            }
        }
    }

}

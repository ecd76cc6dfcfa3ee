/*
 * Lists two watermark entries, one for the address and one for the coordinates. A tap on either
 * row asks for fine and coarse location permission and passes the outcome to an
 * AddrPickerPermissionListener built on this activity.
 */
package com.torravia.camera.photo.activity

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.torravia.camera.photo.R
import com.torravia.camera.photo.ad.AdActivity
import com.torravia.camera.photo.adapter.TextListAdapter
import com.torravia.camera.photo.entity.WatermarkEditModel
import com.torravia.camera.photo.util.MyPermissionsUtils

class WatermarkEditorActivity : AdActivity() {

    /**
     * Each position matches the entry's index in the list built in init, 0 and 1.
     */
    val addrModel = WatermarkEditModel("选择地址", 0)
    val tudeModel = WatermarkEditModel("选择经纬度", 1)
    /**
     * Kept on the activity so code outside init can reach the list after it is built.
     */
    var mAdapter: TextListAdapter<WatermarkEditModel>? = null

    override fun getContentViewId() = R.layout.activity_watermark_editor

    override fun init() {
        val adapter = TextListAdapter(mutableListOf(addrModel, tudeModel)) { it.des }
        // Every row starts the same permission request; the tapped position is not used.
        adapter.setOnItemClickListener { _, _, _ ->
            MyPermissionsUtils.requestPermissionsTurn(this, AddrPickerPermissionListener(this),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        mAdapter = adapter
        findViewById<RecyclerView>(R.id.recycler_watermark_editor).adapter = adapter
    }
}

/*
 * Shows the addresses near the device's last known position and returns the one the user taps.
 * init asks each enabled provider for its last fix and keeps the first one that is not null. It
 * reverse-geocodes that fix into at most ten addresses. If there are none, it shows the empty
 * view; otherwise it lists each address's first line. A tap packs the address into a
 * LocationModel, sets it as the "location" extra with RESULT_OK, and finishes.
 */
package com.torravia.camera.photo.activity

import android.content.Intent
import android.location.Geocoder
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torravia.camera.photo.R
import com.torravia.camera.photo.ad.AdActivity
import com.torravia.camera.photo.adapter.TextListAdapter
import com.torravia.camera.photo.entity.LocationModel

class PickerLocationActivity : AdActivity() {

    override fun getContentViewId() = R.layout.activity_picker_media

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择地址")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Providers are tried in the order getProviders returns them. If no provider has a fix,
        // location is null.
        val location = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        // A null location skips the Geocoder, so addresses is null and the empty view below is
        // shown.
        val addresses = location?.let { Geocoder(this).getFromLocation(it.latitude, it.longitude, 10) }
        if (addresses.isNullOrEmpty()) {
            return findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false, "未找到当前地址", null, null, null)
        }
        val adapter = TextListAdapter(addresses) { it.getAddressLine(0) }
        adapter.setOnItemClickListener { _, _, position ->
            val address = addresses[position]
            // An Address may have no admin area or locality; orEmpty turns those into "" so the
            // model always holds strings.
            val model = LocationModel(address.getAddressLine(0), address.adminArea.orEmpty(), address.locality.orEmpty(),
                address.longitude, address.latitude)
            setResult(RESULT_OK, Intent().putExtra("location", model))
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
    }
}

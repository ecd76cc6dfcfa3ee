/*
 * Robolectric tests that drive the screens end to end. They save and share a photo, pick media
 * under a maximum, and pick an address for the watermark editor. A Geocoder shadow answers every
 * reverse lookup with one fixed address at the queried coordinates. The helpers click a view by
 * id, or tap a list row after running any work pending on the main looper.
 */
package com.torravia.camera.photo.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore.Images
import android.provider.MediaStore.MediaColumns
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torravia.camera.photo.R
import com.torravia.camera.photo.entity.MediaModel
import com.torravia.camera.photo.entity.PickerMediaParameter
import com.torravia.camera.photo.util.ThisUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Robolectric.setupActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * Replaces Geocoder.getFromLocation for this test class. It ignores max and always returns one
 * address.
 */
@Implements(Geocoder::class)
class OneAddressGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int) = listOf(Address(null).apply {
        setAddressLine(0, "文三路1号")
        adminArea = "浙江省"
        locality = "杭州市"
        this.latitude = latitude
        this.longitude = longitude
    })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OneAddressGeocoder::class])
class JobsTest {

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.tap(list: Int, position: Int) {
        // Runs posted work first so the list has laid out its rows; the !! fails the test if the
        // row has no holder.
        shadowOf(Looper.getMainLooper()).idle()
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun photoScreenSavesAndShares() {
        // Public folders lie in shared storage, as on a device.
        ShadowEnvironment.addExternalDir("sdcard")
        // Points the public folders at the shadow external root, so Pictures resolves inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Set before the activity is created, so the screen has a photo to save.
        ThisUtils.currentPhoto = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        setupActivity(PhotoActivity::class.java).click(R.id.qtv_save)
        // Expects the save to leave exactly one file, and one that is not empty.
        assertTrue(pictures.listFiles()!!.single().length() > 0)
        val activity = setupActivity(PhotoActivity::class.java)
        activity.click(R.id.qtv_share)
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared URI's last segment must name a file in Pictures.
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment in pictures.list()!!)
        with(setupActivity(PhotoActivity::class.java)) {
            // Denies all-files access, so this third save is expected to fail.
            getSystemService(AppOpsManager::class.java)
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, applicationInfo.uid, packageName, AppOpsManager.MODE_IGNORED)
            click(R.id.qtv_save)
            assertTrue(!isFinishing) // unsaved: no success
        }
    }

    /**
     * The timeout bounds the wait loop below if the media list never arrives.
     */
    @Test(timeout = 20000)
    fun mediaPickerReturnsUpToMaxNewestPickedWithCode1000() {
        ShadowEnvironment.addExternalDir("sdcard")
        // Type 1 with min 1 and max 1, so a second pick must be refused.
        val controller = buildActivity(PickerMediaActivity::class.java, Intent().putExtra("PickerMediaOptions", PickerMediaParameter(1, 1, 1)))
        // "a" gets the later DATE_ADDED, so it is newest and comes first in the list.
        for ((name, added) in listOf("b" to 1, "a" to 2)) {
            val resolver = controller.get().contentResolver
            val uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaColumns.DISPLAY_NAME, "$name.jpg") })!!
            resolver.update(uri, ContentValues().apply { put(MediaColumns.DATE_ADDED, added) }, null, null)
        }
        // setup runs onCreate only now, after the rows exist, so the load sees both.
        val activity = controller.setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_picker_media)
        // The load posts its list from another thread, so the loop idles the main looper until the
        // adapter fills.
        while (grid.adapter!!.itemCount == 0) shadowOf(Looper.getMainLooper()).idle() // read off the main thread
        // The first tap picks "a.jpg"; the second tap hits max 1 and is expected to show a prompt
        // dialog.
        activity.tap(R.id.recycler_picker_media, 0)
        activity.tap(R.id.recycler_picker_media, 1)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Confirming is expected to finish with result code 1000 and the picks under the options
        // key.
        activity.click(R.id.top_bar_right_image)
        assertEquals(1000, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getSerializableExtra("PickerMediaOptions") as List<*>
        assertEquals("a.jpg", (picked.single() as MediaModel).name)
    }

    @Test
    fun pickedAddressIsWrittenIntoTheEntriesAndTheWatermark() {
        val editor = setupActivity(WatermarkEditorActivity::class.java)
        // With both permissions granted, the request reports success without asking.
        shadowOf(editor.application).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        // A new Location sits at 0,0, so the shadow geocoder returns those coordinates.
        shadowOf(editor.getSystemService(LocationManager::class.java)).setLastKnownLocation("gps", Location("gps"))
        editor.tap(R.id.recycler_watermark_editor, 0)
        // The tap is expected to start the address picker for a result.
        val started = shadowOf(editor).nextStartedActivityForResult
        val picker = buildActivity(PickerLocationActivity::class.java, started.intent).setup().get()
        picker.tap(R.id.recycler_picker_media, 0)
        // Hands the picker's result back to the editor as the system would.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("文三路1号", editor.addrModel.des)
        // Expects the province and city joined by "·", with the coordinates shown to six decimals
        // below.
        assertEquals("浙江省·杭州市", editor.findViewById<TextView>(R.id.tv_addr4).text)
        assertEquals("北纬\n0.000000\n东经\n0.000000", editor.findViewById<TextView>(R.id.tv_tude4).text)
    }
}

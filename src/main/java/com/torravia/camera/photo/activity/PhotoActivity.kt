/*
 * Shows the bitmap held in the shared ThisUtils.currentPhoto and lets the user retake, save or
 * share it. Save and share both wait for MyPermissionsUtils to report the MANAGE_EXTERNAL_STORAGE
 * permission before writing a JPG through ImageUtils. The local isSave flag links the two buttons
 * so that sharing first stops a later save from writing a second file.
 */
package com.torravia.camera.photo.activity

import android.widget.Toast
import com.github.chrisbanes.photoview.PhotoView
import com.hjq.permissions.Permission
import com.torravia.camera.photo.R
import com.torravia.camera.photo.ad.AdActivity
import com.torravia.camera.photo.util.FileUtils
import com.torravia.camera.photo.util.ImageUtils
import com.torravia.camera.photo.util.MyPermissionsUtils
import com.torravia.camera.photo.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class PhotoActivity : AdActivity() {

    override fun getContentViewId() = R.layout.activity_photo

    override fun init() {

        // With no photo the screen only shows a failure toast and closes; the return keeps the
        // buttons from being wired to a null bitmap.
        if (ThisUtils.currentPhoto == null) {
            Toast.makeText(this, "拍摄失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        findViewById<PhotoView>(R.id.photo_view).setImageBitmap(ThisUtils.currentPhoto)
        findViewById<QMUIAlphaTextView>(R.id.qtv_rephotograph).setOnClickListener {
            try {
                // Detach the bitmap from the view before recycling it so the view is never left
                // drawing a recycled bitmap.
                findViewById<PhotoView>(R.id.photo_view).setImageDrawable(null)
                ThisUtils.currentPhoto?.recycle()
                ThisUtils.currentPhoto = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        }
        // Set once sharing has already written the photo to storage
        var isSave = false
        findViewById<QMUIAlphaTextView>(R.id.qtv_save).setOnClickListener {

            MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    // Share then save gives one file, still with the success toast. Save alone
                    // writes it here.
                    if (!isSave) ImageUtils.saveBitmapJPG(this@PhotoActivity, ThisUtils.currentPhoto)
                    Toast.makeText(this@PhotoActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }, Permission.MANAGE_EXTERNAL_STORAGE)
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_share).setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    // Set before writing so a later save tap skips a duplicate write.
                    isSave = true
                    val path = ImageUtils.saveBitmapJPG(this@PhotoActivity, ThisUtils.currentPhoto)
                    // The path from saveBitmapJPG is what gets shared. Unlike save, this leaves
                    // the screen open.
                    FileUtils.shareFile(this@PhotoActivity, path)
                }
            }, Permission.MANAGE_EXTERNAL_STORAGE)
        }

    }

}

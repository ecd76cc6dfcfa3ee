/*
 * Base activity for the screens. onCreate sets the layout from getContentViewId, optionally
 * switches the status bar to light mode, and then calls init, so subclasses look up their views in
 * init. onActivityResult sends any return carrying XXPermissions.REQUEST_CODE to
 * turnSystemPermissionBack.
 */
package com.torravia.camera.photo.ad

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class AdActivity : AppCompatActivity() {

    abstract fun getContentViewId(): Int

    abstract fun init()

    open fun isStatusTextBlack(): Boolean = false

    /** Back from the settings page of XXPermissions.startPermissionActivity. */
    open fun turnSystemPermissionBack() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        // Light mode gives dark status-bar text for light backgrounds.
        if (isStatusTextBlack()) QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Runs after setContentView, because init calls findViewById on the layout.
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == XXPermissions.REQUEST_CODE) turnSystemPermissionBack()
    }

    fun showNormalTip(view: View, text: String) {
        val tip = QMUITipDialog.Builder(this).setTipWord(text).create()
        tip.show()
        // The timer runs on the given view's message queue, so the dialog closes 1.5 seconds
        // later.
        view.postDelayed({ tip.dismiss() }, 1500)
    }
}

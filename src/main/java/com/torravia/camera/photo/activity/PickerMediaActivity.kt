/*
 * Shows a four-column grid of local pictures, videos or audio and returns the items the user
 * checks to the caller. Options arrive as a PickerMediaParameter under "PickerMediaOptions", and
 * an optional preselected MediaModel list arrives under "PickerMedia". init builds the top bar and
 * the adapter, then requests MANAGE_EXTERNAL_STORAGE. Media loads only after that permission is
 * granted, either from the request callback or on return from the system permission screen. Each
 * loader fills the adapter and then switches between the grid and the empty view, and the confirm
 * button checks the min count before finishing with result code 1000.
 */
package com.torravia.camera.photo.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torravia.camera.photo.R
import com.torravia.camera.photo.ad.AdActivity
import com.torravia.camera.photo.adapter.PickerMediaAdapter
import com.torravia.camera.photo.entity.MediaModel
import com.torravia.camera.photo.entity.PickerMediaParameter
import com.torravia.camera.photo.util.MediaUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class PickerMediaActivity :AdActivity() {
    /**
     * Media-type word set in init and reused in the title, the tips and the empty-view messages,
     * so it must be assigned before any of those run.
     */
    private lateinit var title:String
    private lateinit var pickerMediaParameter:PickerMediaParameter
    private lateinit var adapter: PickerMediaAdapter

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                   finish()
                }
            })
        val pictureRight = findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_watermark_sure, R.id.top_bar_right_image)
        pictureRight.scaleType = ImageView.ScaleType.CENTER_INSIDE
        pictureRight.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                nextStep()
            }
        })
        // With no options extra, a default PickerMediaParameter supplies type, min and max.
        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions")?:PickerMediaParameter()
        // type: 1 = picture, 2 = video, anything else = audio
        title = when(pickerMediaParameter.type){
            1->{
                "图片"
            }
            2->{
                "视频"
            }
            else->{
                "音频"
            }
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择$title").setTextColor(Color.BLACK)

        val list = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // A null or empty preselection uses the two-argument constructor; otherwise the list is
        // passed as a third argument.
        adapter = if(list.isNullOrEmpty()){
            PickerMediaAdapter(mutableListOf(),pickerMediaParameter.max)
        }else{
            PickerMediaAdapter(mutableListOf(),pickerMediaParameter.max,list)
        }
        adapter.setListener(object :PickerMediaAdapter.Listener{
            override fun maxPickerPrompt() {
                // Pictures get one counter word and video or audio another, placed between the max
                // number and the title.
                val unit = if(pickerMediaParameter.type == 1) "张" else "个"
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"最多${pickerMediaParameter.max}$unit$title")
            }
        })
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object :OnPermissionCallback{
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant (all is false) is handled like a denial and shows the empty
                    // view with its authorise button.
                    if(all) loadData() else noPermission()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    noPermission()
                }

            })
    }
    private fun noPermission(){
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false,"未授予访问存储权限，无法访问本地"+title+'！',"","去授权",object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the system permission page; coming back from it is handled in
                // turnSystemPermissionBack.
                XXPermissions.startPermissionActivity(
                    this@PickerMediaActivity, Permission.MANAGE_EXTERNAL_STORAGE)
            }
        })
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Reloads only if the permission is now granted; otherwise the empty view keeps its
        // authorise prompt.
        if(XXPermissions.isGranted(this,Permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true,"正在加载...",null,null,null)
            loadData()
        }
    }
    private fun loadData() {
        when(pickerMediaParameter.type){
            2->{
                loadVideo()
            }
            1->{
                loadPic()
            }
            else->{
                loadAudio()
            }
        }
    }

    private fun loadPic() {
        MediaUtils.loadPictures(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                // The adapter is filled before showListOrEmpty runs, because that method decides
                // from adapter.itemCount.
                adapter.setNewInstance(list)
                showListOrEmpty()
            }
        })
    }

    private fun loadVideo() {
        MediaUtils.loadVideos(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                showListOrEmpty()
            }
        })
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                showListOrEmpty()
            }
        })
    }

    private fun showListOrEmpty() {
        // The recycler is made visible only here, once at least one item exists.
        if(adapter.itemCount>0){
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        }else findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false,"暂无$title",null,null,null)
    }

    private fun nextStep(){
        // An empty selection is caught first, so even with min 0 at least one item must be
        // checked.
        if(adapter.getCheckModels().isEmpty()){
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"请选择$title")
        }else if(adapter.getCheckModels().size>=pickerMediaParameter.min) {
            val data = Intent()
            // The checked models go back under the same key that carried the options in.
            data.putExtra("PickerMediaOptions", adapter.getCheckModels())
            // Callers must test for result code 1000, not RESULT_OK, to read the selection.
            setResult(1000, data)
            finish()
        }else {
            val unit = if(pickerMediaParameter.type == 1) "张" else "个"
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"最少${pickerMediaParameter.min}$unit$title")
        }
    }
    override fun getContentViewId(): Int =R.layout.activity_picker_media
    override fun isStatusTextBlack(): Boolean =true
}

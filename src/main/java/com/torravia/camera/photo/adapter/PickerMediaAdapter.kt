/*
 * A grid of media items the user can tick, up to max of them. checkModels keeps the ticked items
 * in the order they were tapped. A caller can pass it in to preselect items, and getCheckModels
 * returns that same list. A tap on a ticked item unticks it; at the limit, a tap on an unticked
 * item only calls the listener's maxPickerPrompt.
 */
package com.torravia.camera.photo.adapter

import android.net.Uri
import android.util.Size
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torravia.camera.photo.R
import com.torravia.camera.photo.entity.MediaModel

class PickerMediaAdapter(data: MutableList<MediaModel>, private val max: Int, private val checkModels: ArrayList<MediaModel> = arrayListOf()) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_media, data) {

    interface Listener {
        fun maxPickerPrompt()
    }

    private var listener: Listener? = null

    init {
        setOnItemClickListener { _, _, position ->
            val model = getItem(position)
            when {
                // remove returns true only if the item was ticked, so a second tap unticks it.
                checkModels.remove(model) -> notifyItemChanged(position)
                // With max 1 and one item ticked, tapping another item only prompts; nothing
                // changes.
                checkModels.size >= max -> listener?.maxPickerPrompt()
                else -> {
                    checkModels.add(model)
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // Audio has no thumbnail: it shows its name.
        val thumbnail = runCatching { context.contentResolver.loadThumbnail(Uri.parse(item.uri), Size(240, 240), null) }.getOrNull()
        // The membership check uses data-class equality, so an item with the same uri and name
        // counts as ticked.
        holder.setImageBitmap(R.id.iv_media, thumbnail).setText(R.id.tv_media, if (thumbnail == null) item.name else "")
            .setVisible(R.id.tv_check, item in checkModels)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun getCheckModels() = checkModels
}

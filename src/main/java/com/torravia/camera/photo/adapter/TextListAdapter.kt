/*
 * A one-line list adapter on the platform's simple_list_item_1 layout. The text lambda gives the
 * string put into text1 for each item.
 */
package com.torravia.camera.photo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TextListAdapter<T>(data: MutableList<T>, private val text: (T) -> String) :
    BaseQuickAdapter<T, BaseViewHolder>(android.R.layout.simple_list_item_1, data) {

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(android.R.id.text1, text(item))
    }
}

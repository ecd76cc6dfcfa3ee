/*
 * Reads the id and display name of every image, video or audio item in external MediaStore, newest
 * DATE_ADDED first. The three public loaders differ only in the collection URI. Each call reads on
 * a new thread and then posts the finished list to the main thread, so the callback can touch
 * views.
 */
package com.torravia.camera.photo.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.torravia.camera.photo.entity.MediaModel
import kotlin.concurrent.thread

object MediaUtils {

    interface LoadMediaCallback {
        fun callback(list: ArrayList<MediaModel>)
    }

    fun loadPictures(context: Context, callback: LoadMediaCallback) = load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, callback)

    fun loadVideos(context: Context, callback: LoadMediaCallback) = load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback)

    fun loadAudios(context: Context, callback: LoadMediaCallback) = load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, callback)

    /** Newest first, read off the main thread; the callback runs on it. */
    private fun load(context: Context, collection: Uri, callback: LoadMediaCallback) {
        thread {
            val list = ArrayList<MediaModel>()
            // This column order fixes the cursor indexes 0 and 1 used below.
            val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME)
            // If the query returns null, the loop is skipped and an empty list is still delivered.
            context.contentResolver.query(collection, columns, null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use {
                while (it.moveToNext()) {
                    // Appends the row id to the collection URI, so id 42 gives ".../media/42".
                    val uri = ContentUris.withAppendedId(collection, it.getLong(0))
                    list.add(MediaModel(uri.toString(), it.getString(1)))
                }
            }
            // A Handler on the main looper makes the callback run on the UI thread whichever
            // thread did the read.
            Handler(Looper.getMainLooper()).post { callback.callback(list) }
        }
    }
}

/*
 * Writes a bitmap as a JPEG at quality 100 into the public Pictures folder, named with the current
 * millisecond time. It asks the media scanner to index the file and returns its path.
 */
package com.torravia.camera.photo.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File

object ImageUtils {

    fun saveBitmapJPG(context: Context, bitmap: Bitmap?): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        // With a null bitmap nothing is written, but the file is still created and its path
        // returned.
        file.outputStream().use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
        return file.path
    }
}

/*
 * Shares a file through the system chooser. FileProvider turns the path into a content URI under
 * the authority "<packageName>.fileprovider", and the receiving app is granted read access to it.
 */
package com.torravia.camera.photo.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object FileUtils {

    fun shareFile(context: Context, path: String) {
        // FileProvider throws IllegalArgumentException if no configured path covers the file.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND).setType(context.contentResolver.getType(uri))
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}

/*
 * Holds the photo shared between screens and formats coordinates, such as 30.5 to "30.500000".
 */
package com.torravia.camera.photo.util

import android.graphics.Bitmap

object ThisUtils {

    var currentPhoto: Bitmap? = null

    /**
     * Uses the default locale, which may put a comma as the decimal separator.
     */
    fun getLocationTude(value: Double, unit: String = ""): String = "%.6f".format(value) + unit
}

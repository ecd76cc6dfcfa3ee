/*
 * Value types passed between screens. Media items, picker options and picked locations travel in
 * intents as Parcelables, and MediaModel is also Serializable. The picker options default to type
 * 1, min 1 and max 9. WatermarkEditModel is a plain class whose description can change.
 */
package com.torravia.camera.photo.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class MediaModel(val uri: String, val name: String) : Parcelable, Serializable

@Parcelize
data class PickerMediaParameter(val type: Int = 1, val min: Int = 1, val max: Int = 9) : Parcelable

@Parcelize
data class LocationModel(val address: String, val province: String, val city: String, val longitude: Double, val latitude: Double) : Parcelable

/** An entry of the watermark editor's list; position -1: not in the list. */
class WatermarkEditModel(var des: String, val position: Int)

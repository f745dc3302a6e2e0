/*
 * Current track snapshot where every field is nullable, and progress and duration are Long
 * millisecond values.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

data class NowPlaying(
    val name: String?,
    val artist: String?,
    val image: String?,
    @SerializedName("video_id") val videoId: String?,
    @SerializedName("progress_ms") val progressMs: Long?,
    @SerializedName("duration_ms") val durationMs: Long?
)

/*
 * Describes a suggested video; only duration_ms uses a snake_case key, others match property
 * names.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

data class RelatedVideo(
    val videoId: String,
    val name: String,
    val artist: String,
    val image: String?,
    @SerializedName("duration_ms") val durationMs: Long?,
)

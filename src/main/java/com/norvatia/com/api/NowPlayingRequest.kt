/*
 * Holds a restaurant's current track as a Gson body; only the two ids use snake_case keys.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

data class NowPlayingRequest(
    @SerializedName("restaurant_id") val restaurantId: String,
    @SerializedName("video_id") val videoId: String?,
    val name: String? = null,
    val artist: String? = null,
    val image: String? = null,
)

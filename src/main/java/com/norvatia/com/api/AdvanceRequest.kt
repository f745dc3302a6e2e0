/*
 * Gson writes these two string ids under the snake_case JSON keys restaurant_id and song_id.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

data class AdvanceRequest(
    @SerializedName("restaurant_id") val restaurantId: String,
    @SerializedName("song_id") val songId: String
)

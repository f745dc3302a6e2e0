package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

// ── Refund ────────────────────────────────────────────────────────────────────

data class RefundRequest(
    @SerializedName("restaurant_id") val restaurantId: String,
    @SerializedName("song_id") val songId: String,
)

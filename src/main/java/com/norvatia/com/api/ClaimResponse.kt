/*
 * Claim result with an ok flag; restaurantId is nullable, so a missing or null value stays null.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

data class ClaimResponse(
    val ok: Boolean,
    @SerializedName("restaurantId") val restaurantId: String?
)

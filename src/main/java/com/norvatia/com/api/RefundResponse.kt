/*
 * Result of a refund call; reason is optional and defaults to null.
 */
package com.norvatia.com.api

data class RefundResponse(
    val ok: Boolean,
    val reason: String? = null,
)

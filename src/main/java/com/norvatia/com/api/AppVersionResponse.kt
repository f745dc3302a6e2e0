/*
 * Version payload with no SerializedName, so the JSON keys must match the camelCase property names
 * exactly.
 */
package com.norvatia.com.api

data class AppVersionResponse(
    val minVersionCode: Int,
    val latestVersionCode: Int,
    val latestVersionName: String,
    val updateUrl: String
)

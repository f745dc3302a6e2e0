/*
 * Display and branding settings read from snake_case JSON: four TV section toggles, banner text
 * and styling values, brand logo and color, a name, and an autoplay flag.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

/**
 * Only the four tv_show flags are non-nullable; every banner, brand, name and autoplay field is
 * nullable, so a missing key leaves null and callers must choose their own defaults.
 */
data class Experience(
    @SerializedName("tv_show_qr") val tvShowQr: Boolean,
    @SerializedName("tv_show_header") val tvShowHeader: Boolean,
    @SerializedName("tv_show_queue") val tvShowQueue: Boolean,
    @SerializedName("tv_show_now_playing") val tvShowNowPlaying: Boolean,
    @SerializedName("tv_banner_text") val tvBannerText: String?,
    @SerializedName("tv_banner_bg_color") val tvBannerBgColor: String?,
    @SerializedName("tv_banner_text_color") val tvBannerTextColor: String?,
    @SerializedName("tv_banner_align") val tvBannerAlign: String?,
    @SerializedName("tv_banner_position") val tvBannerPosition: String?,
    @SerializedName("tv_banner_format") val tvBannerFormat: String?,
    @SerializedName("tv_banner_font_size") val tvBannerFontSize: Int?,
    @SerializedName("tv_banner_vertical_pos") val tvBannerVerticalPos: Int?,
    @SerializedName("brand_logo") val brandLogo: String?,
    @SerializedName("brand_color") val brandColor: String?,
    val name: String?,
    @SerializedName("tv_autoplay") val tvAutoplay: Boolean?
)

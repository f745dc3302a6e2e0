/*
 * Describes one queued song, the element type of the poll result's queue, with Gson mapping
 * snake_case JSON keys onto camelCase properties.
 */
package com.norvatia.com.api

import com.google.gson.annotations.SerializedName

/**
 * Both the YouTube id and Spotify URI are nullable; the greeting fields default to null so Kotlin
 * callers can omit them.
 */
data class QueueSong(
    val id: String,
    @SerializedName("song_name") val songName: String,
    @SerializedName("artist_name") val artistName: String,
    @SerializedName("album_image") val albumImage: String?,
    @SerializedName("youtube_video_id") val youtubeVideoId: String?,
    @SerializedName("spotify_uri") val spotifyUri: String?,
    val played: Boolean,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("greeting_photo_url") val greetingPhotoUrl: String? = null,
    @SerializedName("greeting_text") val greetingText: String? = null,
)

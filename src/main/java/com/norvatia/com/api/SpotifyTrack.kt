/*
 * Holds one track's name, artist, uri and an optional, nullable image as read-only values.
 */
package com.norvatia.com.api

data class SpotifyTrack(
    val name: String,
    val artist: String,
    val image: String?,
    val uri: String
)

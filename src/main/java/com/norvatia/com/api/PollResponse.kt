/*
 * Models one poll result; with no @SerializedName, Gson reads every field from its camelCase key
 * as written.
 */
package com.norvatia.com.api

data class PollResponse(
    val playing: Boolean,
    val nowPlaying: NowPlaying?,
    val spotifyUpcoming: List<SpotifyTrack>,
    val queue: List<QueueSong>,
    val musicProvider: String,
    val polledAt: Long,
    val rateLimited: Boolean?,
    val experience: Experience,
)

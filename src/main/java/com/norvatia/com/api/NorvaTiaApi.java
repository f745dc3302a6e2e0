/*
 * Declares the server's HTTP endpoints for Retrofit to implement as a proxy. Each method takes a
 * trailing Continuation, so Kotlin callers use it as a suspend function that resumes with the
 * Gson-decoded response body.
 */
package com.norvatia.com.api;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NorvaTiaApi {

    /**
     * The leading slash makes every path resolve from the host root, dropping any path segments
     * carried by the base URL.
     */
    @GET("/api/poll/{restaurantId}")
    Object poll(@Path("restaurantId") String restaurantId, Continuation<? super PollResponse> continuation);

    @GET("/api/youtube/related")
    Object getRelated(@Query("restaurant_id") String restaurantId, @Query("video_id") String videoId, Continuation<? super List<RelatedVideo>> continuation);

    @POST("/api/tv-pairing/claim")
    Object claimCode(@Body Map<String, String> body, Continuation<? super ClaimResponse> continuation);

    @POST("/api/youtube/now-playing")
    Object reportNowPlaying(@Body NowPlayingRequest nowPlayingRequest, Continuation<? super SimpleResponse> continuation);

    @POST("/api/youtube/advance")
    Object advance(@Body AdvanceRequest advanceRequest, Continuation<? super SimpleResponse> continuation);

    @POST("/api/youtube/refund")
    Object refund(@Body RefundRequest refundRequest, Continuation<? super RefundResponse> continuation);

    @GET("/api/app-version")
    Object getAppVersion(Continuation<? super AppVersionResponse> continuation);
}

package com.norvatia.com.api;

import i2.e_2;

import java.util.List;
import java.util.Map;

import s3.a;
import s3.f_2;
import s3.o_2;
import s3.s_2;
import s3.t_2;

public interface NorvaTiaApi {

    @f_2("/api/poll/{restaurantId}")
    Object poll(@s_2("restaurantId") String restaurantId, e_2<? super PollResponse> continuation);

    @f_2("/api/youtube/related")
    Object getRelated(@t_2("restaurant_id") String restaurantId, @t_2("video_id") String videoId, e_2<? super List<RelatedVideo>> continuation);

    @o_2("/api/tv-pairing/claim")
    Object claimCode(@a Map<String, String> body, e_2<? super ClaimResponse> continuation);

    @o_2("/api/youtube/now-playing")
    Object reportNowPlaying(@a NowPlayingRequest nowPlayingRequest, e_2<? super SimpleResponse> continuation);

    @o_2("/api/youtube/advance")
    Object advance(@a AdvanceRequest advanceRequest, e_2<? super SimpleResponse> continuation);

    @o_2("/api/youtube/refund")
    Object refund(@a RefundRequest refundRequest, e_2<? super RefundResponse> continuation);

    @f_2("/api/app-version")
    Object getAppVersion(e_2<? super AppVersionResponse> continuation);
}

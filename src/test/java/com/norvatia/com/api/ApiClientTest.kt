/*
 * Calls ApiClient's shared api directly against LocalServer from a blocking coroutine. It checks
 * both the parsed answer objects and what the server received.
 */
package com.norvatia.com.api

import com.norvatia.com.LocalServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The two calls that no screen makes yet; the others are tested through the setup and player screens. */
class ApiClientTest {
    @Test
    fun relatedAndRefundReachTheServer() = runBlocking {
        LocalServer.start()
        LocalServer.route("GET /api/youtube/related",
            """[{"videoId":"v2","name":"La bamba","artist":"Los del Puerto","image":null,"duration_ms":162000}]""")
        LocalServer.route("POST /api/youtube/refund", """{"ok":false,"reason":"song already played"}""")
        val api = ApiClient.INSTANCE.api

        assertEquals(listOf(RelatedVideo("v2", "La bamba", "Los del Puerto", null, 162000)), api.getRelated("rest-1", "v1"))
        // Both ids travel as query parameters, with restaurant_id first.
        assertEquals("/api/youtube/related?restaurant_id=rest-1&video_id=v1", LocalServer.requests[0].path)
        assertEquals(RefundResponse(false, "song already played"), api.refund(RefundRequest("rest-1", "s1")))
        // The refund request is sent as JSON with snake_case keys.
        assertEquals("""{"restaurant_id":"rest-1","song_id":"s1"}""", LocalServer.bodies("POST /api/youtube/refund")[0])
    }
}

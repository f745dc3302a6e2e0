/*
 * Runs as a coroutine body that sends the typed code to claimCode and reports one of three
 * outcomes: no answer, an invalid code, or success. Success saves the restaurant id and hands over
 * to SetupActivity.showConnected.
 */
package setup

import android.content.Context
import com.norvatia.com.SetupActivity
import com.norvatia.com.api.ApiClient
import kotlinx.coroutines.CoroutineScope

/** Claims the typed pairing code on the server and stores the restaurant it belongs to. */
class VerifyCodeCoroutine(
    private val activity: SetupActivity,
    private val code: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            ApiClient.INSTANCE.api.claimCode(mapOf("code" to code))
        } catch (_: Exception) {
            activity.showError("Sin conexi\u00f3n con el servidor. Revisa la red e int\u00e9ntalo de nuevo.")
            return
        }
        val restaurantId = response.restaurantId
        // Null, empty or whitespace ids fail even when ok is true.
        if (!response.ok || restaurantId.isNullOrBlank()) {
            activity.showError("C\u00f3digo no v\u00e1lido. Revisa el c\u00f3digo e int\u00e9ntalo de nuevo.")
            return
        }
        // The same preferences SetupActivity.onCreate and TvPlayerActivity read.
        activity.getSharedPreferences("norvatia_tv", Context.MODE_PRIVATE).edit()
            .putString("restaurant_id", restaurantId)
            .apply()
        // The id is saved first so the player started from showConnected can read it. apply
        // updates memory at once and writes to disk later.
        SetupActivity.showConnected(activity, restaurantId)
    }
}

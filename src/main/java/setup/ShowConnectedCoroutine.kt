/*
 * Runs as a coroutine body. After a one-second delay it starts TvPlayerActivity with the
 * restaurant id as an extra, then finishes SetupActivity so back does not return to setup.
 */
package setup

import android.content.Intent
import com.norvatia.com.SetupActivity
import com.norvatia.com.TvPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Lets the digit pops play out, then opens the player for the paired restaurant. */
class ShowConnectedCoroutine(
    private val activity: SetupActivity,
    private val restaurantId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends instead of blocking and is cancellable, so cancelling the scope during
        // this second starts nothing.
        delay(1000)
        val intent = Intent(activity, TvPlayerActivity::class.java)
        intent.putExtra("restaurant_id", restaurantId)
        activity.startActivity(intent)
        activity.finish()
    }
}

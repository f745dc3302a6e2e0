/*
 * Handles message 1 by checking Google Play services availability and, for statuses 1, 2, 3 or 9,
 * posting an error notification.
 */
package app.googleservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AvailabilityHandler extends t1.d_2 {
    public final Availability availability;
    public final Context context;

    public AvailabilityHandler(Availability apiAvailability, Context context) {
        // Uses the constructing thread's looper when it has one, otherwise the main looper, so
        // construction also works on threads without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = apiAvailability;
        // The application context is kept instead of the one passed in, so the handler holds no
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override // t1.d_2
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        int versionCode = PlayServicesInfo.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        int status = this.availability.isGooglePlayServicesAvailable(this.context, versionCode);
        AtomicBoolean flag = PlayServicesState.flag;
        // Any other status does nothing; a null resolution intent results in a null PendingIntent
        // being passed on.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Context context = this.context;
            Availability availability = this.availability;
            Intent intent = availability.getErrorResolutionIntent(status, context, "n");
            availability.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, u1.b_2.a | 134217728));
        }
    }
}

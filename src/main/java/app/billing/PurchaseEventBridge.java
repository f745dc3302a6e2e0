/*
 * Turns each purchase event JSON string into a script call on the page's window object and runs
 * that call on the activity's UI thread.
 */
package app.billing;

import android.app.Activity;

import app.compat.o0_2;

import o2.l_2;

import org.json.JSONObject;

/** Reenvía a la página los eventos de compras de Google Play Billing. */
public final class PurchaseEventBridge implements l_2 {
    public final Object bridge;

    public PurchaseEventBridge(Object billingBridge) {
        bridge = billingBridge;
    }

    @Override 
	public final Object b(final Object obj) {
        BillingBridge billingBridge = (BillingBridge) bridge;
		String json = (String) obj;
        v1.d_2.k(json, "json");
        // JSONObject.quote turns the payload into a JS string literal, so the page receives the
        // JSON as text and has to parse it itself.
        String js = "window.RocolaTV._evento(" + JSONObject.quote("compras") + ", " + JSONObject.quote(json) + ")";
        Activity activity = billingBridge.activity;
        activity.runOnUiThread(new o0_2(activity, 4, js));
        return j2.d_2.a;
    }
}

/*
 * Sends a reply from the billing and session code back through BillingBridge. b takes a JSON
 * string and passes it to respond with the callback id fixed at construction, so the page can
 * match the answer to its request.
 */
package app.billing;

import o2.l_2;

/** Lleva una respuesta JSON al puente con el id de su llamada. */
public final class JsCallback implements l_2 {
    public final int mode;
    public final BillingBridge bridge;
    public final String callbackId;

    public JsCallback(BillingBridge billingBridge, String str, int i) {
        this.mode = i;
        bridge = billingBridge;
        this.callbackId = str;
    }

    @Override 
	public final Object b(Object obj) {
        int i = this.mode;
        j2.d_2 unit = j2.d_2.a;
        String str = this.callbackId;
        BillingBridge billingBridge = this.bridge;
        switch (i) {
            case 0:
                String json = (String) obj;
                v1.d_2.k(json, "json");
                billingBridge.respond(str, json);
                return unit;
            case 1:
				json = (String) obj;
                v1.d_2.k(json, "json");
                billingBridge.respond(str, json);
                return unit;
            case 2:
				json = (String) obj;
                v1.d_2.k(json, "json");
                billingBridge.respond(str, json);
                return unit;
            default:
                json = (String) obj;
                v1.d_2.k(json, "json");
                billingBridge.respond(str, json);
                return unit;
        }
    }
}

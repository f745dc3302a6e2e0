/*
 * Runs one billing request from the page, chosen by mode. Mode 0 turns a JSON array of product ids
 * into a subscription details query on the connection's client. Mode 1 opens the purchase flow for
 * a plan whose details the connection already holds. Both modes read the BillingBridge's
 * BillingConnection and answer the page through BillingBridge.respond; mode 0 does this through a
 * JsCallback. Any exception raised along the way leaves a() unchanged, and on those paths the page
 * gets no answer.
 */
package app.billing;

import android.text.TextUtils;

import androidx.lifecycle.u_2;

import com.google.android.gms.internal.play_billing.t_2;

import app.compat.r0_2;

import i.b0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import k2.f_2;

import org.json.JSONArray;
import org.json.JSONObject;

import q0.h_2;
import q0.i_2;
import q0.k_2;
import q0.n_2;
import q0.o_2;
import q0.p_2;
import q0.q_2;

import app.connection.BillingConnection;
import app.connection.ConnectionListener;
import app.connection.ResultCallback;

/** Tarea de compras del puente de Google Play Billing: consulta de planes (modo 0) y compra (modo 1). */
public final class PurchaseTask implements o2.a_2 {
    public final int mode;
    public final BillingBridge billing;
    /**
     * The meaning of these two fields depends on mode: in mode 0, argument is the JSON array of
     * product ids and productId is the callback id; in mode 1, argument is the callback id and
     * productId is the product to buy.
     */
    public final String argument;
    public final String productId;

    public PurchaseTask(BillingBridge billingBridge, String str, String str2) {
        this.mode = 1;
        billing = billingBridge;
        argument = str;
        productId = str2;
    }
    /**
     * Query constructor (mode 0): str must parse as a JSON array of string ids, e.g. ["a","b"].
     */
    public PurchaseTask(String str, BillingBridge bridge, String callbackId) {
        this.mode = 0;
        argument = str;
        billing = bridge;
        this.productId = callbackId;
    }

    @Override
    public final Object a() {
        try {
            switch (mode) {
                case 0: {
                    ArrayList idsProducto = new ArrayList();
                    // A malformed argument throws JSONException here, and the catch below rethrows
                    // it as is.
                    JSONArray ids = new JSONArray(argument);
                    int total = ids.length();
                    for (int i = 0; i < total; i++) {
                        String id = ids.getString(i);
                        v1.d_2.j(id, "getString(...)");
                        idsProducto.add(id);
                    }
                    BillingConnection connection = billing.connection;
                    String callbackId = productId;
                    JsCallback callback = new JsCallback(billing, callbackId, 0);
                    boolean ready = connection.ready;
                    q0.c_2 client = connection.client;
                    // When the connection is not ready, a ConnectionListener for it is handed to
                    // client.e and the page is answered at once with an error instead of the query
                    // being held back.
                    if (!ready) {
                        if (!ready) {
                            client.e(new ConnectionListener(connection));
                        }
                        callback.b(BillingConnection.errorJson("sin conexión con Google Play"));
                    } else {
                        ArrayList productos = new ArrayList(idsProducto.size());
                        for (String id : (ArrayList<String>) idsProducto) {
                            // Every requested id becomes a product of type "subs"; e.g. ["a","b"]
                            // yields two p_2 entries, both "subs".
                            k_2 producto = new k_2();
                            producto.a = id;
                            producto.b = "subs";
                            if (id == null) {
                                throw new IllegalArgumentException("Product id must be provided.");
                            }
                            productos.add(new p_2(producto));
                        }
                        r0_2 consulta = new r0_2();
                        // An empty id array, "[]", reaches this check with no products and throws,
                        // so the page gets no reply.
                        if (productos.isEmpty()) {
                            throw new IllegalArgumentException("Product list cannot be empty.");
                        }
                        // Types are collected leaving out "play_pass_subs"; a list with two other
                        // types is rejected.
                        HashSet tipos = new HashSet();
                        for (p_2 producto : (ArrayList<p_2>) productos) {
                            if (!"play_pass_subs".equals(producto.b)) {
                                tipos.add(producto.b);
                            }
                        }
                        if (tipos.size() > 1) {
                            throw new IllegalArgumentException("All products should be of the same product type.");
                        }
                        if ((consulta.c = t_2.j(productos)) == null) {
                            throw new IllegalArgumentException("Product list must be set to a non empty list.");
                        }
                        // Passes the query wrapped in q_2, plus a ResultCallback holding the
                        // JsCallback and the connection, to client.d; the page's answer is not
                        // produced in this method on this path.
                        client.d(new q_2(consulta), new ResultCallback(callback, connection));
                    }
                    return j2.d_2.a;
                }
                default: {
                    BillingConnection connection = billing.connection;
                    String planId = productId;

                    connection.getClass();
                    v1.d_2.k(planId, "productoId");
                    // Details come only from connection.productDetails; a missing entry sends the
                    // error asking the page to query plans first.
                    o_2 detalles = (o_2) connection.productDetails.get(planId);
                    String response;
                    if (detalles != null) {
                        String idPlan = null;
                        n_2 oferta = null;
                        // A null offer list, or a null from f_2.r0, leads to the "no current
                        // offer" error reply.
                        ArrayList ofertas = detalles.j;
                        if (ofertas != null) {
                            oferta = (n_2) f_2.r0(ofertas);
                        }
                        if (oferta == null) {
                            response = BillingConnection.errorJson("el plan no tiene una oferta vigente");
                        } else {
                            b0_2 builder = new b0_2((u_2) null);
                            builder.c_3 = detalles;
                            // builder.d first takes detalles.a().a when both are non-null, but the
                            // offer token assigned next replaces it, so on this path builder.d
                            // ends up holding the token.
                            if (detalles.a() != null) {
                                detalles.a().getClass();
                                idPlan = detalles.a().a;
                                if (idPlan != null) {
                                    builder.d = idPlan;
                                }
                            }
                            String token = oferta.a;
                            // A null or empty offer token throws instead of producing a reply.
                            if (TextUtils.isEmpty(token)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            builder.d = token;
                            if (builder.c_3 == null) {
                                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                            }
                            // The purchase covers a single product: the list holds only the params
                            // built from this plan.
                            List singletonList = Collections.singletonList(new q0.f_2(builder));
                            v1.d_2.j(singletonList, "singletonList(...)");

                            ArrayList arrayList = new ArrayList(singletonList);
                            if (arrayList.isEmpty()) {
                                throw new IllegalArgumentException("Details of the products must be provided.");
                            }
                            for (q0.f_2 detalle : (ArrayList<q0.f_2>) arrayList) {
                                if (detalle == null) {
                                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                }
                            }
                            h_2 parametros = new h_2();

                            parametros.a = !arrayList.isEmpty() && !((q0.f_2) arrayList.get(0)).a.f().isEmpty();
                            parametros.b = null;
                            parametros.c = null;
                            // Both checks receive null, so sinCompraAnterior is true,
                            // conTransaccionExterna is false, and no exception is thrown here.
                            boolean sinCompraAnterior = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
                            boolean conTransaccionExterna = !TextUtils.isEmpty(null);
                            if (!sinCompraAnterior && conTransaccionExterna) {
                                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            }
                            q.d_2 actualizacion = new q.d_2();
                            actualizacion.b = null;
                            actualizacion.a = 0;
                            actualizacion.c = null;
                            parametros.d = actualizacion;
                            parametros.f = new ArrayList();
                            parametros.g = false;
                            parametros.e = t_2.j(arrayList);
                            // The flow is launched on connection.activity, and only resultado.a is
                            // inspected afterwards.
                            i_2 resultado = connection.client.c(connection.activity, parametros);
                            v1.d_2.j(resultado, "launchBillingFlow(...)");
                            // Code 0 gives {"ok":true,"estado":"abierto"}; any other code is put
                            // into the error, e.g. 3 gives "no se pudo abrir el pago (3)".
                            if (resultado.a == 0) {
                                response = new JSONObject().put("ok", true).put("estado", "abierto").toString();
                                v1.d_2.f(response);
                            } else {
                                response = BillingConnection.errorJson("no se pudo abrir el pago (" + resultado.a + ")");
                            }
                        }
                    } else {
                        response = BillingConnection.errorJson("hay que consultar los planes antes de comprar");
                    }
                    // Every branch of this mode that does not throw ends here, with argument
                    // serving as the callback id.
                    billing.respond(argument, response);
                    return j2.d_2.a;
                }
            }
        } catch (Throwable error) {
            // checked exceptions such as JSONException propagate unwrapped
            throw sneakyThrow(error);
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked, so the original throwable is thrown with no
     * wrapper. The RuntimeException return type only lets callers write throw sneakyThrow(...);
     * nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Runs one session or subscription request from the page, chosen by mode, and answers it through a
 * JsCallback carrying callbackId. Mode 0 reads the Google account from sesion.googleClient's task
 * (JsCallback mode 1). Mode 1 opens the account picker (JsCallback mode 3). Any other mode
 * requests "subs" data on the BillingConnection (JsCallback mode 2). Each path returns j2.d_2.a;
 * replies arrive through listeners and callbacks, not as the return value.
 */
package app.billing;

import android.util.Log;

import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.t_2;
import com.google.android.gms.internal.play_billing.y_2;

import i.j_2;

import q0.i_2;
import q0.s_2;

import x1.g_2;

import app.connection.BillingConnection;
import app.connection.ConnectionListener;
import app.connection.ResultCallback;
import app.session.SessionHandler;

/** Tarea de sesión y suscripciones del puente de Google Play Billing. */
public final class SessionTask implements o2.a_2 {
    /** 0 = cuenta Google, 1 = selector de cuentas, otro = suscripciones. */
    public final int mode;
    public final BillingBridge session;
    public final String callbackId;

    public SessionTask(BillingBridge bridge, final String callbackId, int mode) {
        this.mode = mode;
        session = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public final Object a() {
        switch (mode) {
            case 0: /* cuenta Google: responde cuando termina la tarea del cliente de Google */
            {
                SessionHandler sesion = session.sessionHandler;
                final JsCallback devolver = new JsCallback(session, callbackId, 1);
                sesion.getClass();

                f1.a_2 google = (f1.a_2) sesion.googleClient.a();
                g_2 tarea = google.c();

                a0.d_2 puente = new a0.d_2(10, devolver);

                tarea.getClass();
                // The listener wrapping the JsCallback is added to tarea.b before tarea.c is read
                // under tarea.a's lock. When tarea.c is false the method returns at once;
                // otherwise tarea.b.c(tarea) runs in this call.
                x1.e_2 escuchar = new x1.e_2(x1.d_2.a, puente);
                tarea.b.a(escuchar);

                synchronized (tarea.a) {
                    if (!tarea.c) {
                        return j2.d_2.a;
                    }
                }
                tarea.b.c(tarea);
                return j2.d_2.a;
            }
            case 1: /* selector de cuentas de Google; la respuesta llega luego por el callback guardado */
            {
                SessionHandler sesion = session.sessionHandler;
                final JsCallback devolver = new JsCallback(session, callbackId, 3);
                sesion.getClass();

                // The callback is stored before the client id check and the picker call, so it is
                // already set on every path below.
                sesion.pendingCallback = devolver;
                // el ID de cliente no puede estar en blanco
                String clientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
                boolean conId = false;
                // Looks for any character that is neither whitespace nor a space char; e.g. "" or
                // "  " leaves conId false and the page gets the missing-client-id error.
                for (int i = 0; i < clientId.length(); i++) {
                    char letra = clientId.charAt(i);
                    if (!Character.isWhitespace(letra) && !Character.isSpaceChar(letra)) {
                        conId = true;
                        break;
                    }
                }
                if (!conId) {
                    sesion.respond(SessionHandler.errorJson("Este APK se compiló sin el ID de cliente de Google"));
                    return j2.d_2.a;
                }
                // Any Exception from building the client or opening the picker is logged under
                // "SesionGoogle" and turned into an error reply instead of propagating.
                try {
                    f1.a_2 google = (f1.a_2) sesion.googleClient.a();
                    sesion.accountPicker.S(google.b());
                } catch (Exception error) {
                    Log.w("SesionGoogle", "no se pudo abrir el selector de cuentas: " + error.getMessage());
                    sesion.respond(SessionHandler.errorJson("No se pudo abrir el selector de cuentas de Google"));
                }
                return j2.d_2.a;
            }
            default: /* suscripciones de la tienda ("subs") */
            {
                BillingConnection connection = session.connection;
                final String str = callbackId;
                JsCallback jsCallback = new JsCallback(session, str, 2);
                connection.getClass();
                boolean ready = connection.ready;
                // When the connection is not ready, a ConnectionListener goes to client.e and the
                // page gets the no-connection error right away.
                if (!ready) {
                    if (!ready) {
                        connection.client.e(new ConnectionListener(connection));
                    }
                    jsCallback.b(BillingConnection.errorJson("sin conexión con Google Play"));
                } else {
                    ResultCallback resultCallback = new ResultCallback(jsCallback, connection);
                    q0.c_2 client = connection.client;
                    client.getClass();
                    // When q0.c_2.g returns null, client.A(9, ..., 25) runs and the ResultCallback
                    // is called directly with client.w()'s result and y_2.e, so the page still
                    // receives a reply.
                    if (q0.c_2.g(new s_2(client, resultCallback, "subs"), 30000L, new j_2(client, resultCallback, 11), client.t(), client.f()) == null) {
                        i_2 deTiempoAgotado = client.w();
                        client.A(9, deTiempoAgotado, 25);
                        r_2 momentoExpirado = t_2.b;
                        y_2 resultadoVacio = y_2.e;
                        resultCallback.b(deTiempoAgotado, resultadoVacio);
                    }
                }
                return j2.d_2.a;
            }
        }
    }
}

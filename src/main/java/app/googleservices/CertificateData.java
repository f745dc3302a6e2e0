/*
 * Base for certificate data identified by a 25-byte header. The constructor hashes that header
 * once, hashCode returns the stored hash, and equals compares hashes before comparing the full
 * bytes from getCertBytes.
 */
package app.googleservices;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import k1.j0_2;
import k1.u_2;

public abstract class CertificateData extends j0_2 {
    public final int hash;

    public CertificateData(byte[] bytes) {
        super(1, "com.google.android.gms.common.internal.ICertData");
        // Any length other than 25, e.g. 24 or 26 bytes, throws IllegalArgumentException.
        if (bytes.length != 25) {
            throw new IllegalArgumentException();
        }
        this.hash = Arrays.hashCode(bytes);
    }

    public abstract byte[] getCertBytes();

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof u_2)) {
            try {
                // nothing below throws RemoteException; this keeps its handler valid
                if (false) {
                    throw (RemoteException) null;
                }
                u_2 other = (u_2) obj;
                // Unequal hashes reject early; equal hashes still need the byte comparison, since
                // different headers can share a hash.
                if (((CertificateData) other).hash != hash) {
                    return false;
                }
                byte[] otherBytes = ((CertificateData) other).getCertBytes();
                byte[] unwrapped = (byte[]) new p1.a_2(otherBytes).b;
                return Arrays.equals(getCertBytes(), unwrapped);
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Every Java platform must support ISO-8859-1, so the AssertionError path is not reached;
     * characters outside Latin-1 become the replacement byte.
     */
    public static byte[] encodeLatin1(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}

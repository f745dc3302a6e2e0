/*
 * Hashes only the first 25 bytes, zero-padding shorter input, while getCertBytes returns the whole
 * array.
 */
package app.googleservices;

import java.util.Arrays;

public final class CertificateBytes extends CertificateData {
    public final byte[] bytes;

    public CertificateBytes(byte[] data) {
        super(Arrays.copyOfRange(data, 0, 25));
        this.bytes = data;
    }

    @Override
    public final byte[] getCertBytes() {
        return this.bytes;
    }
}

/*
 * BaseCertificate that also records a version number and uses BaseCertificate.CREATOR as its
 * creator.
 */
package app.googleservices;

public final class SizedCertificate extends BaseCertificate {
    public final int version;

    public SizedCertificate(byte[] bytes, int version) {
        super(bytes);
        this.version = version;
        this.creator = BaseCertificate.CREATOR;
    }
}

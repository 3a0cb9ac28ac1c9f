/*
 * Two fixed object identifiers, shared as interface constants and built once when the interface
 * initializes.
 */
package crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface AlgorithmOids
{
    ASN1ObjectIdentifier primaryOid = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
    ASN1ObjectIdentifier secondaryOid = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");
}

/*
 * Checks that EncryptionContext builds EC public key parameters whose element is the curve's a
 * coefficient reduced into the field, keeps the given curve, and that AlgorithmOids exposes its
 * two expected OID strings.
 */
package crypto.ec;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

import bf.EcGroup;
import bf.EcPublicKeyParameters;
import crypto.oid.AlgorithmOids;

public class EncryptionContextTest {
    @Test
    public void keyIsTheFieldElementOfTheCurvesA() {
        // p = 2^127 - 1 is prime; a is passed as p + 30, which the field reduces to 30, and 30
        // squared is 900, still below p.
        BigInteger p = BigInteger.TWO.pow(127).subtract(BigInteger.ONE);
        FiniteField field = new FiniteField(p);
        CurveParameters curve = new CurveParameters(p.add(BigInteger.valueOf(30)), BigInteger.ONE, field);
        EncryptionContext context = new EncryptionContext(new EcGroup(field), curve);
        EcPublicKeyParameters key = (EcPublicKeyParameters) context.keyParameters;
        assertEquals(BigInteger.valueOf(30), key.getElement().toBigInteger());
        assertEquals(BigInteger.valueOf(900), key.getElement().square().toBigInteger());
        assertEquals(curve, context.curveParameters);
        assertEquals("0.4.0.127.0.15.1.1.13.0 0.4.0.127.0.15.1.1.14.0", AlgorithmOids.primaryOid + " " + AlgorithmOids.secondaryOid);
    }
}

package crypto.ec;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;

/** The prime field GF(p); BouncyCastle does its arithmetic. */
public class FiniteField {
    protected final ECCurve.Fp arithmetic;

    public FiniteField(BigInteger p) {
        this.arithmetic = new ECCurve.Fp(p, BigInteger.ZERO, BigInteger.ZERO, null, null);
    }

    /** value mod p, as an element of this field. */
    public ECFieldElement element(BigInteger value) {
        return arithmetic.fromBigInteger(value.mod(arithmetic.getQ()));
    }
}

/*
 * Holds curve coefficients a and b plus a field in final fields; only a has a getter, which
 * EncryptionContext reads when it builds its key element.
 */
package crypto.ec;

import java.math.BigInteger;

public class CurveParameters
{
    protected final BigInteger coefficientA;
    protected final BigInteger coefficientB;
    protected final FiniteField field;
    
    public CurveParameters(final BigInteger a, final BigInteger b, final FiniteField field) {
        this.coefficientA = a;
        this.coefficientB = b;
        this.field = field;
    }
    
    public BigInteger getA() {
        return this.coefficientA;
    }
}

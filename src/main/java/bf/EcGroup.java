package bf;

import crypto.ec.FiniteField;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;

/** The group of a curve over a field; its elements are elements of that field. */
public class EcGroup {
    protected final FiniteField field;

    public EcGroup(FiniteField field) {
        this.field = field;
    }

    public ECFieldElement createElement(BigInteger value) {
        return field.element(value);
    }
}

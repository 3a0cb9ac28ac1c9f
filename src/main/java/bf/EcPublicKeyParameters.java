package bf;

import org.bouncycastle.math.ec.ECFieldElement;

/** A public key given by one element of the curve's field. */
public class EcPublicKeyParameters extends AsymmetricKeyParameters {
    protected final ECFieldElement element;

    public EcPublicKeyParameters(ECFieldElement element) {
        this.element = element;
    }

    public ECFieldElement getElement() {
        return element;
    }
}

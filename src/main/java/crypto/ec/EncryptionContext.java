/*
 * Builds EcPublicKeyParameters from the element that the given EcGroup creates for the curve's a
 * coefficient, and keeps the curve parameters alongside.
 */
package crypto.ec;

import bf.AsymmetricKeyParameters;
import bf.EcGroup;
import bf.EcPublicKeyParameters;

public class EncryptionContext implements EncryptionScheme
{
    protected final AsymmetricKeyParameters keyParameters;
    protected final CurveParameters curveParameters;
    
    public EncryptionContext(final EcGroup ecGroup, final CurveParameters curveParameters) {
        this.curveParameters = curveParameters;
        this.keyParameters = new EcPublicKeyParameters(ecGroup.createElement(curveParameters.getA()));
    }
}

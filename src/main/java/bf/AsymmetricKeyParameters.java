package bf;

/** The key material of an asymmetric scheme. */
public abstract class AsymmetricKeyParameters {
}

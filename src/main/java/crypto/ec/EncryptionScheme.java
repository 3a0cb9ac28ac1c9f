package crypto.ec;

/** An encryption scheme over an elliptic curve. */
public interface EncryptionScheme {
}

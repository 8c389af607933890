package unnamed

/**
 * The keys one build checks licenses with, each kept as the text the build carries: the EdDSA and
 * RSA public keys, the license text secret, and the AES key and IV.
 */
class KeyBundle(
    val edDsaKey: String,
    val rsaKey: String,
    val secret: String,
    val aesKey: String,
    val cipherIv: String,
)

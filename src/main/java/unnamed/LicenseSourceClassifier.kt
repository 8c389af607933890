package unnamed

/**
 * The checks run in order, so a payload with REFNO is 2Checkout even if it is also marked as
 * generated.
 */
object LicenseSourceClassifier {

    /**
     * Categorizes which service has provided the license payload.
     *
     * @param fields a key-value form of the parsed license file
     */
    fun classify(fields: Map<String, String>): PaymentProvider = when {
        // REFNO is the field the 2Checkout parser requires as its order id.
        fields.containsKey("REFNO") -> PaymentProvider.TWO_CHECKOUT
        fields["LICENSE TYPE"] == "GEN" -> PaymentProvider.GENERATED_MANUALLY
        fields["LICENSE_TYPE"] == "GEN" -> PaymentProvider.GENERATED_MANUALLY
        fields["GENERATED"] == "Manual" -> PaymentProvider.GENERATED_MANUALLY
        else -> PaymentProvider.PAYPRO_GLOBAL
    }

}

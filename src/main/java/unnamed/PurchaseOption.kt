package unnamed

/**
 * Singleton choice meaning the user is offered a purchase.
 */
data object PurchaseOption : PurchaseChoice {
    override fun toString(): String = "Purchase"
}

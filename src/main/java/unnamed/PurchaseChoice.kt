package unnamed

/**
 * Closed set of purchase prompts: purchase, a renewal milestone, or a trial ending milestone.
 */
sealed interface PurchaseChoice

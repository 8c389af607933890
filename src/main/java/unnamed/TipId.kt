package unnamed

/**
 * A tour whose progress is kept in the settings under its name.
 */
enum class TipId {
    QuickTour
}

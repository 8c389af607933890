package unnamed

/**
 * The profile the environment names: valid ([ValidProfileResult]) or not ([InvalidProfileResult]).
 */
sealed interface ItemState

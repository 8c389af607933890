/*
 * Empty class with no members, constructible only within its own module.
 */
package unnamed

class VideoSetPaceCompanion internal constructor()

/*
 * Private constructor and no members, so nothing outside can create one.
 */
package unnamed

class VideoCursorRunnerCompanion private constructor() {
}

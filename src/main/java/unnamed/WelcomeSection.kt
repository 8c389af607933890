/*
 * Lists four welcome sections; toSlug lowercases the constant name, so TOUR gives "tour".
 */
package unnamed

enum class WelcomeSection {
    DESIGN, SAMPLE, TOUR, BASICS;

    fun toSlug(): String = name.lowercase()
}

/*
 * Renders a floating license id and its edition name as two KEY=value lines.
 */
package unnamed

object LicenseDescriber {

    fun describe(flsId: Int, license: LicenseEdition): String {
        return """
                FLS_ID=$flsId
                EDITION=${license.name}
                """.trimIndent()
    }
}

/*
 * Builds the two button lines, using the default name and no AI line when the name is null; the AI
 * line appears only when both flags are true.
 */
package unnamed

fun create(name: String?, productEdition: Boolean, aiEnabled: Boolean, defaultName: String, aiAccessText: String): ConnectionButtonLines =
    if (name == null) {
        ConnectionButtonLines(defaultName, null)
    } else {
        ConnectionButtonLines(
            name,
            if (aiEnabled && productEdition) aiAccessText else null
        )
    }

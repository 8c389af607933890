package com.alravia.dbschema.cli.command.fls

import unnamed.AbstractCommand
import unnamed.CommandOutput
import unnamed.LicenseFacade
import kotlin.io.path.readText

/**
 * `register <file>`: registers the license key written in the file, as the activation of the
 * license dialog does; `license server` serves a floating license registered so. The key goes
 * through the program's license reader, which refuses a key it cannot read, and then no license
 * is registered.
 */
class RegisterCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val name = getSeparator().stripTerminator(arguments.trim()).trim().removeSurrounding("\"")
        if (name.isEmpty()) {
            output.showUsage(syntax ?: "register <file>")
            return
        }
        val keyText = output.directory().resolve(name).readText().trim()
        LicenseFacade.stateMachine.onLicenseRegistered(keyText)
        output.println("License registered: ${LicenseFacade.editionLabel}")
    }
}

/*
 * A no-argument function object whose invoke returns a new RegisterCommand from
 * createRegisterCommand.
 */
package unnamed

import com.alravia.dbschema.cli.command.fls.RegisterCommand

internal object RegisterCommandFactory : () -> RegisterCommand {
	fun createRegisterCommand() = RegisterCommand()

    override operator fun invoke(): RegisterCommand {
		return createRegisterCommand()
	}
}

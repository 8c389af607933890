package unnamed

/**
 * "license server [port]": starts the Floating License Server ([LicenseServer]) on the port, 8080
 * (the port clients take when none is given) by default.
 */
class LicenseServerCommand : AbstractCommand() {
    override fun execute(output: CommandOutput, command: String, arguments: String) {
        val port = getSeparator().stripTerminator(arguments.trim()).trim().ifEmpty { "8080" }.toInt()
        output.println(LicenseServer.startServer(port))
    }
}

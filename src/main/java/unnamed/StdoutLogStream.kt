/*
 * Tags each line the process writes to stdout and passes it to the runner's logger.
 */
package unnamed

import org.zeroturnaround.exec.stream.LogOutputStream

class StdoutLogStream(private val stack: StackRunner) : LogOutputStream() {
	override fun processLine(line: String) {
		stack.logger("[STDOUT] $line\n")
	}
}

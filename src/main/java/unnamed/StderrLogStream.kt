package unnamed

import org.zeroturnaround.exec.stream.LogOutputStream

/**
 * Forwards each process stderr line to the runner's logger with a prefix.
 */
class StderrLogStream(private val stack: StackRunner) : LogOutputStream() {
	override fun processLine(line: String) {
		stack.logger("[STDERR] $line\n")
	}
}

/*
 * Runs one launch configuration either as a docker compose project or as a tofu stack, chosen by
 * the config's subtype. Each public action first mirrors the config's source directory into a
 * per-config working directory, then runs the tool there with ProcessExecutor. The command line is
 * echoed to the logger, and the process output goes through the log stream classes, which reach
 * the logger because it is internal.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import org.zeroturnaround.exec.ProcessExecutor

class StackRunner(private val config: IconSource, internal val logger: (String) -> Unit) {
	/**
	 * Each config gets its own copy under launch/<primaryName>/launch/<secondaryName> below the
	 * app root.
	 */
	private val workDir: Path = AppPaths.root().resolve("launch").resolve(config.primaryName).resolve("launch").resolve(config.secondaryName)
	/**
	 * Absolute, so the path stays valid when tofu runs with workDir as its current directory.
	 */
	private val varFile = AppPaths.root().resolve("launch").resolve("secrets.tfvars").toAbsolutePath()

	fun start() {
		syncFiles()
		when (config) {
			is PrimaryIconSource -> runCompose(workDir, "up", "--detach")
			is SecondaryIconSource -> {
				runTofu(workDir, "init", "-no-color")
				// init runs before apply in the same directory, and apply and destroy share the
				// same var file.
				runTofu(workDir, "apply", "-no-color", "-auto-approve", "-var-file", varFile.toString())
			}
		}
	}

	fun stop() {
		syncFiles()
		when (config) {
			is PrimaryIconSource -> runCompose(workDir, "down")
			is SecondaryIconSource -> runTofu(workDir, "destroy", "-no-color", "-auto-approve", "-var-file", varFile.toString())
		}
	}

	fun showLogs() {
		syncFiles()
		when (config) {
			is PrimaryIconSource -> runCompose(workDir, "logs", "--no-log-prefix", "--follow")
			is SecondaryIconSource -> throw UnsupportedOperationException("Showing logs is not supported for Tofu launch configs")
		}
	}

	// Mirrors the config's files into the working directory: removes files missing from the source
	// and copies new or newer ones over.
	private fun syncFiles() {
		Files.createDirectories(workDir)
		Files.walk(workDir)
		    .filter { it != workDir }
		    .forEach { path ->
			    val relative = workDir.relativize(path)
			    val source = config.path.resolve(relative)

			    if (!Files.exists(source)) {
				    Files.delete(path)
			    }
		    }
		Files.walk(config.path).forEach { visit ->
			val relative = config.path.relativize(visit)
			val target = workDir.resolve(relative)
			if (Files.isDirectory(visit)) {
				Files.createDirectories(target)
			} else {
				// Copies only when the target is missing or the source is strictly newer by
				// millisecond timestamp, so a target edited after its source is kept.
				if (!Files.exists(target) || Files.getLastModifiedTime(visit).toMillis() > Files.getLastModifiedTime(target).toMillis()) {
					Files.copy(visit, target, StandardCopyOption.REPLACE_EXISTING)
				}
			}
		}
	}

	private fun runCompose(path: Path, vararg args: String) {
		runProcess(listOf("docker", "compose", *args), path)
	}

	private fun runTofu(path: Path, vararg args: String) {
		runProcess(listOf("tofu", *args), path)
	}

	private fun runProcess(args: List<String>, path: Path) {
		logger("$ ${args.joinToString(" ") { it.quote() }}\n")
		ProcessExecutor()
			.command(args)
			.directory(path.toFile())
			.redirectOutput(StdoutLogStream(this))
			.redirectError(StderrLogStream(this))
			.execute()
	}

	// Quotes arguments containing spaces for the echoed command line.
	private fun String.quote(): String {
		// Example: a b"c becomes "a b\"c", while an argument with no space passes through
		// unchanged even if it contains quotes.
		if (this.contains(' ')) {
			return "\"${this.replace("\"", "\\\"")}\""
		} else return this
	}
}

/*
 * Creates one random execution ID per process; start publishes the log directory, that ID and the
 * build commit hash as system properties, then routes standard output and error into log4j
 * loggers, and only after that does isInitialized turn true.
 */
package unnamed

import com.aventrix.jnanoid.jnanoid.NanoIdUtils

import java.nio.file.Path
import java.util.concurrent.ThreadLocalRandom

import org.apache.logging.log4j.Level
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.io.IoBuilder

object RunSession {
    private val executionId: String
    
    init {
        val random = ThreadLocalRandom.current()
        val alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray()
        // 22 characters drawn from 62 letters and digits; the ID is fixed for the object's
        // lifetime, so repeated start calls publish the same value.
        executionId = NanoIdUtils.randomNanoId(random, alphabet, 22)
    }

    val isInitialized: Boolean
        get() = initialized
    
    private var initialized: Boolean = false
    
    fun start(path: Path) {
        System.setProperty("dbs_logDir", path.toAbsolutePath().normalize().toString());
        System.setProperty("dbs_executionId", executionId.toString());
        System.setProperty("dbs_commitHash", GitBuildInfoLoader.info.commitHash);
        redirectStreams()
        initialized = true
    }
    
    fun getExecutionId(): String = executionId.toString()
    
    private fun redirectStreams() {
        // Stdout text becomes INFO events on logger STDOUT, and stderr below becomes ERROR events
        // on STDERR, both decoded as UTF-8.
        System.setOut(IoBuilder.forLogger(LogManager.getLogger("STDOUT"))
                .setLevel(Level.INFO)
                .setCharset(Charsets.UTF_8)
                .buildPrintStream())
        System.setErr(IoBuilder.forLogger(LogManager.getLogger("STDERR"))
                .setLevel(Level.ERROR)
                .setCharset(Charsets.UTF_8)
                .buildPrintStream())
    }
    
}

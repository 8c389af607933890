package unnamed

import java.io.IOException
import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.Linker
import java.lang.foreign.MemoryLayout
import java.lang.foreign.SymbolLookup
import java.lang.foreign.ValueLayout
import java.nio.channels.FileChannel
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import sun.misc.Signal
import sun.misc.SignalHandler

/**
 * Cuts this instance away from the console that started it, so closing that console can't stop it.
 *
 * On Windows that is `FreeConsole()`. Elsewhere it is `setsid()`, which makes the instance a session leader; if
 * the instance can still open its terminal afterwards, it also ignores HUP.
 *
 * Both steps are allowed to fail. [detach] reports what could not be done as text instead of throwing.
 */
object SessionDetacher {

    private val ttyPath = Path.of("/dev/tty")

    /**
     * Detaches the instance and gives an account of what that did. `null` means nothing has to be said: the
     * instance leads its own session and holds no terminal.
     */
    fun detach(): String? {
        // Any failure, including a missing symbol or a failed native link, is caught below and
        // turned into a message, so detach never throws.
        return try {
            if (OsPlatform.isWindows) {
                val kernel32 = SymbolLookup.libraryLookup("kernel32", Arena.global())
                // The return value of FreeConsole is not checked; on Windows the result is always
                // null.
                callNativeInt(kernel32, "FreeConsole")
                null
            } else {
                val libc = Linker.nativeLinker().defaultLookup()
                // The result of setsid is ignored on purpose: whether it worked is read back
                // through getsid, which sees the real session.
                callNativeInt(libc, "setsid")
                describeDetachState(
                    sessionId = callNativeInt(libc, "getsid", 0).toLong(),
                    pid = ProcessHandle.current().pid(),
                    state = currentHangupState(),
                )
            }
        } catch (e: Throwable) {
            "this instance could not be detached from its console (${e.message}), " +
                "so it may exit when the console that started it closes"
        }
    }

    /**
     * What the instance fails to escape, or `null` when it leads its own session and there is no terminal to
     * escape. [sessionId] is the session the instance is in, [pid] its own process id.
     */
    fun describeDetachState(sessionId: Long, pid: Long, state: HangupState): String? {
        // A process leads its session exactly when the session id equals its own pid, which is
        // what setsid produces.
        val sessionEscaped = sessionId == pid
        val notLeader = "this instance leads a process group but not its session, " +
            "so it could not leave the session that started it"
        val subject = if (sessionEscaped) "this instance" else "$notLeader; it"
        val problem = when (state) {
            is NoHangup -> {
                // Only this case reports nothing: the instance leads its session and cannot open a
                // terminal.
                if (sessionEscaped) return null
                "$notLeader, and may exit when that session ends"
            }
            is HangupIgnored -> "$subject still holds the terminal that started it, " +
                "and ignores that terminal's hangup, so it outlives that terminal closing"
            is HangupNotIgnored -> "$subject still holds the terminal that started it, " +
                "and could not ignore that terminal's hangup (${state.reason}), " +
                "so it may exit when that terminal closes"
        }
        // Every non-null result ends with the same hint, so callers can show it as it stands.
        return "$problem; start it through puppetctl, or through setsid(1), to have it detached"
    }

    private fun canOpenTerminal(): Boolean =
        try {
            // Opening /dev/tty succeeds only while the process still has a controlling terminal;
            // the channel is closed at once.
            FileChannel.open(ttyPath, StandardOpenOption.READ).close()
            true
        } catch (e: IOException) {
            false
        }

    /**
     * HUP is ignored only while a terminal is reachable; without one, no handler is installed at
     * all.
     */
    private fun currentHangupState(): HangupState =
        if (!canOpenTerminal()) {
            NoHangup
        } else {
            try {
                // the terminal is still reachable, so its hangup has to be ignored
                Signal.handle(Signal("HUP"), SignalHandler.SIG_IGN)
                HangupIgnored
            } catch (e: IllegalArgumentException) {
                // When the exception has no message, the extension message() supplies the text, so
                // the reason is never empty.
                HangupNotIgnored(e.message ?: ClassNames.nameOf(e))
            }
        }

    /**
     * Only int arguments and an int return are supported; passing other C types would need a
     * different descriptor.
     */
    private fun callNativeInt(lookup: SymbolLookup, name: String, vararg args: Int): Int {
        val linker = Linker.nativeLinker()
        val address = lookup.find(name)
        // A missing symbol is turned into an exception here instead of failing later inside
        // downcallHandle.
        if (address.isEmpty()) throw symbolMissing(name)
        // every call here passes 4-byte integers, so they map to 32-bit C int parameters
        val argTypes = Array<MemoryLayout>(args.size) { ValueLayout.JAVA_INT }
        val handle = linker.downcallHandle(address.get(), FunctionDescriptor.of(ValueLayout.JAVA_INT, *argTypes))
        return handle.invokeWithArguments(*args.toTypedArray())!! as Int
    }

    private fun symbolMissing(name: String): IllegalStateException =
        IllegalStateException("$name is not in this process")
}

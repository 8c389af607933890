/*
 * Command-line entry point that runs the Encrypter round-trip demo and ignores its arguments.
 */
package unnamed

import com.alravia.dbschema.project.store.Encrypter
import kotlin.jvm.JvmStatic

object EncrypterLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        Encrypter().demoRoundTrip()
    }
}

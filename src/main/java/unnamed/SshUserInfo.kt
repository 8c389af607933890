package unnamed

import com.jcraft.jsch.UIKeyboardInteractive
import com.jcraft.jsch.UserInfo

/**
 * Supplies SSH credentials to JSch: password and passphrase prompts are answered from
 * [authSource], yes/no prompts are declined, and keyboard-interactive prompts are asked
 * one by one in dialogs.
 */
class SshUserInfo(private val authSource: Participant) : UIKeyboardInteractive, UserInfo {

    /**
     * A blank password is reported as null, so JSch sees no password rather than an empty one.
     */
    override fun getPassword(): String? = when (val s = authSource) {
        is DefaultParticipant -> s.password?.takeIf { it.isNotBlank() }
        else -> null
    }

    /**
     * Every yes/no question, such as accepting an unknown host key, is answered no.
     */
    override fun promptYesNo(s: String) = false

    /**
     * Only an external participant supplies a passphrase; blank counts as none.
     */
    override fun getPassphrase(): String? = when (val s = authSource) {
        is ExternalParticipant -> s.passphrase?.takeIf { it.isNotBlank() }
        else -> null
    }

    /**
     * Returning false means no passphrase is collected interactively; only getPassphrase supplies
     * one.
     */
    override fun promptPassphrase(s: String?) = false

    override fun promptPassword(s: String?) = false

    override fun showMessage(s: String?) = Unit

    /**
     * Returns null unless every prompt was answered.
     */
    override fun promptKeyboardInteractive(
        destination: String?,
        name: String?,
        instruction: String?,
        prompt: Array<String>,
        echo: BooleanArray,
    ): Array<String>? {
        // Lines appear only for the parts JSch supplied; a null part is left out entirely.
        val header = buildString {
            destination?.let { append("Destination: ").append(it).append("\n") }
            name?.let { append("Name: ").append(it).append("\n") }
            instruction?.let { append("Instruction: ").append(it).append("\n") }
        }
        val answers = ArrayList<String>(prompt.size)
        // Dialogs must be shown on the FX thread; answers are read after this block returns.
        FxSupport.runOnFxThread {
            for (sb in prompt) {
                val dialog = PasswordDialog().apply {
                    title = "SSH Authentication"
                    headerText = header
                    contentText = sb
                }
                val answer = DialogHeaders.decorateDialog(dialog)
                // A cancelled dialog adds nothing, which leaves answers shorter than prompt.
                if (answer.isPresent) answers.add(answer.get() as String)
            }
        }
        // Only a complete set of answers is returned; a cancelled prompt yields null.
        return if (answers.size == prompt.size) answers.toTypedArray() else null
    }
}

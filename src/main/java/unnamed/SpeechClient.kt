package unnamed

import io.ktor.http.ContentType
import io.ktor.utils.io.ByteReadChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls the Azure text-to-speech service and streams the audio into a file.
 */
class SpeechClient @JvmOverloads constructor(
    private val client: HttpClientProvider,
    internal val endpoint: String = "https://germanywestcentral.tts.speech.microsoft.com/cognitiveservices/v1",
    internal val connectTimeout: Duration = DEFAULT_CONNECT_TIMEOUT,
    internal val socketTimeout: Duration = DEFAULT_SOCKET_TIMEOUT,
) {

    /**
     * Synthesizes speech to the given [outputPath].
     *
     * On success the resulting file is the MP3 audio emitted by the service.
     *
     * @return one of the [ChoiceKind] variants based on the outcome.
     * Throws an exception if there is a transport error or if file IO fails, in which case a `.part` sibling file is
     * cleaned up.
     */
    fun synthesizeToFile(
        subscriptionKey: String,
        ssml: String,
        outputPath: Path,
    ): ChoiceKind {
        // Audio is written to a sibling ".part" file first, so a half-written download never
        // appears under the final name.
        val partPath = outputPath.resolveSibling("${outputPath.fileName}.part")

        return try {
            val result = runBlocking(client) {
                SynthesizeRequestBlock(
                    speechClient = this@SpeechClient,
                    subscriptionKey = subscriptionKey,
                    ssml = ssml,
                    outputPath = partPath,
                ).execute(this)
            }

            // Only a successful result is moved into place; on an HTTP failure the part file is
            // left as is.
            if (result is SuccessResult2) {
                // REPLACE_EXISTING lets a repeat synthesis overwrite an earlier file at the same
                // path.
                Files.move(
                    partPath,
                    outputPath,
                    StandardCopyOption.REPLACE_EXISTING
                )
            }

            result
        } catch (e: Exception) {
            // Any exception, from the request, the copy or the move, removes the part file before
            // rethrowing, so partial audio is not left behind.
            Files.deleteIfExists(partPath)
            throw e
        }
    }

    internal suspend fun writeChannel(channel: ByteReadChannel, path: Path) {
        // File writes block, so the copy runs on the IO dispatcher rather than the caller's
        // context.
        withContext(Dispatchers.IO) {
            ChannelToFileWriter(path, channel).runCopy(this)
        }
    }

    companion object {
        /**
         * Both default to 50 seconds and are converted to milliseconds for Ktor's connect and
         * socket timeouts.
         */
        private val DEFAULT_CONNECT_TIMEOUT: Duration = Duration.ofSeconds(50)
        private val DEFAULT_SOCKET_TIMEOUT: Duration = Duration.ofSeconds(50)
        internal val SSML_CONTENT_TYPE = ContentType("application", "ssml+xml")
    }
}

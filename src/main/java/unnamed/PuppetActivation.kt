package unnamed

import java.nio.file.Path

/**
 * The process-wide state of the puppet that drives this process: whether one is active, its
 * working directory, its encoder listing and whether it runs in video mode.
 */
object PuppetActivation {
    @Volatile
    private var active = false

    @Volatile
    private var workDir: Path? = null

    @Volatile
    private var config: EncoderListing? = null

    @Volatile
    private var videoMode = false

    /** Whether a puppet drives this process. */
    fun isActive(): Boolean = active

    /** The working directory of the active puppet. */
    fun workDir(): Path? = workDir

    /** The encoder listing of the active puppet. */
    fun config(): EncoderListing? = config

    /** Whether this is a video instance. */
    fun isVideoMode(): Boolean = videoMode

    /**
     * Stores the working directory, the encoder listing and the video flag, marks the puppet as
     * active and enables the driven-instance marks.
     *
     * @throws IllegalStateException when a puppet already drives this process.
     */
    @Synchronized
    fun activate(
        workDir: Path,
        config: EncoderListing?,
        videoMode: Boolean,
    ) {
        // Read and set under the lock, so two concurrent calls cannot both activate.
        if (active) {
            throw IllegalStateException(
                "a puppet already drives this process, so a second one cannot be activated",
            )
        }
        // The fields are written before active, so a reader that sees active as true sees these
        // values as well.
        this.workDir = workDir
        this.config = config
        this.videoMode = videoMode
        active = true
        // Marks are enabled only after the state is stored, and never disabled here.
        DrivenInstanceMarks.setEnabled(true)
    }
}

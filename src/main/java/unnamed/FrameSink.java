package unnamed;

import java.time.Duration;

/**
 * The far end of an encode session: hand it a frame, wait for it to say something, and close it once the last frame
 * was handed over.
 */
public interface FrameSink {

    /**
     * Hand over the next frame.
     */
    void writeFrame(byte[] frame);

    /**
     * Wait up to [timeout] for the next thing the encoder has to say.
     */
    ProbeResult awaitEvent(Duration timeout);

    /**
     * End the recording.
     */
    void finish();
}

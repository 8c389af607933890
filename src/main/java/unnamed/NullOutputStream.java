/*
 * Output stream that discards every byte written to it.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    NullOutputStream() {}

    public @Override void write(int b) {}
}

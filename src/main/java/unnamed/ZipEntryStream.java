/*
 * Buffered stream for one zip entry: close flushes the buffer into the entry, closes that entry
 * and then closes the underlying zip stream.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public final class ZipEntryStream extends BufferedOutputStream {
    final ZipOutputStream zipStream;

    public @Override void close() throws IOException {
        this.flush();
        zipStream.closeEntry();
        super.close();
    }

    ZipEntryStream(ZipOutputStream zipStream) {
        super(zipStream, 52718592);
        this.zipStream = zipStream;
    }
}

/*
 * Identifies a buffer's MIME type by testing its leading bytes against a fixed set of signatures,
 * falling back to URLConnection's stream guess and then to application/octet-stream. It also gives
 * a hex preview of at most 30 bytes of the buffer's head. The signature checks look at the array
 * itself, while declaredSize bounds only the fallback stream and the preview.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HexFormat;

/** Detects a MIME type from the leading magic bytes of a buffer. */
public final class MimeTypeDetector {

    /** Unsigned byte value at the index, or null past the end of the array. */
    private static Integer byteAt(int index, byte[] bytes) {
        // Masking with 0xff turns a signed byte such as -1 into 255; returning null makes a short
        // array a non-match instead of throwing.
        return index < bytes.length ? Integer.valueOf(bytes[index] & 0xff) : null;
    }

    private static String hexDump(byte[] bytes, int declaredSize) {
        // formatHex throws IndexOutOfBoundsException when this length exceeds the array, so
        // declaredSize must not be larger than bytes.length when it is below 30.
        final int dumpLength = Math.min(30, declaredSize);
        return "0x" + HexFormat.of().formatHex(bytes, 0, dumpLength);
    }

    private static String sniffMimeType(byte[] bytes, int declaredSize) throws IOException {
        final Integer b0 = byteAt(0, bytes);
        final Integer b1 = byteAt(1, bytes);
        final Integer b2 = byteAt(2, bytes);
        final Integer b3 = byteAt(3, bytes);
        // Branches are tried in order and the first match wins; each needs every byte it tests,
        // yet a two-byte array can still match the two-byte BM check.
        if (b0 != null && b0 == '%' && b1 != null && b1 == 'P' && b2 != null && b2 == 'D' && b3 != null && b3 == 'F') {
            return "application/pdf";
        } else if (b0 != null && b0 == 'P' && b1 != null && b1 == 'K' && b2 != null && b2 == 3 && b3 != null && b3 == 4) {
            return "application/zip";
        } else if (b0 != null && b0 == 'P' && b1 != null && b1 == 'K' && b2 != null && b2 == 5 && b3 != null && b3 == 6) {
            return "application/zip";
        } else if (b0 != null && b0 == 'P' && b1 != null && b1 == 'K' && b2 != null && b2 == 7 && b3 != null && b3 == 8) {
            return "application/zip";
        } else if (b0 != null && b0 == 'B' && b1 != null && b1 == 'M') {
            return "image/bmp";
        } else if (b0 != null && b0 == 'R' && b1 != null && b1 == 'I' && b2 != null && b2 == 'F' && b3 != null && b3 == 'F') {
            return "image/webp";
        }
        // Reached only when no signature matched; the stream covers the first declaredSize bytes,
        // and a null guess becomes application/octet-stream.
        String mimeType = URLConnection.guessContentTypeFromStream((InputStream) new ByteArrayInputStream(bytes, 0, declaredSize));
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    public static String detectMimeType(byte[] bytes, int declaredSize) throws IOException {
        return sniffMimeType(bytes, declaredSize);
    }

    public static String toHexPreview(byte[] bytes, int declaredSize) {
        return hexDump(bytes, declaredSize);
    }
}

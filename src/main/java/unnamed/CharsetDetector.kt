package unnamed

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path

/** Tells the charset of a text file: its byte-order mark, else UTF-8 when the bytes decode as UTF-8, else ISO-8859-1. */
object CharsetDetector {

    fun detect(path: Path): Charset = detect(Files.readAllBytes(path))

    fun detect(bytes: ByteArray): Charset {
        TextFileEditDialog.findBom(bytes)?.let { return TextFileEditDialog.detectCharset(it) }
        return try {
            StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
            StandardCharsets.UTF_8
        } catch (e: CharacterCodingException) {
            StandardCharsets.ISO_8859_1
        }
    }
}

/*
 * Shows a given byte content (left) next to the file at path (right, editable) in a DiffView, and
 * writes edits back to that file. The companion object sniffs byte order marks, the first line
 * separator and a syntax language from the file extension. Field initializers read the file, strip
 * its BOM, decode it with the charset from CharsetDetector and record a baseline. On save the
 * editor lines are joined with the file's own separator, encoded with that charset and given back
 * the original BOM. Change detection compares "\n"-joined text, so line-ending style alone never
 * counts as an edit.
 */
package unnamed

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ButtonBar.ButtonData
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.stage.Window

class TextFileEditDialog(
	window: Window?,
	private val title: String,
	bytes: ByteArray,
	private val path: Path,
) : BaseDialog(window) {

	companion object FileContentSniffer {

		private val utf8Bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())
		private val utf16LeBom = byteArrayOf(0xFF.toByte(), 0xFE.toByte())
		private val utf16BeBom = byteArrayOf(0xFE.toByte(), 0xFF.toByte())

		private val utf32LeBom = byteArrayOf(0xFF.toByte(), 0xFE.toByte(), 0x00, 0x00)
		private val utf32BeBom = byteArrayOf(0x00, 0x00, 0xFE.toByte(), 0xFF.toByte())

		private val textBoms = listOf(utf8Bom, utf16LeBom, utf16BeBom)
		private val utf32Boms = listOf(utf32LeBom, utf32BeBom)

		fun isBinaryFile(path: Path): Boolean {
			// At most 8000 bytes are read, and use closes the stream even if reading fails.
			val bytes = Files.newInputStream(path).use {
				it.readNBytes(8000)
			}
			return isBinary(bytes)
		}

		// True when a BOM is present or no NUL byte occurs in the first 8000 bytes
		fun isBinary(bytes: ByteArray): Boolean {
			if (findBom(bytes) != null) return true
			for (i in 0..minOf(bytes.size, 8000) - 1) {
				if (bytes[i] == 0.toByte()) return false
			}
			return true
		}

		fun findBom(bytes: ByteArray): ByteArray? {
			// UTF-32 LE marks begin like the UTF-16 LE one; UTF-32 marks yield no BOM
			if (utf32Boms.any {
					startsWith(bytes, it)
				}) return null
			// The shared constant array that matches is returned, not a copy; input shorter than
			// every mark yields null.
			return textBoms.firstOrNull {
				startsWith(bytes, it)
			}
		}

		/**
		 * Any array other than the UTF-8 or UTF-16LE mark maps to UTF_16BE.
		 */
		fun detectCharset(bom: ByteArray): Charset {
			return when {
				bom.contentEquals(utf8Bom) -> StandardCharsets.UTF_8
				bom.contentEquals(utf16LeBom) -> StandardCharsets.UTF_16LE
				else -> StandardCharsets.UTF_16BE
			}
		}

		private fun startsWith(bytes: ByteArray, prefix: ByteArray): Boolean {
			if (bytes.size < prefix.size) return false
			for (i in prefix.indices) {
				if (bytes[i] != prefix[i]) return false
			}
			return true
		}

		fun detectLineSeparator(content: String): String {
			// Only the first line break decides: "a\r\nb\nc" gives "\r\n", "a\rb" gives "\r", and
			// text with no break gives "\n".
			val lineEnd = content.indexOfFirst { it == '\n' || it == '\r' }
			if (lineEnd < 0) return "\n"
			if (content[lineEnd] == '\n') return "\n"
			return if (content.startsWith("\r\n", lineEnd)) "\r\n" else "\r"
		}

		fun detectSyntaxLanguage(path: Path): SyntaxLanguage {
			// Lowercasing with Locale.ROOT keeps the match independent of the user's locale; a
			// name without a dot yields "" and so PlainText.
			return when (path.fileName.toString().substringAfterLast('.', "").lowercase(Locale.ROOT)) {
				"json" -> SyntaxLanguage.Json
				"xml" -> SyntaxLanguage.XML
				"js" -> SyntaxLanguage.JavaScript
				"sh", "bash" -> SyntaxLanguage.Bash
				"sql" -> SyntaxLanguage.SQL
				"ddl" -> SyntaxLanguage.SQL
				"dbs" -> SyntaxLanguage.XML
				"groovy" -> SyntaxLanguage.Groovy
				"md" -> SyntaxLanguage.Markdown
				else -> SyntaxLanguage.PlainText
			}
		}
	}

	/**
	 * Initializers run top to bottom, and decodeContent reads charset, so charset must come before
	 * content, and content before lineSeparator and baseline.
	 */
	private val charset = CharsetDetector.detect(path)
	private val rawBytes = Files.readAllBytes(path)
	private val bom = findBom(rawBytes)
	private val content = decodeContent(rawBytes)
	private val lineSeparator = detectLineSeparator(content)
	private val diffView = DiffView(detectSyntaxLanguage(path))
	/**
	 * Holding the baseline in "\n"-joined form lets a file with "\r\n" endings compare equal to
	 * the unchanged editor lines.
	 */
	private var baseline = joinLines(content)

	private var saved = false

	init {
		// The given bytes are decoded with the charset detected for path, after their own BOM is
		// stripped.
		diffView.setTexts(decodeContent(bytes), content)
		diffView.setRightEditable(true)
	}

	override fun createContentPane(): Node {
		val root = BorderPane()
		root.top = buildHeader()
		root.center = diffView
		root.setPrefSize(1100.0, 700.0)
		return root
	}

	override fun createButtons() {
		addActionButton("save", ButtonData.APPLY)
		addCloseButton()
	}

	@ActionMethod
	fun save() {
		// writeFile throws before it updates baseline and saved, so after a failure both keep
		// their previous values and the edits still count as unsaved.
		if (!hasUnsavedChanges()) {
			rx.showMessage(findScene(this), "nothingToSave")
			return
		}
		try {
			writeFile()
		} catch (e: Exception) {
			rx.showError(findScene(this), e)
			return
		}
		rx.showMessage(findScene(this), "savedNotification")
	}

	override fun cancel(): Boolean {
		// Closing with no changes goes ahead; otherwise the user's answer to the discard prompt
		// decides.
		if (!hasUnsavedChanges()) return true
		return rx.confirm(findScene(this), "discardEdits")
	}

	fun writeFile() {
		// Lines are joined with the file's original separator, so a file whose first break was
		// "\r\n" is saved with "\r\n" between every line.
		val text = diffView.rightEditor.document.lines().joinToString(lineSeparator)
		val code = text.toByteArray(charset)
		// Keep the original BOM in front of the saved content
		val bytes = if (bom != null && !startsWith(code, bom)) {
			bom + code
		} else {
			code
		}
		Files.write(path, bytes)
		baseline = joinLines(text)
		saved = true
	}

	fun hasUnsavedChanges(): Boolean {
		return diffView.rightEditor.document.lines().joinToString("\n") != baseline
	}

	fun isSaved(): Boolean {
		return saved
	}

	private fun buildHeader(): Node {
		val leftTitle = (Label(title).addStyleClasses("font-bold")).setNodeId("compareRevisionTitle") as Label
		val rightTitle = ((Label(rx.getString("workingTreeTitle.text", getDisplayName()))).addStyleClasses("font-bold")).setNodeId("compareWorkingTreeTitle") as Label
		// The left title follows the left editor's width, and the gap takes up the width the two
		// editors leave unused, so the right title sits above the right editor.
		leftTitle.minWidthProperty().bind(diffView.leftEditor.widthProperty())
		leftTitle.prefWidthProperty().bind(diffView.leftEditor.widthProperty())
		val gap = Region()
		gap.minWidthProperty().bind(diffView.widthProperty()
			.subtract(diffView.leftEditor.widthProperty())
			.subtract(diffView.rightEditor.widthProperty()))
		rightTitle.minWidth = 0.0
		HBox.setHgrow(rightTitle, Priority.ALWAYS)
		val header = HBox().addChildren(leftTitle, gap, rightTitle) as HBox
		header.padding = Insets(5.0, 0.0, 0.0, 0.0)
		return header
	}

	private fun getDisplayName(): String {
		return path.fileName.toString()
	}

	private fun decodeContent(bytes: ByteArray): String {
		val bom = findBom(bytes)
		return if (bom == null) {
			String(bytes, charset)
		} else {
			// The BOM bytes are cut off before decoding so they do not show up as a character in
			// the text.
			String(bytes.copyOfRange(bom.size, bytes.size), charset)
		}
	}

	private fun joinLines(content: String): String {
		return content.lines().joinToString("\n")
	}
}

/*
 * Helpers for JavaFX screens: running work on the FX application thread, sizing table columns from
 * measured text, scrolling a node into view, saving a PNG snapshot, copying to the clipboard and
 * building WebViews. Two reusable Text nodes serve as measuring rulers, so each measurement
 * overwrites the previous text. WebView creation and error recovery share webViewCounter through
 * createUniqueDataDir, so every engine gets a numbered "webview" folder of its own under the
 * application data directory, and setupWebView removes old ones.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import javafx.animation.KeyFrame
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.event.ActionEvent
import javafx.event.Event
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.SnapshotParameters
import javafx.scene.control.Control
import javafx.scene.control.ScrollPane
import javafx.scene.control.TableColumn
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.web.WebView
import javafx.util.Duration
import javax.imageio.ImageIO
import javafx.embed.swing.SwingFXUtils
import org.apache.commons.io.FileUtils

object FxSupport {
	private val noInsets: Insets = Insets(0.0, 0.0, 0.0, 0.0)

	private val webViewCounter = AtomicInteger()
	private val measureText = javafx.scene.text.Text()
	private val cellMeasureText = javafx.scene.text.Text()

	private val nonSlugChars = Regex("[^\\p{L}\\p{N}_-]+")

	val zeroInsets: Insets
		get() = noInsets

	@JvmStatic
	fun runOnFxThread(runnable: Runnable?) {
		if (runnable == null) return
		if (Platform.isFxApplicationThread()) {
			try {
				runnable.run()
			} catch (e: Throwable) {
				logger.error(e)
			}
			return
		}
		val countDownLatch = CountDownLatch(1)
		Platform.runLater {
			try {
				runnable.run()
			} catch (e: Throwable) {
				logger.error(e)
			} finally {
				countDownLatch.countDown()
			}
		}
		try {
			countDownLatch.await()
		} catch (ignored: InterruptedException) {
		}
	}

	/**
	 * Does the same as runOnFxThread but does not wait when called off the FX thread: the work is
	 * queued and the method returns.
	 */
	fun runOnFxThreadSoon(runnable: Runnable?) {
		if (runnable == null) return
		if (Platform.isFxApplicationThread()) {
			try {
				runnable.run()
			} catch (e: Throwable) {
				logger.error(e)
			}
			return
		}
		Platform.runLater {
			try {
				runnable.run()
			} catch (e: Throwable) {
				logger.error(e)
			}
		}
	}

	@JvmStatic
	fun isFxThread(): Boolean {
		return Platform.isFxApplicationThread()
	}

	/**
	 * Unlike scrollAncestorToNode, the search starts at the node itself, so a ScrollPane passed in
	 * is returned as is.
	 */
	fun findScrollPane(fr: Node?): ScrollPane? {
		var current = fr
		while (current != null) {
			if (current is ScrollPane) return current
			current = current.parent
		}
		return null
	}

	/**
	 * Does nothing unless the column's userData is a ResultColumn2, which keeps the current width.
	 */
	fun saveColumnWidth(column: TableColumn<*, *>) {
		val meta = column.userData
		if (meta is ResultColumn2) meta.setSavedWidth(column.width)
	}

	/**
	 * Synchronized because every call overwrites the one shared Text. applyCss lets stylesheet
	 * fonts take effect before the bounds are read.
	 */
	@Synchronized
	fun measureTextWidth(str: String): Double {
		measureText.text = str
		measureText.applyCss()
		return measureText.boundsInLocal.width
	}

	/**
	 * The width is the wider of header and widest cell, capped at 300, plus 30 of padding. For
	 * example, a header of 40 and a widest cell of 80 give 110, and a cell 400 wide gives 330.
	 * Null cells are skipped. In any other mode the header counts as 0.
	 */
	fun autoSizeColumns(tableView: javafx.scene.control.TableView<*>, vt: ColumnFitMode) {
		for (column in tableView.columns) {
			val headerWidth = if (vt == ColumnFitMode.FIT_COLUMN_NAME) measureTextWidth(columnHeaderText(column)) else 0.0
			val texts = (0 until tableView.items.size).mapNotNull { index -> column.getCellData(index)?.toString() }
			val contentWidth = texts.fold<String, Double?>(null) { acc, item: String ->
				val itemWidth = measureTextWidth(item)
				if (acc == null) itemWidth else maxOf(acc, itemWidth)
			}
			column.prefWidth = minOf(maxOf(headerWidth, contentWidth ?: 0.0), 300.0) + 30
		}
	}

	/**
	 * A column with no text but a Label graphic is measured by that label's text plus three spaces
	 * of extra room.
	 */
	private fun columnHeaderText(column: TableColumn<*, *>): String {
		if (!column.text.isNullOrBlank()) return column.text
		val g = column.graphic
		if (g is javafx.scene.control.Label) return g.text + "   "
		return ""
	}

	/**
	 * A saved width above -1 is used only when z is true. Otherwise the header gets 34 of padding
	 * and each cell 18, all in the header's font, capped at 300. For example, a header of 50 and a
	 * cell of 120 give 138.
	 */
	fun applyColumnWidth(view: javafx.scene.control.TableView<*>, column: TableColumn<*, *>, rp: ResultColumn2, z: Boolean) {
		val saved = rp.savedWidth()
		if (z && saved > -1) {
			column.prefWidth = saved
			return
		}
		val font = headerFont(view)
		var width = measureTextInFont(columnHeaderText(column), font) + 34
		for (index in 0 until view.items.size) {
			val value = column.getCellData(index) ?: continue
			width = maxOf(width, measureTextInFont(value.toString(), font) + 18)
		}
		if (width > 300) width = 300.0
		// Pinning min, pref and max to one width forces the new size, then the bounds are relaxed
		// to 0..5000 so the user can resize afterwards.
		column.prefWidth = width
		column.maxWidth = width
		column.minWidth = width
		column.minWidth = 0.0
		column.maxWidth = 5000.0
	}

	private fun headerFont(view: javafx.scene.control.TableView<*>): javafx.scene.text.Font {
		// Falls back to the default font when no header label is found, for example before the
		// table has been skinned.
		val headerLabel = view.lookup(".column-header .label") as? javafx.scene.control.Labeled
		return headerLabel?.font ?: javafx.scene.text.Font.getDefault()
	}

	private fun measureTextInFont(str: String, font: javafx.scene.text.Font): Double {
		cellMeasureText.font = font
		cellMeasureText.text = str
		return cellMeasureText.layoutBounds.width
	}

	/**
	 * Deferred with runLater so the scene-space bounds below are read after pending layout.
	 */
	fun scrollIntoView(node: Node) {
		Platform.runLater { scrollAncestorToNode(node) }
	}

	/**
	 * Scroll values change by the node's offset against the viewport, taken as a fraction of the
	 * content size. Each axis is left alone while the node's left or top edge lies between 0 and
	 * the viewport size.
	 */
	private fun scrollAncestorToNode(node: Node) {
		var anchor = node.parent
		while (anchor != null && anchor !is ScrollPane) {
			anchor = anchor.parent
		}
		if (anchor == null) return
		val pane = anchor as ScrollPane
		val viewport = pane.viewportBounds
		val contentWidth = pane.content.localToScene(pane.content.boundsInLocal).width
		val nodeMinX = node.localToScene(node.boundsInLocal).minX
		if (node.localToScene(node.boundsInLocal).maxX < 0) {
			pane.hvalue += (nodeMinX - viewport.width) / contentWidth
		} else if (nodeMinX > viewport.width) {
			pane.hvalue += (nodeMinX + viewport.width) / contentWidth
		}
		val contentHeight = pane.content.localToScene(pane.content.boundsInLocal).height
		val nodeMinY = node.localToScene(node.boundsInLocal).minY
		if (node.localToScene(node.boundsInLocal).maxY < 0) {
			pane.vvalue += (nodeMinY - viewport.height) / contentHeight
		} else if (nodeMinY > viewport.height) {
			pane.vvalue += (nodeMinY + viewport.height) / contentHeight
		}
	}

	/**
	 * The window is set to 1140 by 780 before the file is chosen and keeps that size even when the
	 * dialog is cancelled, which returns without saving.
	 */
	fun saveSnapshot(hn: Workspace) {
		hn.window.width = 1140.0
		hn.window.height = 780.0
		val chosenFile = FileDialogs.chooseFile(hn, "Save Snapshot to File", unnamed.FileOperation.save, arrayOf(unnamed.FileFormat.PNG)) ?: return
		val snapshot = hn.root.snapshot(SnapshotParameters(), null)
		try {
			ImageIO.write(SwingFXUtils.fromFXImage(snapshot, null), "png", chosenFile)
			hn.localizer.showMessage(hn, "Done")
		} catch (e: IOException) {
			hn.localizer.showError(hn, e)
		}
	}

	/**
	 * The handler runs once, after the given duration.
	 */
	fun playTimeline(duration: Duration, handler: EventHandler<ActionEvent>) {
		Timeline(KeyFrame(duration, handler)).play()
	}

	/**
	 * Uses a filter rather than a handler, so the press is seen before any child control gets it.
	 */
	fun installEditFilter(control: Control, sn: unnamed.Localizer2) {
		control.addEventFilter(javafx.scene.input.MouseEvent.MOUSE_PRESSED, CellEditMouseFilter(control, sn))
	}

	// true when a visible table cell under node is being edited and the scene point lies outside it
	private fun isOutsideOpenEditor(node: Node, d: Double, d1: Double): Boolean {
		// The tree is searched depth-first, and the first edited cell found outside the point ends
		// the search.
		if (node is javafx.scene.control.TableCell<*, *>) {
			val bounds = node.localToScene(node.boundsInLocal)
			if (node.isEditing && node.isVisible && !bounds.contains(d, d1)) return true
		}
		if (node is Parent) {
			for (child in node.childrenUnmodifiable) if (isOutsideOpenEditor(child, d, d1)) return true
		}
		return false
	}

	@JvmStatic
	fun handleWebError(view: javafx.scene.web.WebView, event: javafx.scene.web.WebErrorEvent): Boolean {
		val error = event.eventType
		if (error != javafx.scene.web.WebErrorEvent.USER_DATA_DIRECTORY_ALREADY_IN_USE && error != javafx.scene.web.WebErrorEvent.USER_DATA_DIRECTORY_IO_ERROR && error != javafx.scene.web.WebErrorEvent.USER_DATA_DIRECTORY_SECURITY_ERROR) return false
		val dataDir = createUniqueDataDir(AppPaths.dataDirectory(), webViewCounter)
		logger.info { "web view data directory failed with [${event.message}]; the engine moves to [$dataDir]" }
		view.engine.setUserDataDirectory(dataDir)
		return true
	}

	/**
	 * Replaces the whole system clipboard content with one plain string.
	 */
	fun copyToClipboard(str: String?) {
		val clipboard = Clipboard.getSystemClipboard()
		val content = ClipboardContent()
		content.putString(str)
		clipboard.setContent(content)
	}

	/**
	 * Turns the null result of tryCreateWebView into a QuietRuntimeException that carries the
	 * install hint.
	 */
	fun createWebView(): WebView {
		return tryCreateWebView() ?: throw QuietRuntimeException(missingWebViewText())
	}

	/**
	 * A LinkageError is caught because it is what surfaces when the native web library cannot
	 * load. Other exceptions still propagate.
	 */
	fun tryCreateWebView(): WebView? {
		try {
			val webView = WebView()
			setupWebView(webView)
			return webView
		} catch (e: LinkageError) {
			logger.error(e) { missingWebViewText() }
			return null
		}
	}

	private fun missingWebViewText(): String {
		return "This Tablewright installation cannot show web content: the JavaFX web library (jfxwebkit) is missing from the runtime in [${System.getProperty("java.home")}]. Install Tablewright again, and where the machine runs antivirus, check whether it took that file out of the folder."
	}

	fun setupWebView(webView: WebView) {
		val dirs = AppPaths.dataDirectory().toFile().listFiles()
		// drop web view data folders left over for more than five days
		if (dirs != null) for (dir in dirs) {
			if (dir.name.startsWith("webview") && dir.isDirectory && System.currentTimeMillis() - dir.lastModified() > 120 * 60 * 60 * 1000L) {
				try {
					FileUtils.deleteDirectory(dir)
				} catch (ignored: IOException) {
				}
			}
		}
		webView.engine.setUserDataDirectory(createUniqueDataDir(AppPaths.dataDirectory(), webViewCounter))
		// Errors after setup go to handleWebError, which can move this engine to a new folder.
		webView.engine.setOnError { event -> handleWebError(webView, event) }
	}

	/**
	 * mkdirs returns false for a folder that already exists, so the counter moves on until a new
	 * folder is made. After 100 failed retries the last path is returned even if it was not
	 * created.
	 */
	fun createUniqueDataDir(path: java.nio.file.Path, atomicInteger: AtomicInteger): File {
		var dataDir = path.resolve("webview" + atomicInteger.incrementAndGet()).toFile()
		var attempt = 0
		while (!dataDir.mkdirs() && attempt < 100) {
			attempt++
			dataDir = path.resolve("webview" + atomicInteger.incrementAndGet()).toFile()
		}
		dataDir.deleteOnExit()
		return dataDir
	}

	/**
	 * For example, slugId("col", "  Net Sales ") gives "col-Net-Sales", and "a/b!" becomes "a-b-"
	 * before its dashes are trimmed, giving "col-a-b".
	 */
	fun slugId(s: String, s1: String): String {
		val sequence = s1.trim()
		val slug = sequence.replace(nonSlugChars, "-")
		return "$s-${slug.trim('-')}"
	}

	// asks the user to finish cell editing before clicking elsewhere
	private class CellEditMouseFilter(private val control: Control, private val notifier: unnamed.Localizer2) : EventHandler<Event> {
		fun onMousePressed(event: javafx.scene.input.MouseEvent) {
			if (FxSupport.isOutsideOpenEditor(control, event.sceneX, event.sceneY)) {
				// The press is consumed only when showMessage returns true. Otherwise the click
				// still reaches its target.
				if (notifier.showMessage(control.scene, "Press ENTER to save cell editing, ESC to abort.")) event.consume()
			}
		}

		/**
		 * The cast holds because installEditFilter registers this filter only for MOUSE_PRESSED.
		 */
		override fun handle(event: Event) {
			onMousePressed(event as javafx.scene.input.MouseEvent)
		}
	}
}

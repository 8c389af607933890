/*
 * Background task that reads an import file in the chosen charset to detect its delimiter, quote
 * character and row count. It then writes these into the DelimiterPanel's properties.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

import javafx.concurrent.Task;

import kotlin.Unit;

public final class DelimiterDetectionTask extends Task {
    private final DelimiterDetector detector = new DelimiterDetector();
    final File file;
    final Charset charset;
    final DelimiterPanel parent;


    DelimiterDetectionTask(File importFile, Charset selectedCharset, DelimiterPanel parent) {
        this.file = importFile;
        this.charset = selectedCharset;
        this.parent = parent;
    }

    protected void detect() {
        this.updateMessage("Detect delimiters...");
        this.detector.analyze(this.file, this.charset);
    }


    @Override
    protected void succeeded() {
        // Task.succeeded runs on the JavaFX application thread, so the panel properties are only
        // changed there, after call has finished the analysis on a background thread.
        DelimiterPanel.delimiterProperty(this.parent).setValue(this.detector.delimiter());
        DelimiterPanel.quoteProperty(this.parent).setValue(this.detector.quote());
        // The row count becomes a string because this property holds text.
        DelimiterPanel.rowCountProperty(this.parent).setValue("" + this.detector.rowCount());
    }


    @Override
    public Object call() {
        this.detect();
        return Unit.INSTANCE;
    }
}

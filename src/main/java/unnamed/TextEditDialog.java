/*
 * Shows text in a large, resizable, application-modal text area and lets the user save it to a
 * file. The constructor fills the area and installs a result converter. apply copies the current
 * text into the dialog result while keeping the dialog open. The converter passes that stored
 * result on only when the closing button carries OK_DONE data. The save action picks a file
 * through a chooser and reports failures to open it in an error dialog.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Window;

import kotlin.Unit;
import kotlin.io.CloseableKt;

public final class TextEditDialog extends DialogBase<String> {
    private final TextArea textArea;

    public TextEditDialog(Window window, String content) {
        super(window, Modality.APPLICATION_MODAL, null, null, null);
        this.textArea = this.rx.textArea("textArea");
        TextArea area = this.textArea;
        area.setText(content);
        this.setResultConverter((button) -> {
            return okResultText(this, (ButtonType)button);
        });
    }

    @Override
    public Node createContentPane() {
        this.textArea.setWrapText(false);
        this.textArea.setPrefSize(800.0D, 600.0D);
        this.setResizable(true);
        this.getDialogPane().setContent((Node)this.textArea);
        // The focus request is deferred until the current setup has run, rather than made while
        // the content is still being assembled.
        Platform.runLater(() -> {
            focusTextArea(this);
        });
        return (Node)(new BorderPane((Node)this.textArea));
    }

    @Override
    public void createButtons() {
        this.addCloseButton();
        // ButtonData.OTHER gives this button neither an OK nor a cancel role.
        this.addActionButton("saveToFile", ButtonData.OTHER);
    }

    @Override
    public CloseChoice apply() {
        // The stored result is what okResultText returns later, so the text reaches the caller
        // only through this step.
        this.setResult(this.textArea.getText());
        return CloseChoice.DO_NOT_CLOSE;
    }

    @ActionMethod
    public final void saveToFile() {
        FileDialogs fileDialogs = FileDialogs.INSTANCE;
        Scene scene = this.findScene();
        String title = "Save File";
        FileOperation mode = FileOperation.save;
        FileFormat[] filters = new FileFormat[]{FileFormat.TXT, FileFormat.CSV, FileFormat.XML};
        // The chooser starts in the folder it was last used in, as FileDialogs does by default.
        File workDir = new File(PreferenceStore2.INSTANCE.getStringOrDefault("FILECHOOSER:workdir", AppPaths.INSTANCE.userDirectory().toString()));
        // A null file leaves the method with nothing written.
        File file = fileDialogs.chooseFile(scene, title, mode, filters, workDir, (String)null);
        if (file != null) {
            try {
                Closeable closeable = (Closeable)(new PrintWriter(file));
                // Records any failure from the write so that closeFinally still closes the writer
                // and attaches a close error as suppressed, instead of letting it hide the first
                // error.
                Throwable failure = null;

                try {
                    PrintWriter writer = (PrintWriter)closeable;
                    // PrintWriter reports write errors through checkError rather than by throwing,
                    // so the catch below handles failures to open the file.
                    writer.println(this.textArea.getText());
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable e) {
                    failure = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(closeable, failure);
                }
            } catch (IOException e) {
                Localizer2 rx = this.rx;
                Scene errorScene = this.findScene();
                rx.showError(errorScene, (Throwable)e);
            }

        }
    }

    private static final String okResultText(TextEditDialog dialog, ButtonType buttonType) {
        // Only a button with OK_DONE data yields the stored text; a null button or any other
        // button gives null.
        return buttonType != null && buttonType.getButtonData() == ButtonData.OK_DONE ? (String)dialog.getResult() : null;
    }

    private static final void focusTextArea(TextEditDialog dialog) {
        dialog.textArea.requestFocus();
    }
}

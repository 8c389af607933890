/*
 * JavaFX task that saves a list of lines to a file in a chosen charset. call runs writeFile, which
 * first passes the lines and charset to the editor's prepareSave, then writes the lines through a
 * buffered encoding writer joined by CRLF or LF, and stores the file path as a preference. On
 * success the editor's dirty flag is cleared; on failure an error alert carrying the exception
 * message is built and passed to DialogHeaders.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.concurrent.Task;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Dialog;

import kotlin.Unit;
import kotlin.io.CloseableKt;

public final class SaveFileTask extends Task {

   final CodeEditor2 editor;

   final ArrayList lines;

   final Charset charset;

   final File file;

   final boolean crlf;


   protected void writeFile() throws IOException {
      // prepareSave runs before the file is opened and receives the same list that is written
      // afterward.
      editor.prepareSave((List) lines, charset);
      // Opening a FileOutputStream on the file creates it or truncates any existing content.
      FileOutputStream fileOutput = new FileOutputStream(file);
      Closeable fileCloseable = fileOutput;
      Throwable fileError = null;

      try {
         FileOutputStream stream = (FileOutputStream) fileCloseable;
         // Passing charset.newEncoder() instead of the charset makes unmappable characters raise
         // an exception rather than being silently replaced.
         OutputStreamWriter streamWriter = new OutputStreamWriter((OutputStream) stream, charset.newEncoder());
         Closeable writerCloseable = streamWriter;
         Throwable writerError = null;

         try {
            OutputStreamWriter writer = (OutputStreamWriter) writerCloseable;
            BufferedWriter bufferedWriter = new BufferedWriter((Writer) writer);
            Closeable bufferedCloseable = bufferedWriter;
            Throwable bufferedError = null;

            try {
               BufferedWriter out = (BufferedWriter) bufferedCloseable;
               Iterable lineItems = (Iterable) lines;
               int index = 0;
               Iterator iterator = lineItems.iterator();

               while (iterator.hasNext()) {
                  Object item = iterator.next();
                  int i = index++;
                  String line = (String) item;
                  // The separator is written before every line except the first, so there is no
                  // trailing newline: ["a","b"] with crlf writes a\r\nb, and an empty list writes
                  // an empty file.
                  if (i > 0) {
                     out.write(crlf ? "\r\n" : "\n");
                  }

                  out.write(line);
               }

               // Reached only after every line was written; it stores the file's full path, not
               // its parent directory, under last_save_dir.
               PreferenceStore2.INSTANCE.setString("last_save_dir", file.getPath());
            } catch (Throwable bufferedFailure) {
               bufferedError = bufferedFailure;
               throw bufferedFailure;
            } finally {
               // Each closeFinally closes its layer from the innermost out, and when a write
               // already failed any close failure is added to that error as suppressed.
               CloseableKt.closeFinally(bufferedCloseable, bufferedError);
            }
         } catch (Throwable writerFailure) {
            writerError = writerFailure;
            throw writerFailure;
         } finally {
            CloseableKt.closeFinally(writerCloseable, writerError);
         }
      } catch (Throwable fileFailure) {
         fileError = fileFailure;
         throw fileFailure;
      } finally {
         CloseableKt.closeFinally(fileCloseable, fileError);
      }

   }

   /**
    * The dirty flag is cleared only after writeFile completed without throwing.
    */
   protected void succeeded() {
      super.succeeded();
      editor.setDirty(false);
   }

   protected void failed() {
      // The alert is owned by the editor's window only when the editor is in a scene, and shows
      // the exception's localized message.
      AlertBuilder alert = new AlertBuilder(AlertType.ERROR);
      if (editor.getScene() != null) {
         alert.initOwner(editor.getScene().getWindow());
      }

      alert.setTitle("Error");
      alert.setHeaderText("Error saving file '" + file + '\'');
      alert.setContentText(this.getException().getLocalizedMessage());
      DialogHeaders.decorateDialog((Dialog) alert);
   }


   SaveFileTask(CodeEditor2 codeEditor, ArrayList lineList, Charset targetCharset, File targetFile, boolean useCrlf) {
      this.editor = codeEditor;
      this.lines = lineList;
      this.charset = targetCharset;
      this.file = targetFile;
      this.crlf = useCrlf;
   }

   /**
    * Returns Unit because the save produces no result value; any IOException fails the task and
    * leads to failed.
    */
   public Object call() throws IOException {
      this.writeFile();
      return Unit.INSTANCE;
   }
}

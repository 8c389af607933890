package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/**
 * What {@link OpenSqlFileDialog} gives on OK: the DBMS the SQL is written for, the SQL file (null when none was
 * given), its charset (null: detect it) and whether the SQL is parsed into the model.
 */
public record ParseResult(String dbmsName, File file, Charset charset, boolean parse) {

    /** The name of the project the file opens in: the file's name without its extension, else the DBMS name. */
    public String projectName() {
        if (file == null) {
            return dbmsName;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}

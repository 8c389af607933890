/*
 * Names the two modes, validate and export, as lowercase constants.
 */
package unnamed;

public enum ValidateOrExport {
    validate,
    export;
}

package unnamed

/** How the values of URL parameters are escaped: the `encode` param of a dbms's URL parameters file. */
enum class EncodeStyle {
    /** `%XX` escapes of the characters that would break the query. */
    PERCENT,
    /** A value with special characters is wrapped in braces, a closing brace doubled. */
    BRACES,
    /** A value with special characters is wrapped in double quotes. */
    QUOTES,
    /** Values are written as they are. */
    NONE
}

/*
 * A sealed root that admits only the listed issue types plus Absent.
 */
package unnamed;

public sealed interface Value permits NullValueIssue, EmptyValueIssue, SourceIssue, Absent, TextIssue, UnknownSourceIssue, DetachedSourceIssue, OptionedSourceIssue, ColumnIssue {
}

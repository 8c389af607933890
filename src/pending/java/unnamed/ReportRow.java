/*
 * One row of a report, holding a code, label, group and numeric range, that writes itself as a
 * step into the owner's report.
 */
package unnamed;

final class ReportRow {
    private final int code;
    private final String label;
    private final String group;
    private final double minValue;
    private final double maxValue;
    private final double stepValue;
    private final int sortOrder;
    private String suffix;
    final ReportBuilder owner;

    public ReportRow(final ReportBuilder owner, final int code, final String label, final String link, final double minValue, final double maxValue, final double stepValue, final int sortOrder) {
        this.owner = owner;
        this.code = code;
        this.label = label;
        // The constructor's link argument is stored as the group.
        this.group = link;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
        this.sortOrder = sortOrder;
    }

    /**
     * Must run before publish for the suffix to show.
     */
    public final void setSuffix(final String amount) {
        this.suffix = amount;
    }

    public final void publish() {
        // Example: label "Tables" with suffix "12" gives "Tables 12"; with no suffix it stays
        // "Tables".
        final String displayLabel = this.label + (this.suffix != null ? " " + this.suffix : "");
        // minValue goes in twice: once as its own argument and again, boxed, in the array with
        // max, step, sort order, suffix, group and label.
        this.owner.getReport().addStep(this.code, displayLabel, this.label, this.suffix, this.minValue, new Object[]{this.minValue, this.maxValue, this.stepValue, this.sortOrder, this.suffix, this.group, this.label});
    }
}

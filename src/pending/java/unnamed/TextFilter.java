package unnamed;

/**
 * Exactly three kinds exist; a switch over them can be exhaustive.
 */
public sealed interface TextFilter permits VendorReasoningLevel, DefaultSetting, OffSetting {

    public String describe();

    TextFilterFactory factory = TextFilterFactory.instance;
}

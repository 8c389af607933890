package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The message and style class for each serving state.
 *
 * @property message the message for the state
 * @property cssClass the badge style class
 */
enum ServingStatus {
    /**
     * The message is fetched once, when the enum class loads, not on every read.
     */
    SERVING(Messages.INSTANCE.serving(), "badge-success"),
    /**
     * The warning style separates this from plain serving.
     */
    SERVING_WITHOUT_PRO(Messages.INSTANCE.servingWithoutPro(), "badge-warning"),
    /**
     * The danger badge marks the failed state.
     */
    FAILED(Messages.INSTANCE.failed(), "badge-danger");

    private final Message message;
    private final String cssClass;

    ServingStatus(Message message, String cssClass) {
        this.message = message;
        this.cssClass = cssClass;
    }

    public final Message getMessage() {
        return message;
    }

    public final String getCssClass() {
        return cssClass;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Built from values(), so order follows the declarations.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

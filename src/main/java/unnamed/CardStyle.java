/*
 * Lists the two styles a card can take, PILL and CARD.
 */
package unnamed;

public enum CardStyle {
    PILL,
    CARD;
}

package app.plural;

/**
 * The East Slavic rules for whole numbers:
 *
 * <pre>
 * one   v=0 and i%10=1 and i%100!=11
 * few   v=0 and i%10=2..4 and i%100!=12..14
 * many  everything else
 * </pre>
 */
final class EastSlavicRules extends PluralRules {

  EastSlavicRules(String name, int id) {
    super(name, id);
  }

  /** @param number the quantity */
  @Override
  public PluralCategory select(long number) {
    long value = absoluteValue(number);
    long lastDigit = value % 10;
    long lastTwoDigits = value % 100;
    // The teen range 11 to 14 sends 11, 12 and 111 to many, while 21 selects one and 22 selects
    // few. 0 selects many.
    boolean teen = lastTwoDigits >= 11 && lastTwoDigits <= 14;
    if (lastDigit == 1 && !teen) {
      return PluralCategory.ONE;
    }
    if (lastDigit >= 2 && lastDigit <= 4 && !teen) {
      return PluralCategory.FEW;
    }
    return PluralCategory.MANY;
  }
}

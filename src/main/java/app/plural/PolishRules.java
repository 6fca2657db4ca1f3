package app.plural;

/**
 * The Polish rules for whole numbers:
 *
 * <pre>
 * one   v=0 and i=1
 * few   v=0 and i%10=2..4 and i%100!=12..14
 * many  everything else
 * </pre>
 */
final class PolishRules extends PluralRules {

  PolishRules(String name, int id) {
    super(name, id);
  }

  /** @param number the quantity */
  @Override
  public PluralCategory select(long number) {
    long value = absoluteValue(number);
    // Only exactly 1 is one: 21 and 31 fall through to many.
    if (value == 1) {
      return PluralCategory.ONE;
    }
    long lastDigit = value % 10;
    long lastTwoDigits = value % 100;
    // The teen range starts at 12 here, so 12 selects many while 22 selects few.
    boolean teen = lastTwoDigits >= 12 && lastTwoDigits <= 14;
    if (lastDigit >= 2 && lastDigit <= 4 && !teen) {
      return PluralCategory.FEW;
    }
    return PluralCategory.MANY;
  }
}

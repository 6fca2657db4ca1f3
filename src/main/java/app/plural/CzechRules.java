package app.plural;

/**
 * The Czech rules, also used for Slovak, for whole numbers:
 *
 * <pre>
 * one   v=0 and i=1
 * few   v=0 and i=2..4
 * other
 * </pre>
 */
final class CzechRules extends PluralRules {

  CzechRules(String name, int id) {
    super(name, id);
  }

  /** @param number the quantity */
  @Override
  public PluralCategory select(long number) {
    long value = absoluteValue(number);
    // Magnitude decides, so -3 selects few, while 0 and 5 select other.
    if (value == 1) {
      return PluralCategory.ONE;
    }
    if (value >= 2 && value <= 4) {
      return PluralCategory.FEW;
    }
    return PluralCategory.OTHER;
  }
}

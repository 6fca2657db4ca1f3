package app.plural;

/**
 * The rules of the languages that choose between the values zero or one together and all other
 * quantities: 0..1-&gt;one, others-&gt;other.
 */
final class ZeroAndOneRules extends PluralRules {

  ZeroAndOneRules(String name, int id) {
    super(name, id);
  }

  /** @param number the quantity */
  @Override
  public PluralCategory select(long number) {
    // 0 and 1, and -1 through absoluteValue, select one; 2 selects other.
    return absoluteValue(number) <= 1 ? PluralCategory.ONE : PluralCategory.OTHER;
  }
}

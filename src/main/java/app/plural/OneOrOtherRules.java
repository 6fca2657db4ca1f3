package app.plural;

/**
 * The rules of the languages that choose only between one and all other quantities:
 * 1-&gt;one, others-&gt;other.
 */
final class OneOrOtherRules extends PluralRules {

  OneOrOtherRules(String name, int id) {
    super(name, id);
  }

  /** @param number the quantity */
  @Override
  public PluralCategory select(long number) {
    // -1 selects one through absoluteValue, and 0 selects other.
    return absoluteValue(number) == 1 ? PluralCategory.ONE : PluralCategory.OTHER;
  }
}

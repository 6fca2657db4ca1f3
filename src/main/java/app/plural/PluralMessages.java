package app.plural;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Provides localized messages together with the plural rules of their language. A missing key
 * falls back to {@link MessageKey#fallback()}.
 */
public final class PluralMessages {

  /** The plural rules of the language whose messages this set holds. */
  private final PluralRules rule;

  /** The entries by their keys. */
  private final Map<String, String> messages;

  /**
   * The constructor copies nothing: both factories hand it a non-null rule and an unmodifiable
   * map.
   */
  private PluralMessages(PluralRules rule, Map<String, String> messages) {
    this.rule = rule;
    this.messages = messages;
  }

  /**
   * Creates the message set that resolves every key to its fallback and formats with the rules
   * of English.
   *
   * @return the empty message set
   */
  public static PluralMessages empty() {
    // The empty set uses the English rules whatever the language of the caller.
    return new PluralMessages(PluralRules.ONE_OR_OTHER, Map.of());
  }

  /**
   * Creates a message set for the given rules from an unmodifiable copy of the entries.
   *
   * @param rule the plural rules of the language
   * @param messages the entries by their keys
   * @return the message set
   */
  public static PluralMessages of(PluralRules rule, Map<String, String> messages) {
    Objects.requireNonNull(rule, "rule");
    // Map.copyOf throws on a null map, key or value, and later changes to the caller's map do not
    // show here.
    return new PluralMessages(rule, Map.copyOf(messages));
  }

  /**
   * Returns the plural rules under which the entries are formatted.
   *
   * @return the rules
   */
  public PluralRules getRule() {
    return this.rule;
  }

  /**
   * Resolves a key without a quantity.
   *
   * @param key the key of the message
   * @return the message, or the fallback of the key when no entry exists
   */
  public String resolve(MessageKey key) {
    String message = this.messages.get(key.key());
    // The copied map cannot hold null values, so null here always means the key has no entry.
    return message != null ? message : key.fallback();
  }

  /**
   * Formats a key: resolves the message and then formats it with the plural rules and the
   * arguments.
   *
   * @param key the key of the message
   * @param arguments the values of the placeholders
   * @return the formatted message
   */
  public String format(MessageKey key, Object... arguments) {
    // The message is resolved first, so a fallback is formatted with the rules and arguments just
    // like an entry.
    return PluralFormatter.format(resolve(key), this.rule, arguments);
  }

  /**
   * Looks up an entry by its key string.
   *
   * @param key the key of the message
   * @return the entry, if present
   */
  public Optional<String> find(String key) {
    return Optional.ofNullable(this.messages.get(key));
  }

  /**
   * Returns the keys of the entries.
   *
   * @return the entry keys
   */
  public Set<String> keys() {
    // The key set of the unmodifiable map is itself unmodifiable, so callers cannot remove entries
    // through it.
    return this.messages.keySet();
  }
}

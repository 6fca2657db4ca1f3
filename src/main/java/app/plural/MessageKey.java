package app.plural;

/**
 * The key of a localized message together with the text used when a message set has no entry for
 * it.
 *
 * @param key the key string of the entry
 * @param fallback the message used when no entry exists
 */
public record MessageKey(String key, String fallback) {}

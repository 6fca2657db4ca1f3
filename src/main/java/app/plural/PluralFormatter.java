package app.plural;

import java.util.HashMap;

/**
 * Formats a message with placeholders and plural choices. Text outside braces is copied as it
 * is, {@code {N}} stands for the argument with the index N, and
 * {@code {N,plural,one{TEXT} other{TEXT}}} picks the branch named after the plural category of
 * the argument N, else the branch other, and formats its text by the same rules.
 */
final class PluralFormatter {

  private PluralFormatter() {}

  /**
   * Formats a message.
   *
   * @param message the message with its placeholders
   * @param rule the plural rules that select the branches
   * @param arguments the values of the placeholders
   * @return the formatted message
   * @throws IllegalArgumentException if the message is malformed or does not fit the arguments
   */
  static String format(String message, PluralRules rule, Object... arguments) {
    return format(message, message, rule, arguments);
  }

  /** Formats a text that is the message itself or a branch of it; errors name the message. */
  private static String format(String text, String message, PluralRules rule, Object[] arguments) {
    StringBuilder result = new StringBuilder();
    int position = 0;
    while (position < text.length()) {
      char c = text.charAt(position);
      if (c == '}') {
        throw error(message, "a } without its {");
      }
      if (c != '{') {
        result.append(c);
        position++;
        continue;
      }
      int end = closingBrace(text, position, message);
      result.append(placeholder(text.substring(position + 1, end), message, rule, arguments));
      position = end + 1;
    }
    return result.toString();
  }

  /** Formats the inside of one placeholder: an index, optionally followed by plural branches. */
  private static String placeholder(String body, String message, PluralRules rule,
                                    Object[] arguments) {
    int comma = body.indexOf(',');
    Object argument = argument(comma < 0 ? body : body.substring(0, comma), message, arguments);
    if (comma < 0) {
      return String.valueOf(argument);
    }
    int typeEnd = body.indexOf(',', comma + 1);
    if (typeEnd < 0 || !body.substring(comma + 1, typeEnd).strip().equals("plural")) {
      throw error(message, "a placeholder that is neither {N} nor {N,plural,...}: {" + body + "}");
    }
    if (!(argument instanceof Number)) {
      throw error(message, "the plural argument is no number: " + argument);
    }
    HashMap<PluralCategory, String> branches = new HashMap<>();
    int position = typeEnd + 1;
    while (true) {
      while (position < body.length() && Character.isWhitespace(body.charAt(position))) {
        position++;
      }
      if (position == body.length()) {
        break;
      }
      int open = body.indexOf('{', position);
      if (open < 0) {
        throw error(message, "a plural branch without its text: " + body.substring(position));
      }
      String name = body.substring(position, open).strip();
      PluralCategory category = PluralCategory.REGISTRY.findByName(name)
          .orElseThrow(() -> error(message, "an unknown plural category: " + name));
      int close = closingBrace(body, open, message);
      branches.put(category, body.substring(open + 1, close));
      position = close + 1;
    }
    PluralCategory selected = rule.select(((Number) argument).longValue());
    String branch = branches.getOrDefault(selected, branches.get(PluralCategory.OTHER));
    if (branch == null) {
      throw error(message, "no branch for " + selected.name() + " and no branch other");
    }
    return format(branch, message, rule, arguments);
  }

  /** Returns the argument that a decimal index names. */
  private static Object argument(String index, String message, Object[] arguments) {
    int value;
    try {
      value = Integer.parseInt(index.strip());
    } catch (NumberFormatException notANumber) {
      throw error(message, "no argument index: " + index);
    }
    if (value < 0 || value >= arguments.length) {
      throw error(message, "no argument with the index " + value + " among " + arguments.length);
    }
    return arguments[value];
  }

  /** Returns the position of the } that closes the { at the given position. */
  private static int closingBrace(String text, int open, String message) {
    int depth = 0;
    for (int position = open; position < text.length(); position++) {
      char c = text.charAt(position);
      if (c == '{') {
        depth++;
      } else if (c == '}' && --depth == 0) {
        return position;
      }
    }
    throw error(message, "a { without its }");
  }

  private static IllegalArgumentException error(String message, String problem) {
    return new IllegalArgumentException(problem + " in the message \"" + message + "\"");
  }
}

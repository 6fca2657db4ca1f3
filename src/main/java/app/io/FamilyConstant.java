package app.io;

/**
 * A named, numbered constant that belongs to one {@link ConstantFamily}. Creating it enrolls it
 * into its family.
 */
public abstract class FamilyConstant {

  /** The name, unique within the family. */
  private final String name;

  /** The id, unique within the family. */
  private final int id;

  /**
   * Creates the constant and enrolls it into its family.
   *
   * @param family the family the constant belongs to
   * @param name the unique name of the constant
   * @param id the unique id of the constant
   * @throws IllegalStateException if the name or the id is already taken in the family
   * @throws IllegalArgumentException if the constant is not of the family's member type
   */
  protected FamilyConstant(ConstantFamily<?> family, String name, int id) {
    this.name = name;
    this.id = id;
    family.register(this);
  }

  /**
   * Returns the name of the constant.
   *
   * @return the unique name within the family
   */
  public String name() {
    return this.name;
  }

  /**
   * Returns the id of the constant.
   *
   * @return the unique id within the family
   */
  public int id() {
    return this.id;
  }
}

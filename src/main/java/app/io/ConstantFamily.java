package app.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * A closed family of named, numbered constants. Each member has a name and an id, both unique
 * within the family, and can be looked up by either.
 */
public final class ConstantFamily<T extends FamilyConstant> {

  /** The member type of the family. */
  private final Class<T> type;

  /** The members in registration order. */
  private final ArrayList<T> constants = new ArrayList<>();

  /** The members by their unique name. */
  private final HashMap<String, T> byName = new HashMap<>();

  /** The members by their unique id. */
  private final HashMap<Integer, T> byId = new HashMap<>();

  /**
   * Creates the empty family of the given member type.
   *
   * @param type the member type of the family
   */
  public ConstantFamily(Class<T> type) {
    // A null type is rejected here so that the later isInstance and cast calls always have a type
    // to work with.
    this.type = Objects.requireNonNull(type, "type");
  }

  /**
   * Enrolls a constant into the family. A name or id that is already taken would make lookups
   * ambiguous and is therefore rejected.
   *
   * @param constant the member to enroll
   * @throws IllegalStateException if the name or the id is already taken
   * @throws IllegalArgumentException if the constant is no member of the family
   */
  synchronized void register(FamilyConstant constant) {
    // The type check comes before the cast so that a constant of another family fails with
    // IllegalArgumentException rather than the ClassCastException the cast would throw.
    if (!this.type.isInstance(constant)) {
      throw new IllegalArgumentException(
          constant.getClass().getName() + " is not a constant of the family of " + this.type.getName());
    }
    T member = this.type.cast(constant);
    String name = member.name();
    int id = member.id();
    String family = this.type.getName();
    // Both uniqueness checks run before anything is stored, so a rejected constant leaves the list
    // and both maps unchanged and the three stay in step.
    if (this.byName.containsKey(name)) {
      throw new IllegalStateException(family + " has a second constant named " + name);
    }
    if (this.byId.containsKey(id)) {
      throw new IllegalStateException(family + " has a second constant with the id " + id + ": " + name);
    }
    this.constants.add(member);
    this.byName.put(name, member);
    this.byId.put(id, member);
  }

  /**
   * Returns the members of the family in registration order, as an unmodifiable list.
   *
   * @return the members in registration order
   */
  public synchronized List<T> getConstants() {
    // The copy is taken under the lock, so the caller holds a snapshot that later registrations
    // never change.
    return List.copyOf(this.constants);
  }

  /**
   * Looks a member up by its name.
   *
   * @param name the unique name of the member
   * @return the member, or nothing if no member carries this name
   */
  public synchronized Optional<T> findByName(String name) {
    return Optional.ofNullable(this.byName.get(name));
  }

  /**
   * Looks a member up by its id.
   *
   * @param id the unique id of the member
   * @return the member, or nothing if no member carries this id
   */
  public synchronized Optional<T> findById(int id) {
    return Optional.ofNullable(this.byId.get(id));
  }

  /**
   * Returns the member type of the family.
   *
   * @return the member type
   */
  public Class<T> getType() {
    return this.type;
  }
}

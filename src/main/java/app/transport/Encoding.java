/*
 * Value object naming an encoding. of wraps a non-null name, and two instances are equal exactly
 * when their names are equal.
 */
package app.transport;

public final class Encoding {
  private final String name;

  private Encoding(String name) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  public static Encoding of(String name) {
    return new Encoding(name);
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Encoding)) return false;
    return name.equals(((Encoding) o).name);
  }

  @Override
  public int hashCode() {
    // XORing the name's hash with a constant still gives equal names equal hashes, so hashCode
    // stays consistent with equals.
    return name.hashCode() ^ 1000003;
  }

  @Override
  public String toString() {
    return "Encoding{name=\"" + name + "\"}";
  }
}

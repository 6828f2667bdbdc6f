/*
 * Package-private immutable Event that backs the factories in Event. The code may be null, but the
 * payload and priority are checked for null at construction, so the getters return them without
 * further checks.
 */
package app.transport;

final class EventImpl<T> extends Event<T> {
  private final Integer code;
  private final T payload;
  private final Priority priority;

  EventImpl(Integer code, T payload, Priority priority) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Accepts any Event and compares through its getters, so it can equal another Event subclass
    // with the same values. A null code matches only a null code.
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode())) &&
           (this.payload.equals(that.getPayload())) &&
           (this.priority.equals(that.getPriority()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1000003 and, for each of code, payload and priority, XORs in the field's hash
    // and multiplies by 1000003. A null code contributes 0. Int overflow wraps silently, and since
    // the same fields as equals are used, equal events always hash alike.
    int h = 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Event{"
         + "code=" + code + ", "
         + "payload=" + payload + ", "
         + "priority=" + priority
        + "}";
  }
}

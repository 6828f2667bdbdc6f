/*
 * Abstract event carrying an optional integer code, a payload and a Priority. The static factories
 * build EventImpl instances that have no code and DEFAULT, VERY_LOW or HIGHEST priority.
 */
package app.transport;

public abstract class Event<T> {

  public abstract Integer getCode();

  public abstract T getPayload();

  public abstract Priority getPriority();

  /**
   * A null payload makes the EventImpl constructor throw NullPointerException.
   */
  public static <T> Event<T> ofDefault(T payload) {
    return new EventImpl<>(/* code= */ null, payload, Priority.DEFAULT);
  }

  public static <T> Event<T> ofVeryLow(T payload) {
    return new EventImpl<>(/* code= */ null, payload, Priority.VERY_LOW);
  }

  public static <T> Event<T> ofHighest(T payload) {
    return new EventImpl<>(/* code= */ null, payload, Priority.HIGHEST);
  }
}

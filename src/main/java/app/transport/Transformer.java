/*
 * Converts one input value of type T into a result of type U.
 */
package app.transport;

public interface Transformer<T, U> {
  U transform(T input);
}

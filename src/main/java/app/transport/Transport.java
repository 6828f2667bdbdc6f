/*
 * Sends events of one payload type, with or without a completion callback.
 */
package app.transport;

public interface Transport<T> {
  void send(Event<T> event);
  void sendWithCallback(Event<T> event, SendCallback callback);
}

/*
 * Returns Transports by name for a payload class, with a Transformer that turns each payload into
 * bytes. The encoding variant also takes a target Encoding.
 */
package app.transport;

public interface TransportFactory {

  <T> Transport<T> getTransportWithEncoding(
      String name,
      Class<T> payloadClass,
      Encoding destinedEncoding,
      Transformer<T, byte[]> payloadTransformer);
  /**
   * Differs from getTransportWithEncoding only in taking no Encoding.
   */
  @Deprecated
  <T> Transport<T> getTransport(
      String name, Class<T> payloadClass, Transformer<T, byte[]> payloadTransformer);
}

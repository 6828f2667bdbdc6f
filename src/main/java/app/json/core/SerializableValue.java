/*
 * Marker interface with no methods, implemented by SerializedString.
 */
package app.json.core;

public interface SerializableValue
{

}

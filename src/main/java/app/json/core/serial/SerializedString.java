/*
 * Immutable wrapper around a non-null String that compares, hashes and prints exactly as that
 * string.
 */
package app.json.core.serial;

import app.json.core.SerializableValue;

import java.io.Serializable;

public class SerializedString
    implements SerializableValue, Serializable
{
    protected final String _value;

    public SerializedString(String v)
    {
        // Rejecting null here means equals, hashCode and toString never need null checks.
        if (v == null) {
            throw new IllegalStateException("Null String illegal for SerializedString");
        }
        _value = v;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // An exact class match, rather than instanceof, means a subclass never equals a
        // SerializedString with the same text, which keeps equals symmetric.
        if (o.getClass() != SerializedString.class) return false;
            return _value.equals(((SerializedString) o)._value);
    }

    @Override
    public final int hashCode() {
        return _value.hashCode();
    }

    @Override
    public final String toString() { return _value; }
}

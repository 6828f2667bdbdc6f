/*
 * Holds one shared constant: a SerializedString wrapping a single space.
 */
package app.json.core.sep;

import app.json.core.serial.SerializedString;

import java.io.Serializable;

public class JsonSeparators
     implements  Serializable
{
    public final static SerializedString SPACE = new SerializedString(" ");

}

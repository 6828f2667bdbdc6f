/*
 * Empty abstract base class that declares no state or behaviour.
 */
package app.json.core;

public abstract class StreamBase
{

}

/*
 * Generic pair of strings; both start empty, so they read as non-null until a setter stores null.
 */
package app.complaint.model;

public final class KeyValue {

  private String key = "";
  private String value = "";

  public final String getKey() {
    return this.key;
  }

  public final String getValue() {
    return this.value;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final void setValue(String value) {
    this.value = value;
  }
}

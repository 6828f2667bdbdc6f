/*
 * Pairs an attachment's name with its content held as a string; ComplaintRequest carries a list of
 * these, and both fields start null.
 */
package app.complaint.model;

public final class AttachedFile {

  private String contentBytes;
  private String name;

  public final String getContentBytes() {
    return this.contentBytes;
  }

  public final String getName() {
    return this.name;
  }

  public final void setContentBytes(String contentBytes) {
    this.contentBytes = contentBytes;
  }

  public final void setName(String name) {
    this.name = name;
  }
}

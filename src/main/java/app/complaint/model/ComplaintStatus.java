/*
 * Holds one entry of a success list, a complaint id, a message and a url value, each mapped from
 * JSON by Gson.
 */
package app.complaint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ComplaintStatus {

  @SerializedName("complaint_id")
  @Expose
  private String complaint_id;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * The JSON key is fssai_url while the Java field is url; keep this annotation if the field is
   * renamed, or parsing loses the value.
   */
  @SerializedName("fssai_url")
  @Expose
  private String url;

  public final String getComplaint_id() {
    return this.complaint_id;
  }

  public final String getMessage() {
    return this.message;
  }

  public final String getUrl() {
    return this.url;
  }

  public final void setComplaint_id(String complaint_id) {
    this.complaint_id = complaint_id;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final void setUrl(String url) {
    this.url = url;
  }
}

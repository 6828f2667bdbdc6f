/*
 * Holds one error entry, a code and a message, read from JSON by Gson through the @SerializedName
 * keys; both fields stay null when a key is absent.
 */
package app.complaint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ApiError {

  @SerializedName("code")
  @Expose
  private String code;
  @SerializedName("message")
  @Expose
  private String message;

  public final String getCode() {
    return this.code;
  }

  public final String getMessage() {
    return this.message;
  }

  public final void setCode(String code) {
    this.code = code;
  }

  public final void setMessage(String message) {
    this.message = message;
  }
}

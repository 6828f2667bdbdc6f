/*
 * Gson target for a reply that carries an errors list and a success list of complaint statuses.
 */
package app.complaint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public final class ApiResponse {

  /**
   * Starts empty, so a reply missing this key reads as no errors; setErrors or an explicit JSON
   * null can still leave it null.
   */
  @SerializedName("errors")
  @Expose
  private List<ApiError> errors = new ArrayList();
  /**
   * The field's name is free, while changing the annotation breaks parsing.
   */
  @SerializedName("success")
  @Expose
  private List<ComplaintStatus> success = new ArrayList();

  public final List<ApiError> getErrors() {
    return this.errors;
  }

  public final List<ComplaintStatus> getSuccess() {
    return this.success;
  }

  public final void setErrors(List<ApiError> errors) {
    this.errors = errors;
  }

  public final void setSuccess(List<ComplaintStatus> success) {
    this.success = success;
  }
}

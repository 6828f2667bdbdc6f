/*
 * Gson target for a reply holding only the success list of complaint statuses, under the same key
 * as ApiResponse but with no errors list.
 */
package app.complaint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public final class SuccessResponse {

  @SerializedName("success")
  @Expose
  private List<ComplaintStatus> success = new ArrayList();

  public final List<ComplaintStatus> getSuccess() {
    return this.success;
  }

  public final void setSuccess(List<ComplaintStatus> success) {
    this.success = success;
  }
}

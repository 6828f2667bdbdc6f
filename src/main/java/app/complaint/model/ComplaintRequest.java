/*
 * Collects every field of one complaint submission as plain strings plus a list of attached files,
 * and no setter validates or converts anything. Unlike the annotated response classes, none of
 * these fields carries @SerializedName, so a reflective serializer such as Gson would use the
 * snake_case field names themselves as keys, and renaming a field would change its key.
 */
package app.complaint.model;

import java.util.ArrayList;
import java.util.List;

public final class ComplaintRequest {

  /**
   * Starts as an empty list, so a complaint without files needs no setAttachment call;
   * getAttachment returns this same list, so callers can add files to it directly.
   */
  private List<AttachedFile> attachment = new ArrayList();
  private String batch_no;
  private String complaint;
  private String complaint_id;
  /**
   * Defaults to an empty string, unlike most other text fields, which stay null until set; it is
   * null only if setConcern_area is given null.
   */
  private String concern_area = "";
  private String contact_no;
  private String email_id;
  private String gtin;
  private String pincode;
  private String product_desc;
  private String product_name;
  /**
   * Also defaults to an empty string rather than null, like concern_area.
   */
  private String product_type = "";
  /**
   * Kept as a string, so no numeric range is checked here and the caller decides its format.
   */
  private String rating;
  private String state;
  private String user_name;
  private String video;

  public final List<AttachedFile> getAttachment() {
    return this.attachment;
  }

  public final String getBatch_no() {
    return this.batch_no;
  }

  public final String getComplaint() {
    return this.complaint;
  }

  public final String getComplaint_id() {
    return this.complaint_id;
  }

  public final String getConcern_area() {
    return this.concern_area;
  }

  public final String getContact_no() {
    return this.contact_no;
  }

  public final String getEmail_id() {
    return this.email_id;
  }

  public final String getGtin() {
    return this.gtin;
  }

  public final String getPincode() {
    return this.pincode;
  }

  public final String getProduct_desc() {
    return this.product_desc;
  }

  public final String getProduct_name() {
    return this.product_name;
  }

  public final String getProduct_type() {
    return this.product_type;
  }

  public final String getRating() {
    return this.rating;
  }

  public final String getState() {
    return this.state;
  }

  public final String getUser_name() {
    return this.user_name;
  }

  public final String getVideo() {
    return this.video;
  }

  public final void setAttachment(List<AttachedFile> attachment) {
    this.attachment = attachment;
  }

  public final void setBatch_no(String batch_no) {
    this.batch_no = batch_no;
  }

  public final void setComplaint(String complaint) {
    this.complaint = complaint;
  }

  public final void setComplaint_id(String complaint_id) {
    this.complaint_id = complaint_id;
  }

  public final void setConcern_area(String concern_area) {
    this.concern_area = concern_area;
  }

  public final void setContact_no(String contact_no) {
    this.contact_no = contact_no;
  }

  public final void setEmail_id(String email_id) {
    this.email_id = email_id;
  }

  public final void setGtin(String gtin) {
    this.gtin = gtin;
  }

  public final void setPincode(String pincode) {
    this.pincode = pincode;
  }

  public final void setProduct_desc(String product_desc) {
    this.product_desc = product_desc;
  }

  public final void setProduct_name(String product_name) {
    this.product_name = product_name;
  }

  public final void setProduct_type(String product_type) {
    this.product_type = product_type;
  }

  public final void setRating(String rating) {
    this.rating = rating;
  }

  public final void setState(String state) {
    this.state = state;
  }

  public final void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  public final void setVideo(String video) {
    this.video = video;
  }
}

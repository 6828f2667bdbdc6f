/*
 * Holds a person's name, company, designation, email and phone together with an imei value and a
 * latitude and longitude pair. Every field is a plain string that starts as null, and no setter
 * checks its input. With no @SerializedName here, a reflective serializer such as Gson would use
 * the field names themselves as keys.
 */
package app.complaint.model;

public final class DeviceUser {

  private String company;
  private String designation;
  private String email_id;
  private String imei;
  /**
   * Latitude and longitude are strings, not numbers, so any parsing or range check of the
   * coordinates is left to the caller.
   */
  private String latitude;
  private String longitude;
  private String name;
  private String phone_no;

  public final String getCompany() {
    return this.company;
  }

  public final String getDesignation() {
    return this.designation;
  }

  public final String getEmail_id() {
    return this.email_id;
  }

  public final String getImei() {
    return this.imei;
  }

  public final String getLatitude() {
    return this.latitude;
  }

  public final String getLongitude() {
    return this.longitude;
  }

  public final String getName() {
    return this.name;
  }

  public final String getPhone_no() {
    return this.phone_no;
  }

  public final void setCompany(String company) {
    this.company = company;
  }

  public final void setDesignation(String designation) {
    this.designation = designation;
  }

  public final void setEmail_id(String email_id) {
    this.email_id = email_id;
  }

  public final void setImei(String imei) {
    this.imei = imei;
  }

  public final void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public final void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setPhone_no(String phone_no) {
    this.phone_no = phone_no;
  }
}

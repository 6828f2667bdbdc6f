/*
 * Gson target holding a manufacturer's details: name, address, city, postal code, country code,
 * contact person, telephone, telefax, website and the gcp value, each read from the JSON key in
 * its @SerializedName. Beside these data fields it has a slot for an ApiError, so one object can
 * carry either details or an error.
 */
package app.complaint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ManufacturerInfo {

  @SerializedName("address")
  @Expose
  private String address;
  @SerializedName("city")
  @Expose
  private String city;
  /**
   * Keys here are camelCase, unlike the snake_case keys of ComplaintStatus; each annotation must
   * match its reply exactly.
   */
  @SerializedName("contactPerson")
  @Expose
  private String contactPerson;
  /**
   * Stored exactly as received; nothing here checks it against any ISO list.
   */
  @SerializedName("countryISOCode")
  @Expose
  private String countryISOCode;
  private ApiError error;
  @SerializedName("gcp")
  @Expose
  private String gcp;
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("postalCode")
  @Expose
  private String postalCode;
  @SerializedName("telefax")
  @Expose
  private String telefax;
  @SerializedName("telephone")
  @Expose
  private String telephone;
  @SerializedName("website")
  @Expose
  private String website;

  public final String getAddress() {
    return this.address;
  }

  public final String getCity() {
    return this.city;
  }

  public final String getContactPerson() {
    return this.contactPerson;
  }

  public final String getCountryISOCode() {
    return this.countryISOCode;
  }

  public final ApiError getError() {
    return this.error;
  }

  public final String getGcp() {
    return this.gcp;
  }

  public final String getName() {
    return this.name;
  }

  public final String getPostalCode() {
    return this.postalCode;
  }

  public final String getTelefax() {
    return this.telefax;
  }

  public final String getTelephone() {
    return this.telephone;
  }

  public final String getWebsite() {
    return this.website;
  }

  public final void setAddress(String address) {
    this.address = address;
  }

  public final void setCity(String city) {
    this.city = city;
  }

  public final void setContactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
  }

  public final void setCountryISOCode(String countryISOCode) {
    this.countryISOCode = countryISOCode;
  }

  public final void setError(ApiError error) {
    this.error = error;
  }

  public final void setGcp(String gcp) {
    this.gcp = gcp;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public final void setTelefax(String telefax) {
    this.telefax = telefax;
  }

  public final void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public final void setWebsite(String website) {
    this.website = website;
  }
}

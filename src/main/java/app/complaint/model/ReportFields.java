package app.complaint.model;

/**
 * Every field starts as an empty string, so a getter returns null only after a setter was given
 * null.
 */
public final class ReportFields {

  /**
   * The setters do no null or blank check. Callers that treat "" as "not filled in" must also
   * handle null if they pass it through.
   */
  private String category = "";
  private String subCategory = "";
  private String productCode = "";
  private String description = "";
  private String location = "";
  private String reference3 = "";
  private String remarks = "";
  private String status = "";
  private String owner = "";

  public final String getRemarks() {
    return this.remarks;
  }

  public final String getProductCode() {
    return this.productCode;
  }

  public final String getCategory() {
    return this.category;
  }

  public final String getLocation() {
    return this.location;
  }

  public final String getOwner() {
    return this.owner;
  }

  public final String getSubCategory() {
    return this.subCategory;
  }

  public final String getStatus() {
    return this.status;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String getReference3() {
    return this.reference3;
  }

  public final void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public final void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public final void setCategory(String category) {
    this.category = category;
  }

  public final void setLocation(String location) {
    this.location = location;
  }

  public final void setOwner(String owner) {
    this.owner = owner;
  }

  public final void setSubCategory(String subCategory) {
    this.subCategory = subCategory;
  }

  public final void setStatus(String status) {
    this.status = status;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final void setReference3(String reference3) {
    this.reference3 = reference3;
  }
}

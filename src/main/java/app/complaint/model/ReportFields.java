/*
 * Holds a product's gtin with its quantity, pack, height, width, depth and weight, each as a
 * string, with units for dimensions and weight kept apart from the numbers; nothing here converts
 * or checks values.
 */
package app.complaint.model;

public final class ReportFields {

  /**
   * All nine fields start as empty strings, so a getter returns empty rather than null until its
   * setter is given null.
   */
  private String gtin = "";
  private String quantity = "";
  /**
   * One dimensionUnit covers height, width and depth alike, so the three share a unit; weightUnit
   * applies only to weight.
   */
  private String dimensionUnit = "";
  private String weightUnit = "";
  private String height = "";
  private String width = "";
  private String depth = "";
  private String weight = "";
  private String pack = "";

  public final String getDepth() {
    return this.depth;
  }

  public final String getDimensionUnit() {
    return this.dimensionUnit;
  }

  public final String getGtin() {
    return this.gtin;
  }

  public final String getHeight() {
    return this.height;
  }

  public final String getPack() {
    return this.pack;
  }

  public final String getQuantity() {
    return this.quantity;
  }

  public final String getWeight() {
    return this.weight;
  }

  public final String getWeightUnit() {
    return this.weightUnit;
  }

  public final String getWidth() {
    return this.width;
  }

  public final void setDepth(String depth) {
    this.depth = depth;
  }

  public final void setDimensionUnit(String dimensionUnit) {
    this.dimensionUnit = dimensionUnit;
  }

  public final void setGtin(String gtin) {
    this.gtin = gtin;
  }

  public final void setHeight(String height) {
    this.height = height;
  }

  public final void setPack(String pack) {
    this.pack = pack;
  }

  public final void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  public final void setWeight(String weight) {
    this.weight = weight;
  }

  public final void setWeightUnit(String weightUnit) {
    this.weightUnit = weightUnit;
  }

  public final void setWidth(String width) {
    this.width = width;
  }
}

/*
 * Holds one product entry, with company name, gtin number, image and name as strings plus a long
 * time value.
 */
package app.complaint.model;

public final class ProductInfo {

  /**
   * The four strings start empty and time starts at 0, so a fresh object reads as blank rather
   * than null.
   */
  private String companyName = "";
  private String gtinNumber = "";
  private String image = "";
  private String name = "";
  private long time;

  public final String getCompanyName() {
    return this.companyName;
  }

  public final String getGtinNumber() {
    return this.gtinNumber;
  }

  public final String getImage() {
    return this.image;
  }

  public final String getName() {
    return this.name;
  }

  public final long getTime() {
    return this.time;
  }

  public final void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public final void setGtinNumber(String gtinNumber) {
    this.gtinNumber = gtinNumber;
  }

  public final void setImage(String image) {
    this.image = image;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setTime(long time) {
    this.time = time;
  }
}

/*
 * Pairs a gtin with a sapId, both empty strings by default, so neither getter returns null unless
 * a setter stores null.
 */
package app.complaint.model;

public final class SapProduct {

  private String gtin = "";
  private String sapId = "";

  public final String getGtin() {
    return this.gtin;
  }

  public final String getSapId() {
    return this.sapId;
  }

  public final void setGtin(String gtin) {
    this.gtin = gtin;
  }

  public final void setSapId(String sapId) {
    this.sapId = sapId;
  }
}

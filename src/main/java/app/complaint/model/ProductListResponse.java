/*
 * Wraps a list of ProductInfo in the field RPS, which starts empty; with no annotation, Gson would
 * read it from the key RPS.
 */
package app.complaint.model;

import java.util.ArrayList;
import java.util.List;

public final class ProductListResponse {

  private List<ProductInfo> RPS = new ArrayList();

  public final List<ProductInfo> getRPS() {
    return this.RPS;
  }

  public final void setRPS(List<ProductInfo> list) {
    this.RPS = list;
  }
}

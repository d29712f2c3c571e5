/*
 * ViewModel whose setQuery accepts a query but keeps nothing and has no effect.
 */
package app.product;

import androidx.lifecycle.ViewModel;

public class SearchViewModel extends ViewModel {
  public void setQuery(String query) {
  }
}

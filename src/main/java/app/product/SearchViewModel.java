package app.product;

import androidx.lifecycle.M_2;

/**
 * Holds no state; setQuery has no effect.
 */
public class SearchViewModel extends M_2 {
  public void setQuery(String query) {
  }
}

package app.dispatched.ui;

import androidx.fragment.app.Fragment;

/**
 * The dispatch screen's fragment tagged "DispatchFragment". The lookup keeps no filters besides
 * the search box, so there is nothing more to clear when its error snackbar goes away.
 */
public class DispatchedOrdersFragment extends Fragment {

    /**
     * Empty on purpose: the search box is the lookup's only filter.
     */
    public void clearFilters() {
    }
}

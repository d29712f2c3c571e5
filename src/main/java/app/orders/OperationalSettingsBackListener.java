/*
 * Listens to a fragment back stack for OperationalSettingsActivity. Once a change finishes, it has
 * the activity update its title, so the title is worked out again after every push or pop.
 */
package app.orders;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvorio.midas.activities.OperationalSettingsActivity;

/**
 * onBackStackChanged() refreshes the activity title through OperationalSettingsActivity.callUpdateTitle.
 * The started and committed callbacks keep the interface's default behaviour.
 */
public final class OperationalSettingsBackListener implements FragmentManager.OnBackStackChangedListener {
    /**
     * Held as a strong reference for as long as this listener stays registered with the fragment
     * manager.
     */
    public final OperationalSettingsActivity activity;

    public OperationalSettingsBackListener(OperationalSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
    }

    @Override
    public final void onBackStackChanged() {
        OperationalSettingsActivity.callUpdateTitle(activity);
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
    }
}

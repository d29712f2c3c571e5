package app.orders;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.G_2;

import com.telvorio.midas.activities.OperationalSettingsActivity;

/**
 * b() refreshes the activity title through OperationalSettingsActivity.callUpdateTitle. a and c
 * pass this listener with their arguments to the static G_2 helpers.
 */
public final class OperationalSettingsBackListener implements androidx.fragment.app.F_2.m_2 {
    public final OperationalSettingsActivity activity;

    public OperationalSettingsBackListener(OperationalSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Fragment fragment, boolean z) {
        G_2.a(this, fragment, z);
    }

    @Override
    public final void b() {
        OperationalSettingsActivity.callUpdateTitle(activity);
    }

    @Override
    public void c(Fragment fragment, boolean z) {
        G_2.b(this, fragment, z);
    }
}

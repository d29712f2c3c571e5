/*
 * Hosts a ViewPager2 with tabs for the scanning modes: camera, NFC when the device has an adapter,
 * and a form tab that is SaleFragment for Direction.IN or OrderCodeFragment otherwise. The chosen
 * mode is kept through ApiSession: getStartTab picks the opening page from it and onDestroyView
 * stores the page shown at that moment. Positions map to modes only through modeAt and
 * getStartTab, so tab order and both switches must change together. A TabsViewModel flag toggles
 * swiping and tab clicks, and taps on the content area go to the host's TabsCallback.
 */
package app.sale;

import android.content.Context;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.binding.TabsPagerBinding;

import app.payment.ApiSession;
import app.payment.ClientData;

import app.resource.ids.AppStrings;

public class ScanTabsFragment extends Fragment {

    public static final String TAG = "O";

    /**
     * Set in onCreateView before setupPager; it moves the form tab from position 1 to 2.
     */
    private boolean hasNfc = false;

    /**
     * Created in onCreate; writes go through edit, put and apply in that order.
     */
    private @Nullable ApiSession modeManager;
    private @Nullable TabsPagerBinding binding;
    private @Nullable TabsAdapter pagerAdapter;
    private @Nullable TabsViewModel viewModel;
    private @Nullable TabsCallback callback;
    private @Nullable com.google.android.material.tabs.TabLayoutMediator tabMediator;

    public enum ScanMode {
        CAMERA,
        NFC,
        FORM
    }

    public interface TabsCallback {
        void onActionRequested();
    }

    private final @NonNull ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The content area is hidden on the form page and shown on the camera and NFC pages.
            binding.contentLayout.setVisibility(modeAt(position) == ScanMode.FORM ? View.GONE : View.VISIBLE);
            if (pagerAdapter != null) {
                Fragment fragment = pagerAdapter.getFragmentAt(position);
                // getFragmentAt gives the instance held by the adapter, so a SaleFragment is
                // reloaded each time its page is selected.
                if (fragment != null && fragment instanceof SaleFragment) {
                    ((SaleFragment) fragment).reload();
                }
            }
        }
    };

    /**
     * The direction goes into the arguments so a fragment recreated by the system keeps it.
     */
    public static ScanTabsFragment newInstance(@NonNull Direction direction) {
        ScanTabsFragment fragment = new ScanTabsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("direction", direction);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without this variant no client is stored, getParcelable then yields null, and
     * SaleFragment.newInstance receives null.
     */
    public static ScanTabsFragment newInstanceForClient(@NonNull Direction direction, @NonNull ClientData client) {
        ScanTabsFragment fragment = new ScanTabsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("direction", direction);
        bundle.putParcelable("client", client);
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
     * Lifecycle
     */

    @Override
    @MainThread
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            callback = (TabsCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + TabsCallback.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modeManager = new ApiSession(requireContext());
    }

    @Override
    @MainThread
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TabsPagerBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);

        NfcManager nfcManager = (NfcManager) requireContext().getSystemService(Context.NFC_SERVICE);
        // Only the adapter's presence matters here; a switched-off adapter still gets the NFC tab,
        // which reports that state itself.
        hasNfc = nfcManager.getDefaultAdapter() != null;

        // requireArguments throws when the fragment was built without one of the factory methods.
        setupPager((Direction) requireArguments().getSerializable("direction"), requireArguments().getParcelable("client"));
        binding.contentLayout.setOnClickListener(this::onActionClick);

        return binding.getRoot();
    }

    @Override
    @MainThread
    public void onDestroyView() {
        // Stores the mode of the page shown now so the next opening starts there.
        applyMode(binding.viewPager.getCurrentItem());

        viewModel.inputEnabled.removeObservers(getViewLifecycleOwner());

        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);

        if (tabMediator != null) {
            tabMediator.detach();
        }
        binding.contentLayout.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    @MainThread
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keyed on this fragment, not the activity.
        viewModel = new ViewModelProvider(this).get(TabsViewModel.class);

        // The initial true is delivered once the view starts, which rebuilds the tabs as
        // clickable.
        viewModel.inputEnabled.observe(getViewLifecycleOwner(), this::setInputEnabled);
    }

    /*
     * Private
     */

    private void setupPager(@NonNull Direction direction, @Nullable ClientData clientData) {
        // Uses the child fragment manager and this fragment's lifecycle, so the tab fragments are
        // owned by this fragment.
        pagerAdapter = new TabsAdapter(getChildFragmentManager(), getLifecycle());

        // The order of addTab calls fixes the positions, which must match modeAt, getStartTab and
        // the title arrays.
        pagerAdapter.addTab(ScannerFragment.newInstance(), ScannerFragment.TAG);
        if (hasNfc) pagerAdapter.addTab(NfcReaderFragment.newInstance(), NfcReaderFragment.TAG);
        if (direction == Direction.IN) {
            pagerAdapter.addTab(SaleFragment.newInstance(clientData), SaleFragment.TAG);
        } else pagerAdapter.addTab(OrderCodeFragment.newInstance(), OrderCodeFragment.TAG);

        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The start page is chosen before setupTabs attaches the tab layout.
        binding.viewPager.setCurrentItem(getStartTab());

        setupTabs(true);
    }

    private void setupTabs(boolean enabled) {
        // Parallel to the pages: three titles with NFC and two without, matching the adapter's
        // count.
        String[] tabTitles = hasNfc
                ? new String[]{getString(AppStrings.tab_camera), getString(AppStrings.tab_nfc), getString(AppStrings.tab_form)}
                : new String[]{getString(AppStrings.tab_camera), getString(AppStrings.tab_form)};

        // setInputEnabled rebuilds the tabs on every change, so the old mediator is detached
        // before a new one is attached.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new com.google.android.material.tabs.TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> configureTab(enabled, tabTitles, tab, position));
        tabMediator.attach();
    }

    private void applyMode(int position) {
        ScanMode mode = modeAt(position);

        modeManager.edit();
        modeManager.putScanMode(mode);
        modeManager.apply();
    }

    private int getStartTab() {
        // E.g. stored FORM gives 2 with NFC and 1 without, stored NFC gives 1, and CAMERA or any
        // other mode gives 0.
        return switch (modeManager.getScanMode()) {
            case NFC -> 1;
            case FORM -> hasNfc ? 2 : 1;
            default -> 0;
        };
    }

    private ScanMode modeAt(int position) {
        // Position 1 is NFC only when the device has an adapter; otherwise it is the form page.
        return switch (position) {
            case 1 -> hasNfc ? ScanMode.NFC : ScanMode.FORM;
            case 2 -> ScanMode.FORM;
            default -> ScanMode.CAMERA;
        };
    }

    private void onActionClick(View view) {
        view.setEnabled(false);
        callback.onActionRequested();
        view.setEnabled(true);
    }

    /*
     * UI
     */

    @MainThread
    private void setInputEnabled(Boolean enable) {
        // While input is disabled, both swiping and tab taps are blocked.
        binding.viewPager.setUserInputEnabled(enable);
        setupTabs(enable);
    }

    /*
     * Util
     */

    private static void configureTab(boolean clickable, @NonNull String[] tabTitles, @NonNull TabLayout.Tab tab, int position) {
        tab.view.setClickable(clickable);
        // The position indexes the title array, so its length must equal the page count.
        String text = tabTitles[position];
        tab.setText(text);
    }

    /*
     * Inner classes
     */

    private static class TabsAdapter extends FragmentStateAdapter {

        /**
         * tabKeys keeps the insertion order and tabFragments is looked up by title, so titles must
         * be unique: a repeated title would add a second key but replace the map entry.
         */
        private final @NonNull List<String> tabKeys = new ArrayList<>();
        private final @NonNull HashMap<String, Fragment> tabFragments = new HashMap<>();

        @Override
        public int getItemCount() {
            return tabFragments.size();
        }

        @Override
        public @NonNull Fragment createFragment(int position) {
            // Returns the instance built in setupPager rather than creating a new one.
            return Objects.requireNonNull(tabFragments.get(tabKeys.get(position)));
        }

        public @Nullable Fragment getFragmentAt(int position) {
            return tabFragments.get(tabKeys.get(position));
        }

        public TabsAdapter(@NonNull FragmentManager fragmentManager, @NonNull androidx.lifecycle.Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        public void addTab(@NonNull Fragment fragment, @NonNull String title) {
            tabKeys.add(title);
            tabFragments.put(title, fragment);
        }
    }

    /**
     * IN adds a SaleFragment tab; OUT adds an OrderCodeFragment tab.
     */
    public enum Direction {
        IN,
        OUT
    }
}

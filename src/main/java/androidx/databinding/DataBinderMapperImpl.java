/*
 * Maps layout resource ids to generated binding classes for the data-binding runtime. The
 * single-view getDataBinder tests the id against each LayoutIds constant in turn and builds the
 * matching binding over the given component and view. The other lookups answer with null or 0
 * whatever they are given, so a binding comes from here only when a single-root layout is inflated
 * by its id.
 */
package androidx.databinding;

import android.view.View;

import app.binding.BottomSheetBinding;
import app.binding.CameraScreenBinding;
import app.binding.CardProgressToolbarBindingImpl;
import app.binding.ChipListBindingImpl;
import app.binding.ConstraintInputBindingImpl;
import app.binding.EditFormBindingImpl2;
import app.binding.EditFormBindingImpl;
import app.binding.FormActionBindingImpl;
import app.binding.FormBindingImpl;
import app.binding.FragmentToolbarBindingImpl;
import app.binding.ItemButtonBindingImpl;
import app.binding.ProgressSheetBindingImpl;
import app.binding.ScreenLayoutBindingImpl;
import app.binding.SearchFieldBindingImpl;
import app.binding.TabsPagerBindingImpl;
import app.binding.RefreshListBindingImpl;
import app.binding.ViewModelScreenBindingImpl;
import app.binding.InputFormBindingImpl;
import app.binding.ListScreenBindingImpl;
import app.binding.ItemListBinding;
import app.binding.MainBindingImpl;
import app.binding.SheetContentBindingImpl;
import app.binding.AppBarBindingImpl;
import app.binding.EntranceOrderBindingImpl;
import app.resource.ids.LayoutIds;

/**
 * The mapper DataBindingUtil loads, as the data-binding compiler would write it: each layout id
 * to the first commit's binding class for it. Layouts not listed here have no binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Tests run top to bottom and the first equal constant wins, so if two LayoutIds constants
     * shared a value, the later line would never be reached. Each call builds a fresh binding
     * object; nothing is cached.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // One line each, so that merges keep every entry.
        if (layoutId == LayoutIds.LOGIN) return new EditFormBindingImpl(component, view);
        if (layoutId == LayoutIds.camera_fragment) return new CameraScreenBinding(component, view);
        if (layoutId == LayoutIds.item_button) return new ItemButtonBindingImpl(component, view);
        if (layoutId == LayoutIds.screen_layout) return new ScreenLayoutBindingImpl(component, view);
        if (layoutId == LayoutIds.cardProgressToolbar) return new CardProgressToolbarBindingImpl(component, view);
        if (layoutId == LayoutIds.fragmentToolbar) return new FragmentToolbarBindingImpl(component, view);
        if (layoutId == LayoutIds.tabsPager) return new TabsPagerBindingImpl(component, view);
        if (layoutId == LayoutIds.form) return new FormBindingImpl(component, view);
        // edit_form gets EditFormBindingImpl2, while the LOGIN id above gets EditFormBindingImpl;
        // these are two different classes.
        if (layoutId == LayoutIds.edit_form) return new EditFormBindingImpl2(component, view);
        if (layoutId == LayoutIds.progress_sheet) return new ProgressSheetBindingImpl(component, view);
        if (layoutId == LayoutIds.lobby_entrance_order_pad_binding_form) return new ChipListBindingImpl(component, view);
        if (layoutId == LayoutIds.lobby_order_pad_binding_view) return new ConstraintInputBindingImpl(component, view);
        if (layoutId == LayoutIds.searchField) return new SearchFieldBindingImpl(component, view);
        if (layoutId == LayoutIds.ORDER_CODE) return new FormActionBindingImpl(component, view);
        if (layoutId == LayoutIds.sheet_detail) return new BottomSheetBinding(component, view);
        if (layoutId == LayoutIds.refreshList) return new RefreshListBindingImpl(component, view);
        if (layoutId == LayoutIds.view_model_screen) return new ViewModelScreenBindingImpl(component, view);
        if (layoutId == LayoutIds.inputForm) return new InputFormBindingImpl(component, view);
        if (layoutId == LayoutIds.list_screen) return new ListScreenBindingImpl(component, view);
        if (layoutId == LayoutIds.item_list) return new ItemListBinding(component, view);
        if (layoutId == LayoutIds.main) return new MainBindingImpl(component, view);
        if (layoutId == LayoutIds.sheet) return new SheetContentBindingImpl(component, view);
        if (layoutId == LayoutIds.app_bar) return new AppBarBindingImpl(component, view);
        if (layoutId == LayoutIds.ENTRANCE_ORDER) return new EntranceOrderBindingImpl(component, view);
        // Any id not listed, 0 included, ends here, and null means the layout has no binding.
        return null;
    }

    /**
     * Returns null for every id and array, so a layout with several root views never gets a
     * binding from this mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Gives 0 for every tag, so a lookup of a layout by its view tag finds no layout.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Null for every id: no binding-resource id is turned into a name here.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

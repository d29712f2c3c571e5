package androidx.databinding;

import android.view.View;

import app.binding.CameraScreenBinding;
import app.binding.EditFormBindingImpl;
import app.binding.ItemButtonBindingImpl;
import app.binding.ScreenLayoutBindingImpl;
import app.resource.ids.LayoutIds;

/**
 * The mapper DataBindingUtil loads, as the data-binding compiler would write it: each layout id
 * to the first commit's binding class for it. Layouts not listed here have no binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // One line each, so that merges keep every entry.
        if (layoutId == LayoutIds.LOGIN) return new EditFormBindingImpl(component, view);
        if (layoutId == LayoutIds.camera_fragment) return new CameraScreenBinding(component, view);
        if (layoutId == LayoutIds.item_button) return new ItemButtonBindingImpl(component, view);
        if (layoutId == LayoutIds.screen_layout) return new ScreenLayoutBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

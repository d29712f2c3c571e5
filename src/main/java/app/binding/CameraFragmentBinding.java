/*
 * Exposes typed references to the camera fragment layout's views: the image and material buttons,
 * the controls and panel containers, the SurfaceView, the CameraX PreviewView and the status
 * TextView. The concrete subclass sets them once through the protected constructor. Callers obtain
 * an instance through the static inflate methods, which let the data binding runtime inflate the
 * layout and build the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.resource.ids.LayoutIds;

public abstract class CameraFragmentBinding extends ViewDataBinding {
    public final ImageButton imageButton;
    public final MaterialButton button;
    public final ConstraintLayout controls;
    public final LinearLayout panel;
    public final SurfaceView surfaceView;
    public final PreviewView previewView;
    public final TextView statusText;

    protected CameraFragmentBinding(Object bindingComponent, View rootView, int localfieldCount,
            ImageButton imageButton, MaterialButton button,
            ConstraintLayout controls, LinearLayout panel, SurfaceView surfaceView,
            PreviewView previewView, TextView statusText) {
        super(bindingComponent, rootView, localfieldCount);
        this.imageButton = imageButton;
        this.button = button;
        this.controls = controls;
        this.panel = panel;
        this.surfaceView = surfaceView;
        this.previewView = previewView;
        this.statusText = statusText;
    }

	@NonNull
	public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
		// DataBindingUtil.getDefaultComponent() runs before delegating with a null component.
		DataBindingUtil.getDefaultComponent();
		// root and attachToRoot reach the runtime unchanged. With attachToRoot false, root only
		// supplies layout parameters and the caller adds getRoot() later.
		return inflate(inflater, root, attachToRoot, null);
	}

	@NonNull
	public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the runtime mapping LayoutIds.camera_fragment to a
        // CameraFragmentBinding subclass; otherwise it throws ClassCastException.
        return (CameraFragmentBinding) ViewDataBinding.inflateInternal(inflater,
            LayoutIds.camera_fragment, root, attachToRoot, component);
    }
}

/*
 * Shows one product's name and quantity and lets the user change the quantity in a dialog. Tapping
 * the quantity opens a decimal text field for type "F" (any case), or else a number picker from 1
 * to 99. The chosen value is shown and sent to the host through OnProductQuantInteractionListener.
 * State is read from saved state before the arguments, and the quantity can't be tapped when the
 * product is marked as ordered.
 */
package app.product;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.order.AppUtils;
import app.order.DecimalInputFilter;
import app.payment.PosSettings;
import app.resource.ids.AppStrings;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

/** A simple {@link Fragment} subclass. Use the factory method
 * {@link ProductQuantFragment#newInstance} factory method to
 * create an instance of this fragment. */
public class ProductQuantFragment extends Fragment {
	private float quantity = 1f;
	private String productName;
	private String productQuantType;
	private AlertDialog dialog;
	private EditText quantView = null;
	private OnProductQuantInteractionListener listener;
	/**
	 * Defaults to true, so without arguments the quantity field is disabled.
	 */
	private boolean productOrdered = true;

	public ProductQuantFragment() {}

	private void showQuantDialog( final ViewGroup container, View view){
		if(getContext() == null) return;

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

		View viewInflated;
		// Compared without regard to case, so "f" also gets the decimal field.
		if(productQuantType.equalsIgnoreCase("F")){
			viewInflated = View.inflate(getContext(), LayoutIds.dialog_decimal_quantity, null);
			final EditText input = viewInflated.findViewById(ViewIds.quantity_input);
			input.setFilters(new InputFilter[]{new DecimalInputFilter(2,
					new PosSettings(getContext()).getProductDecimalQuant())});
			input.setText(AppUtils.formatNumber(quantity));

			dialogBuilder.setTitle(AppStrings.quantity_title);
			dialogBuilder.setPositiveButton(AppStrings.confirm, (((dialogInterface, which) -> applyQuant(input, container, dialogInterface, which))));
			Handler handler = new Handler();
			// The keyboard opens 300 ms after the dialog is built; both dismiss and cancel drop
			// that pending call, so it doesn't fire after the dialog is gone.
			handler.postDelayed(() -> showKeyboard(), 300);
			dialogBuilder.setOnDismissListener(dialogInterface -> onDismissCleanup(handler, dialogInterface));
			dialogBuilder.setOnCancelListener(dialogInterface -> onCancelCleanup(handler, dialogInterface));
		} else {
			viewInflated = View.inflate(getContext(), LayoutIds.dialog_number_picker, null);
			final NumberPicker picker = viewInflated.findViewById(ViewIds.quantity_picker);
			picker.setMaxValue(99);
			picker.setMinValue(1);
			picker.setWrapSelectorWheel(false);
			// The quantity is truncated for the picker, e.g. 2.7 shows as 2; with wrapping off,
			// NumberPicker keeps the value within 1..99.
			picker.setValue((int) quantity);

			dialogBuilder.setPositiveButton(AppStrings.confirm, (((dialogInterface, which) -> applyPicker(picker, dialogInterface, which))));
		}

		dialogBuilder.setView(viewInflated);
		dialogBuilder.setNegativeButton(AppStrings.cancel,ProductQuantFragment::dismissDialog);
		// The dialog shown is the one held, so onDestroyView dismisses it.
		dialog = dialogBuilder.show();
	}

	/**
	 * No action is needed: the dialog closes itself when a button is pressed.
	 */
	private static void dismissDialog(DialogInterface dialogInterface, int which){}

	private void applyPicker(NumberPicker picker, DialogInterface dialogInterface, int which) {
		// Picker values are whole numbers from 1 to 99, stored as a float.
		quantity = picker.getValue();
		quantView.setText(AppUtils.formatNumber(quantity));
		// As in applyQuant, a detached fragment has no listener to tell.
		if (listener != null) listener.applyQuantity(quantity);
	}

	public static ProductQuantFragment newInstance(String productName, float quantity, String type, boolean isProductOrdered) {
		ProductQuantFragment fragment = new ProductQuantFragment();
		Bundle args = new Bundle();
		args.putString("productName", productName);
		args.putFloat("productQuant", quantity);
		args.putString("productQuantType", type);
		args.putBoolean("isProductOrdered",isProductOrdered);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			listener = (OnProductQuantInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnProductQuantInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments because the quantity may have changed after
		// creation; both use the same keys.
		if (savedInstanceState != null) {
			productName = savedInstanceState.getString("productName");
			quantity = savedInstanceState.getFloat("productQuant");
			productQuantType = savedInstanceState.getString("productQuantType");
			productOrdered = savedInstanceState.getBoolean("isProductOrdered");
		} else if (getArguments() != null) {
			productName = getArguments().getString("productName");
			quantity = getArguments().getFloat("productQuant");
			productQuantType = getArguments().getString("productQuantType");
			productOrdered = getArguments().getBoolean("isProductOrdered");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragment_product_quant, container, false);
		TextView nameText = view.findViewById(ViewIds.product_name);
		quantView = view.findViewById(ViewIds.product_quantity);
		nameText.setText(productName);
		quantView.setText(AppUtils.formatNumber(quantity));
		// The container is passed on so applyQuant can show a snackbar in it.
		quantView.setOnClickListener(view1 -> showQuantDialog(container,view1));
		if(productOrdered){
			quantView.setEnabled(false);
		}
		return view;
	}

	private void applyQuant(EditText input,  final ViewGroup container, DialogInterface dialogInterface, int which) {
		try{
			// "2.50" gives 2.5, while an empty or unreadable entry falls back to 1.
			quantity = Float.parseFloat(input.getText().toString());
		}catch (Exception e){
			quantity = 1;
		}
		quantView.setText(AppUtils.formatNumber(quantity));
		if(listener != null) {
			listener.applyQuantity(quantity);
		}else{
			// With no host listener the new quantity still shows locally, but the user is told it
			// wasn't applied.
			Snackbar.make(container, AppStrings.quantity_not_applied, Snackbar.LENGTH_LONG).show();
		}
	}

	private void showKeyboard() {
		AppUtils.toggleKeyboard(getContext(), quantView, true);
	}

	@Override
	public void onDestroyView() {
		// Dismissed here so the dialog doesn't outlive the fragment's view; its listeners are
		// dropped afterwards.
		if(dialog != null){
			dialog.dismiss();
			dialog.setOnDismissListener(null);
			dialog.setOnCancelListener(null);
		}
		if(quantView != null){
			quantView.setOnClickListener(null);
		}
		super.onDestroyView();
	}

	/**
	 * Cancel and dismiss both remove every pending call on the handler, which clears the delayed
	 * keyboard call.
	 */
	private static void onCancelCleanup(Handler handler, DialogInterface dialogInterface) {
		handler.removeCallbacksAndMessages(null);
	}

	private static void onDismissCleanup(Handler handler, DialogInterface dialogInterface) {
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Written under the same keys as the arguments, so onCreate reads either source the same
		// way.
		bundle.putString("productName", productName);
		bundle.putFloat("productQuant", quantity);
		bundle.putString("productQuantType", productQuantType);
		bundle.putBoolean("isProductOrdered",productOrdered);
		super.onSaveInstanceState(bundle);
	}

	public interface OnProductQuantInteractionListener {
		void applyQuantity(float quant);
	}
}

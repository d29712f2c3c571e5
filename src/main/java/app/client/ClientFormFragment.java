/*
 * Shows an edit form for one client and keeps its name, birth date, phone and email fields in
 * two-way sync with a ClientFormViewModel. Each field is driven by a LiveData observer that writes
 * text into the view and by a TextWatcher that writes typed text back. Both sides compare before
 * writing, so the two never echo each other in a loop. newInstance stores the client in the
 * arguments, and onAttach requires the host to implement ClientFormListener. onViewCreated seeds
 * the view model, registers observers, watchers and buttons, and onDestroyView removes them. Save
 * and confirm outcomes reach the host through the listener callbacks.
 */
package app.client;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.binding.EditFormBinding;
import app.order.CpfMasks;
import app.order.InputMasks;
import app.payment.ClientData;
import app.payment.GeneralSettings;
import app.payment.OptionItem;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.list.adapters.ToStringArrayAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The hosting context must implement ClientFormListener, otherwise onAttach throws.
 */
public class ClientFormFragment extends Fragment {
  public final static String TAG = ClientViewModel.class.getSimpleName();
  /**
   * Assigned in onCreateView and used by every view update until onDestroyView.
   */
  private EditFormBinding binding;

  /**
   * Held only between onAttach and onDetach, where it is set back to null.
   */
  private ClientFormListener listener;
  private ClientFormViewModel viewModel;
  private GeneralSettings preferences;

  /**
   * Builds a Calendar from the picked values and formats it as dd/MM/yyyy before passing it to the
   * view model. DatePicker months are zero-based, and Calendar.MONTH uses the same numbering, so
   * year 2000, month 0, day 5 becomes "05/01/2000". The birth date observer then writes that text
   * into dropdownInput. The null check covers a pick made while viewModel is unset.
   */
  private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

      Calendar c = Calendar.getInstance();
      c.set(Calendar.YEAR, year);
      c.set(Calendar.MONTH, month);
      c.set(Calendar.DAY_OF_MONTH, day);

      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
      String convertedDate = dateFormat.format(c.getTime());


      if(viewModel != null){viewModel.setBirthDate(convertedDate);}
    }

  };

  /**
   * Kept as fields so onDestroyView can remove the same instances that onViewCreated added.
   */
  private TextWatcher nameWatcher, dateMaskWatcher, dateWatcher, phoneMaskWatcher, phoneWatcher, emailWatcher;

  /**
   * Field errors appear only once the view model says errors should be shown. The age footer uses
   * INVISIBLE rather than GONE, so it keeps its layout space when hidden.
   */
  private void updateDateError() {
    if(viewModel.shouldShowErrors()) {
      binding.firstInputLayout.setError(!viewModel.isBirthDateValid()? "Data inválida" : null);
    } else {
      binding.firstInputLayout.setError(null);
    }
    if(viewModel.shouldShowAge()){
      binding.footerText.setText(getString(AppStrings.client_age,viewModel.buildClient().getAge()).toUpperCase());
      binding.footerText.setVisibility(View.VISIBLE);
    }else{
      binding.footerText.setVisibility(View.INVISIBLE);
    }
  }

  private void updateEmailError() {
    if(viewModel.shouldShowErrors()) {
      binding.thirdInputLayout.setError(!viewModel.isEmailValid()? "E-mail inválido" : null);
    } else {
      binding.thirdInputLayout.setError(null);
    }
  }

  private void updateNameError() {
    if(viewModel.shouldShowErrors()) {
      binding.fourthInputLayout.setError(!viewModel.isNameValid() ? "Nome deve conter ao menos 3 caractéres" : null);
    } else {
      binding.fourthInputLayout.setError(null);
    }
  }
  private void updatePhoneError() {
    if(viewModel.shouldShowErrors()) {
      binding.fifthInputLayout.setError(!viewModel.isPhoneValid() ? "Telefone inválido" : null);
    } else {
      binding.fifthInputLayout.setError(null);
    }
  }
  /**
   * The dialog starts on today's year and month with the day number minus one. When the stored
   * birth date is valid and parses, it starts on that date instead. Selectable dates run from 130
   * years ago up to yesterday.
   */
  private void showDatePicker(){
    Calendar c = Calendar.getInstance();

    int year = c.get(Calendar.YEAR);
    int  month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH) - 1;

    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    if(viewModel.isBirthDateValid()) {
      try {
        String date = (String) viewModel.getBirthDate().getValue();

        // If parsing throws, control jumps to the catch, so year, month and day keep the defaults
        // set above.
        if (!(date == null || dateFormat.parse(date) == null)) {
          c.setTime(Objects.requireNonNull(dateFormat.parse(date)));
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);       // Note: zero based!
        day = c.get(Calendar.DAY_OF_MONTH);

      } catch (ParseException e) {
        e.printStackTrace();
      }


    }
    DatePickerDialog dialog = new DatePickerDialog(requireContext(), dateSetListener, year, month, day);
    DatePicker datePicker = dialog.getDatePicker();
    //Data máxima é o dia anterior
    Calendar cMax = Calendar.getInstance();
    cMax.add(Calendar.DAY_OF_MONTH, -1 );

    datePicker.setMaxDate( cMax.getTimeInMillis());
    Calendar minDate = Calendar.getInstance();
    minDate.add(Calendar.YEAR, -130);
    datePicker.setMinDate( minDate.getTimeInMillis());

    dialog.show();
  }

  private void onPickDateClicked(View view) {
    showDatePicker();
  }


  /**
   * After notifying the host, the saved flag is reset to false. LiveData redelivers its last value
   * to a new observer, so without the reset a recreated view would request the save again.
   */
  private void handleSaveResult(Boolean saved) {
    if(saved) {
      listener.onSaveRequested();
      viewModel.setSaved(false);
    }
  }

  /**
   * The adapter shows each option through toString, and a click maps the position back to the
   * option id. A preselection from the client data happens only on first creation, when a
   * selection value already exists and the client's option id is below the list size.
   */
  private void setupOptionList(Bundle savedInstanceState, ClientData client, List<OptionItem> options) {
    ToStringArrayAdapter adapter = new ToStringArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options);
    binding.dropdownText.setAdapter(adapter);
    binding.dropdownText.setOnItemClickListener((parent, view, position, id) -> onItemSelected(options, parent, view, position, id));
    if (savedInstanceState == null && viewModel.getSelectedOption().getValue() != null && client.getOptionId() < options.size()) {
      viewModel.selectOption(client.getOptionId());
    }
  }

  /**
   * selectedId is unboxed, so it must not be null. An id of 0 or less clears the text. Clearing
   * focus keeps the dropdown from reopening after the text changes.
   */
  private void updateSelectedItem(Integer selectedId) {
    if (selectedId > 0) {
      binding.dropdownText.setText(viewModel.getSelectedItem().toString());
    } else {
      binding.dropdownText.setText(null);
    }
    binding.dropdownText.clearFocus();
  }

  private void handleConfirmResult(Boolean confirmed) {
    if(confirmed) {
      listener.onConfirmed(viewModel.buildClient());
    }
  }

  /**
   * Nothing is shown for a null or empty message, so the view model's initial or cleared message
   * produces no snackbar.
   */
  private static void showSnackbar(View v, String message) {
    if(!TextUtils.isEmpty(message)) {
      Snackbar.make(v, message, BaseTransientBottomBar.LENGTH_SHORT).show();
    }
  }

  /**
   * Enables or disables dropdownLayout and the cancel, delete and save buttons together.
   */
  private void setActionsEnabled(Boolean enabled) {
    binding.dropdownLayout.setEnabled(enabled);
    binding.cancelButton.setEnabled(enabled);
    binding.deleteButton.setEnabled(enabled);
    binding.saveButton.setEnabled(enabled);
  }

  /**
   * A client whose code is 0 always gets the delete button shown and the save button hidden,
   * whatever the flag says. The two buttons are always in opposite states.
   */
  private void updateSearchButtons(Boolean makeDelete) {
    if(viewModel.getClient().getCode() == 0) {
      makeDelete = true;
    }
    binding.saveButton.setVisibility(makeDelete ? View.GONE : View.VISIBLE);
    binding.deleteButton.setVisibility(makeDelete ? View.VISIBLE : View.GONE);
  }

  private void onClearClicked(View view) {
    viewModel.resetFields();
  }

  /**
   * Acts only when editing is explicitly false. A null or true value shows the finish-editing
   * message instead.
   */
  private void onConfirmClicked(View view) {
    Boolean editing = (Boolean) viewModel.getEditing().getValue();
    if(editing != null && !editing) {
      listener.onConfirmed(viewModel.buildClient());
    } else {
      viewModel.setMessage(getString(AppStrings.finish_editing_first));
    }
  }

  /**
   * The error displays are refreshed after the save attempt either way, so any invalid field shows
   * its error once the view model allows errors.
   */
  private void onSaveClicked(View view) {
    Boolean editing = (Boolean) viewModel.getEditing().getValue();
    if(editing != null && !editing) {
      viewModel.save();
    } else {
      viewModel.setMessage(getString(AppStrings.finish_editing_first));
    }
    updateNameError();
    updateDateError();
    updatePhoneError();
    updateEmailError();
  }

  /**
   * Only firstProgress is toggled here; the loading state drives secondProgress separately.
   */
  private void setLoadingVisible(Boolean visible) {
    binding.firstProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * In edit mode the dropdown hides and the cancel button shows, and outside edit mode the
   * reverse.
   */
  private void setEditButtonsVisible(Boolean visible) {
    binding.dropdownLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    binding.cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * loading must not be null, since it is unboxed. closeButton is disabled too because it opens
   * the date picker. firstInput stays read-only-looking through a text colour change.
   */
  private void onLoadingChanged(Boolean loading) {
    boolean enabled = !loading;
    binding.thirdInput.setEnabled(enabled);
    binding.dropdownInput.setEnabled(enabled);
    binding.closeButton.setEnabled(enabled);
    binding.fourthInput.setEnabled(enabled);
    binding.secondInput.setEnabled(enabled);
    binding.secondProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    binding.firstInput.setTextColor(getResources().getColor(enabled ? ColorIds.text_enabled : ColorIds.text_disabled));
  }

  /**
   * setText is skipped when the text already matches, so nameWatcher fires only for real changes.
   * Because nameWatcher also compares before writing back, the observer and the watcher do not
   * loop. name must be non-null because equals is called on it.
   */
  private void setNameText(String name) {
    if(binding.thirdInput.getText() != null) {
      if (!name.equals(binding.thirdInput.getText().toString())) {
        binding.thirdInput.setText(name);
      }
    }
    updateNameError();
  }
  /**
   * Dates are compared as digits only, so formatting differences do not force a rewrite. For
   * example, "05/01/2000" and "05012000" both reduce to "05012000", so the field is left alone and
   * the cursor stays put.
   */
  private void setDateText(String dateString) {
    if(binding.dropdownInput.getText() != null) {
      String maskString = TextUtils.isEmpty(dateString) ? "" : InputMasks.digitsOnly(dateString);
      if(!maskString.equals(InputMasks.digitsOnly(binding.dropdownInput.getText().toString()))) {
        binding.dropdownInput.setText(dateString);
      }
    }
    updateDateError();
  }
  /**
   * Uses the same digits-only comparison as setDateText, applied to the masked phone field.
   */
  private void setPhoneText(String phoneString) {
    if(binding.fourthInput.getText() != null) {
      String maskString = TextUtils.isEmpty(phoneString) ? "" : InputMasks.digitsOnly(phoneString);
      if(!maskString.equals(InputMasks.digitsOnly(binding.fourthInput.getText().toString()))) {
        binding.fourthInput.setText(phoneString);
      }
    }
    updatePhoneError();
  }

  /**
   * Compared as exact text because the email field has no mask. email must not be null.
   */
  private void setEmailText(String email) {
    if(binding.secondInput.getText() != null) {
      if (!email.equals(binding.secondInput.getText().toString())) {
        binding.secondInput.setText(email);
      }
    }
    updateEmailError();
  }

  private void onItemSelected(List<OptionItem> entries, AdapterView<?> parent, View view, int position, long id) {
    viewModel.selectOption(entries.get(position).getId());
  }

  /**
   * The client is passed as a Parcelable under the "client_data" key. onViewCreated reads it back
   * only on first creation.
   */
  public static ClientFormFragment newInstance(ClientData client) {
    ClientFormFragment fragment = new ClientFormFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("client_data", client);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Converts a failed cast into a ClassCastException whose message names the required interface.
   */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    try {
      listener = (ClientFormListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context + " must implement " + ClientFormListener.class.getSimpleName());
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned root view itself.
    binding = EditFormBinding.inflate(inflater, container, false);
    binding.setLifecycleOwner(this);
    preferences = new GeneralSettings(getContext());
    binding.closeButton.setOnClickListener(this::onPickDateClicked);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    binding.closeButton.setOnClickListener(null);
    binding.cancelButton.setOnClickListener(null);
    binding.saveButton.setOnClickListener(null);
    binding.deleteButton.setOnClickListener(null);
    viewModel.getLoading().removeObservers(getViewLifecycleOwner());
    viewModel.getProgress().removeObservers(getViewLifecycleOwner());
    viewModel.getName().removeObservers(getViewLifecycleOwner());
    viewModel.getBirthDate().removeObservers(getViewLifecycleOwner());
    viewModel.getPhone().removeObservers(getViewLifecycleOwner());
    viewModel.getEmail().removeObservers(getViewLifecycleOwner());
    viewModel.getOptions().removeObservers(getViewLifecycleOwner());
    viewModel.getEditing().removeObservers(getViewLifecycleOwner());
    viewModel.getMessage().removeObservers(getViewLifecycleOwner());
    viewModel.getSaved().removeObservers(getViewLifecycleOwner());
    viewModel.getSelectedOption().removeObservers(getViewLifecycleOwner());
    viewModel.getConfirmed().removeObservers(getViewLifecycleOwner());
    viewModel.getActionsEnabled().removeObservers(getViewLifecycleOwner());
    viewModel.getNeedsSave().removeObservers(getViewLifecycleOwner());
    if(nameWatcher != null) {
      binding.thirdInput.removeTextChangedListener(nameWatcher);
    }
    if(dateMaskWatcher != null) {
      binding.dropdownInput.removeTextChangedListener(dateMaskWatcher);
    }
    if(dateWatcher != null) {
      binding.dropdownInput.removeTextChangedListener(dateWatcher);
    }
    if(phoneMaskWatcher != null) {
      binding.fourthInput.removeTextChangedListener(phoneMaskWatcher);
    }
    if(phoneWatcher != null) {
      binding.fourthInput.removeTextChangedListener(phoneWatcher);
    }
    if(emailWatcher != null) {
      binding.secondInput.removeTextChangedListener(emailWatcher);
    }
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  /**
   * The view model is scoped to this fragment and survives recreation. On first creation it is
   * seeded from the arguments. On restore, the client already held by the view model is used, so
   * in-progress edits are not overwritten.
   */
  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ClientData data;
    viewModel = new ViewModelProvider(this).get(ClientFormViewModel.class);
    if(savedInstanceState == null) {
      data = requireArguments().getParcelable("client_data");
      viewModel.setClient(data);
    } else {
      data = viewModel.getClient();
    }

    // The view model exposes raw LiveData, so each observer casts its value to the expected type.
    viewModel.getSaved().observe(getViewLifecycleOwner(), saved -> handleSaveResult((Boolean) saved));
    viewModel.getProgress().observe(getViewLifecycleOwner(), progress -> setLoadingVisible((Boolean) progress));
    viewModel.getEditing().observe(getViewLifecycleOwner(), edit -> setEditButtonsVisible((Boolean) edit));
    viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> onLoadingChanged((Boolean) loading));
    viewModel.getName().observe(getViewLifecycleOwner(), name -> setNameText((String) name));
    viewModel.getBirthDate().observe(getViewLifecycleOwner(), date -> setDateText((String) date));
    viewModel.getPhone().observe(getViewLifecycleOwner(), phone -> setPhoneText((String) phone));
    viewModel.getEmail().observe(getViewLifecycleOwner(), email -> setEmailText((String) email));
    // The options observer captures data and savedInstanceState so that setupOptionList can decide
    // on the preselection.
    viewModel.getOptions().observe(getViewLifecycleOwner(), options -> setupOptionList(savedInstanceState, data, (List<OptionItem>) options));
    viewModel.getSelectedOption().observe(getViewLifecycleOwner(), selectedId -> updateSelectedItem((Integer) selectedId));
    viewModel.getConfirmed().observe(getViewLifecycleOwner(), confirmed -> handleConfirmResult((Boolean) confirmed));
    viewModel.getMessage().observe(getViewLifecycleOwner(), message -> showSnackbar(view, (String) message));
    viewModel.getActionsEnabled().observe(getViewLifecycleOwner(), enabled -> setActionsEnabled((Boolean) enabled));
    // The needs-save flag is passed to updateSearchButtons, which may override it for a client
    // whose code is 0.
    viewModel.getNeedsSave().observe(getViewLifecycleOwner(), delete -> updateSearchButtons((Boolean) delete));


    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only writes when the text differs from the view model value, which stops a setText from
        // setNameText from being echoed back.
        if (!s.toString().equals(viewModel.getName().getValue())) {
          viewModel.setName(s.toString());
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    // Formats input as ##/##/####. It is registered before dateWatcher, so it is notified first.
    dateMaskWatcher = InputMasks.patternMask("##/##/####", "\\d{2}/\\d{2}/\\d{4}", binding.dropdownInput);
    dateWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null birth date counts as "", and only the digits are compared, so reformatting by the
        // mask alone does not update the view model.
        if(!InputMasks.digitsOnly(s.toString()).equals(InputMasks.digitsOnly(viewModel.getBirthDate().getValue()==null?"":(String) viewModel.getBirthDate().getValue()))) {
          viewModel.setBirthDate(s.toString());
        }
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    // Formats input as (##) #####-####. It is registered before phoneWatcher.
    phoneMaskWatcher = InputMasks.patternMask("(##) #####-####", "\\(\\d{2}\\) \\d{5}-\\d{4}", binding.fourthInput);
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!InputMasks.digitsOnly(s.toString()).equals(InputMasks.digitsOnly(viewModel.getPhone().getValue()==null?"":(String) viewModel.getPhone().getValue()))) {
          viewModel.setPhone(s.toString());
        }
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!s.toString().equals(viewModel.getEmail().getValue())) {
          viewModel.setEmail(s.toString());
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };

    binding.thirdInput.addTextChangedListener(nameWatcher);
    binding.dropdownInput.addTextChangedListener(dateMaskWatcher);
    binding.dropdownInput.addTextChangedListener(dateWatcher);
    binding.fourthInput.addTextChangedListener(phoneMaskWatcher);
    binding.fourthInput.addTextChangedListener(phoneWatcher);
    binding.secondInput.addTextChangedListener(emailWatcher);

    // The save button runs the confirm handler and the delete button runs the save handler.
    binding.cancelButton.setOnClickListener(this::onClearClicked);
    binding.saveButton.setOnClickListener(this::onConfirmClicked);
    binding.deleteButton.setOnClickListener(this::onSaveClicked);


    // A foreigner's document is shown as stored. Otherwise it is formatted with the CPF mask.
    binding.firstInput.setText(preferences.isForeigner()?data.getDocument():CpfMasks.formatCpf(data.getDocument()));

    boolean newClient = data.isNewClient(new GeneralSettings(getContext()).isForeigner());
    binding.headerText.setText(newClient?AppStrings.title_new_client: AppStrings.title_existing_client);

    // A login is required only for a registered client that lacks an email or a phone.
    boolean loginRequired = false;
    if(data.isRegistered()) {
      if (!data.hasEmail() || !data.hasPhone()) {
        loginRequired = true;
      }
    }
    viewModel.setLoginRequired(loginRequired);
    // The delete button reads "save" for a new client or one needing login, and "continue"
    // otherwise.
    binding.deleteButton.setText(newClient || loginRequired?AppStrings.button_save:AppStrings.button_continue);

    // Runs last, after every observer is registered, so the reset values flow into the views.
    viewModel.resetFields();
  }

  /**
   * Implemented by the host activity: onSaveRequested follows a successful save, and onConfirmed
   * receives the built client.
   */
  public interface ClientFormListener {
    void onSaveRequested();

    void onConfirmed(ClientData data);
  }
}

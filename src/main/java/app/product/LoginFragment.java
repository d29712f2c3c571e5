/*
 * Shows the login form and binds its inputs to a LoginViewModel that is shared with the host
 * activity, which must implement OnLoginInteractionListener. On first creation the screen type
 * comes from the fragment arguments and the username comes from UserSettings. onViewCreated then
 * observes the view model's loading, error, username, password and logged-in values. Submitting
 * sets the ready flag so that validation errors start to show, and calls login only when
 * canLogin() allows it. A true logged-in result hands control back to the host, either for a
 * permission request or for navigation to the chosen screen.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import app.resource.ids.AppStrings;

import app.binding.BaseBinding;

import app.payment.TransactionInfo;
import app.payment.UserSettings;

public class LoginFragment extends Fragment {

    /**
     * Created in onCreateView; every validation and loading method touches it, so they may only
     * run while the view exists.
     */
    private BaseBinding binding;
    /**
     * Scoped to the activity, so its screen, username and ready flag outlive this fragment's view
     * and are shared with other fragments of the same activity.
     */
    private LoginViewModel viewModel;
    /**
     * Parent listener
     */
    private OnLoginInteractionListener listener;
    /**
     * Defines the duration of animations
     */
    private int animDuration;

    /**
     * Null or empty messages are dropped, so an error value that is cleared to empty never shows a
     * blank snackbar; a detached fragment shows nothing.
     */
    private void showLoginError(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (listener != null)
                listener.showError(message, Snackbar.LENGTH_SHORT);
        }
    }

    private void onPasswordTextChanged(String value) {
        validatePassword();
    }

    private void onUsernameTextChanged(String value) {
        validateUsername();
    }

    /**
     * Only true triggers a step. A PERMISSION_REQUEST screen passes the session to the host; any
     * other screen is sent to navigateToLoginType.
     */
    private void handleLoginResult(final Boolean result) {
        if (result) {
            // Informa a conclusão da atividade
            if (viewModel.screen == LoginViewModel.Screen.PERMISSION_REQUEST)
                listener.startPermissionRequest(viewModel.session);
            else
                listener.navigateToLoginType(viewModel.screen);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param loginType Flag indicating which type of login should be handled
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance(LoginViewModel.Screen loginType) {
        // The screen is stored under "login_type", which onViewCreated reads back only when there
        // is no saved state.
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable("login_type", loginType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Until the first submit sets ready, any error is cleared so the user is not flagged while
     * still typing. After that, the password observer reruns this on every edit, so the error
     * appears and disappears live.
     */
    private void validatePassword() {
        if (viewModel.ready)
            binding.passwordLayout.setError(!viewModel.hasPassword() ? getString(AppStrings.password_required) : null);
        else
            binding.passwordLayout.setError(null);
    }

    /**
     * Follows the same ready rule as validatePassword, for the email or username field.
     */
    private void validateUsername() {
        if (viewModel.ready)
            binding.emailLayout.setError(!viewModel.hasUsername() ? getString(AppStrings.username_required) : null);
        else
            binding.emailLayout.setError(null);
    }

    /**
     * Only the ACTION_DOWN of Enter or D-pad center submits; the matching ACTION_UP falls through
     * and returns false. Clicking the submit button routes the key through the same onLoginClicked
     * path as a tap.
     */
    private boolean onKeyEnter(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    binding.submitButton.performClick();
                    return true;
            }
        }
        return false;
    }

    /**
     * Setting ready before validating makes empty fields show their required errors at once, and
     * keeps them checked on every later change.
     */
    private void onLoginClicked(View v) {
        // Força a validação
        viewModel.ready = true;

        validateUsername();
        validatePassword();

        // Pode requisitar a autenticação?
        if (viewModel.canLogin())
            viewModel.login();
    }

    /**
     * Disabling the inputs and button while loading blocks a second submit. The button and
     * progress indicator swap places with fades of animDuration, and the host is told the same
     * state.
     */
    private void showLoadingState(final Boolean loading) {
        listener.setLoadingState(loading);

        binding.emailLayout.setEnabled(!loading);
        binding.passwordLayout.setEnabled(!loading);
        binding.submitButton.setEnabled(!loading);

        binding.submitButton.setVisibility(loading ? View.GONE : View.VISIBLE);

        // Quando em progresso exibe o Progress Bar
        if (loading) {
            binding.submitButton.setAlpha(1f);
            binding.submitButton.setVisibility(View.GONE);
            binding.submitButton.animate().alpha(0f)
                    .setDuration(animDuration);

            binding.progressIndicator.setAlpha(0f);
            binding.progressIndicator.setVisibility(View.VISIBLE);
            binding.progressIndicator.animate().alpha(1f)
                    .setDuration(animDuration);
        } else {
            // Em modo normal oculta o progress bar e exibe o botão
            binding.progressIndicator.setAlpha(1f);
            binding.progressIndicator.setVisibility(View.GONE);
            binding.progressIndicator.animate().alpha(0f)
                    .setDuration(animDuration);

            binding.submitButton.setAlpha(0f);
            binding.submitButton.setVisibility(View.VISIBLE);
            binding.submitButton.animate().alpha(1f)
                    .setDuration(animDuration);
        }
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so the
     * arguments must go through newInstance.
     */
    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host contract is enforced on attach, failing with a message that names the required
        // interface.
        try {
            listener = (OnLoginInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement OnLoginInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Carrega o tempo padrão das animações
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Infla a classe de binding
        binding = BaseBinding.inflate(inflater, container, false);

        // Needed so LiveData used in the layout bindings updates with the view's lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Adiciona os listeners
        binding.passwordInput.setOnKeyListener((v, keyCode, event) -> onKeyEnter(v, keyCode, event));
        binding.submitButton.setOnClickListener(v -> onLoginClicked(v));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // These observers were registered against the view lifecycle owner in onViewCreated and
        // are removed before the view goes away.
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        viewModel.username.removeObservers(getViewLifecycleOwner());
        viewModel.username.removeObservers(getViewLifecycleOwner());
        viewModel.getLoggedIn().removeObservers(getViewLifecycleOwner());

        // Limpa os listeners
        binding.passwordInput.setOnKeyListener(null);
        binding.submitButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clearing the listener here makes showLoginError ignore errors that arrive after detach.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to the activity, so this needs an attached fragment. Handing it
        // to the binding lets layout expressions read and write its fields.
        this.viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);

        binding.setViewModel(viewModel);

        // After a restore the view model keeps its current screen instead of taking the value from
        // the arguments again.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                viewModel.screen = (LoginViewModel.Screen) args.getSerializable("login_type");
            }
        }

        // Apenas quando não estiver em modo permissão preenche o username, e só na primeira
        // criação, para não apagar o que foi digitado desde então
        if (savedInstanceState == null && viewModel.screen != LoginViewModel.Screen.PERMISSION_REQUEST) {
            UserSettings settings = new UserSettings(getContext());
            viewModel.setUsername(settings.getUsername());
        }

        // Each observer also receives the current value when the view starts, so the loading state
        // and field errors are applied straight away.
        viewModel.getLoading().observe(getViewLifecycleOwner(), value -> showLoadingState((Boolean) value));
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), value -> showLoginError((String) value));
        viewModel.username.observe(getViewLifecycleOwner(), value -> onUsernameTextChanged((String) value));
        viewModel.password.observe(getViewLifecycleOwner(), value -> onPasswordTextChanged((String) value));
        viewModel.getLoggedIn().observe(getViewLifecycleOwner(), value -> handleLoginResult((Boolean) value));

        // A username that is already filled in, for example one restored from settings, moves
        // focus to the password field; otherwise focus goes to the email field.
        String username = (String) viewModel.username.getValue();
        if (username != null && !username.isEmpty())
            binding.passwordInput.requestFocus();
        else
            binding.emailInput.requestFocus();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnLoginInteractionListener {
        /**
         * timeout takes a Snackbar duration constant, such as LENGTH_SHORT.
         */
        void showError(String message, int timeout);

        void startPermissionRequest(TransactionInfo session);

        void setLoadingState(boolean progress);

        void navigateToLoginType(LoginViewModel.Screen loginType);
    }

}

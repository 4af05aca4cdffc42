/*
 * Signs the user in at the school chosen earlier. The form is titled with the school's name, and
 * its button runs login(), which checks both fields, shows progress and hands the credentials to
 * AppManager.login. On success it hides progress, then on the UI thread starts SyncService,
 * broadcasts to PushBootReceiver, reloads the drawer menu and goes to the landing page. On failure
 * it hides progress and shows an error dialog.
 */
package hk.ralteto.schoolinkdev.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.SyncService;
import hk.ralteto.schoolinkdev.base.BaseActionBarActivity;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.push.PushBootReceiver;

/** Sign-in with user name and password at the chosen school. */
public class LoginFragment extends BaseFragment {
    /**
     * Set in onCreateView; login() reads both, so it must not run before the view exists.
     */
    public EditText usernameField, passwordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        usernameField = view.findViewById(R.id.username);
        passwordField = view.findViewById(R.id.password);
        ((TextView) view.findViewById(R.id.loginTitle)).setText(application.getCustomerInfo().getName());
        Button login = view.findViewById(R.id.loginButton);
        UIHelpers.setButtonStyle(login, getContext());
        login.setOnClickListener(v -> login());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.login_fragment_login_button);
    }

    public void login() {
        // Only the user name is trimmed, so spaces typed in a password are kept and sent.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // An empty field ends here with a dialog, before any progress is shown or request made.
        if (username.isEmpty() || password.isEmpty()) {
            UIHelpers.showMessageDialog(getActivity(), R.string.login_fragment_error_title, R.string.login_fragment_error_message, null);
            return;
        }
        showProgress();
        AppManager.login(application, username, password, new AppManager.CompletionCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // These steps use the activity and its menu, so they are posted through
                // runOnUiThread rather than run in the callback.
                runOnUiThread(() -> {
                    getActivity().startService(new Intent(getActivity(), SyncService.class));
                    getActivity().sendBroadcast(new Intent(getActivity(), PushBootReceiver.class));
                    ((BaseActionBarActivity) getActivity()).reloadMenu();
                    goToLanding();
                });
            }

            @Override
            public void onFailure() {
                hideProgress();
                // showMessageDialog posts itself to the main thread and does nothing once the
                // activity is gone, so this needs no runOnUiThread.
                UIHelpers.showMessageDialog(getActivity(), R.string.login_fragment_failed_title, R.string.login_fragment_failed_message, null);
            }
        });
    }
}

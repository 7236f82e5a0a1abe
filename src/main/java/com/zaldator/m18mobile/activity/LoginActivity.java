/*
 * Wires the login layout to LoginPresenterImpl. onCreate finds the views, fills the title, message
 * and remembered code from the presenter, and hooks each button to a presenter call. The presenter
 * then calls back through the LoginView methods below to show progress, dialogs, errors and the
 * server logo, or to move on. One progress dialog and one other dialog are tracked, and each is
 * dismissed before a new one is shown. The presenter's start and stop follow the activity's own
 * onStart and onStop.
 */
package com.zaldator.m18mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.zaldator.m18core.R;
import com.zaldator.m18mobile.ApiConfig;
import com.zaldator.m18mobile.AppPreferences;
import com.zaldator.m18mobile.LoginPresenterImpl;
import com.zaldator.m18mobile.LoginView;
import com.zaldator.m18mobile.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's start: the login screen. Its presenter checks the input and the server, signs in, and
 * registers the device or applies for a password reset.
 */
public class LoginActivity extends AppCompatActivity implements LoginView {
    /**
     * Created with the activity so that the logo load is bound to this activity's lifecycle and
     * disposed at the matching event. The same provider is handed to the presenter through
     * getSchedulers.
     */
    private final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private LoginPresenterImpl presenter;
    private EditText etCode;
    private EditText etPassword;
    private CheckBox cbRememberCode;
    private Button btnRegisterDevice;
    private TextView tvInvalidServer;
    private Button btnRetry;
    private ImageView ivLogo;
    /**
     * The progress dialog being shown; null when none is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * The last alert, MFA or register-device dialog; null after dismissDialogs.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m18core_activity_login);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        cbRememberCode = findViewById(R.id.cb_remember_code);
        btnRegisterDevice = findViewById(R.id.btn_register_device);
        tvInvalidServer = findViewById(R.id.tv_invalid_server);
        btnRetry = findViewById(R.id.btn_retry);
        ivLogo = findViewById(R.id.iv_logo);
        presenter = new LoginPresenterImpl(this, this);

        setTitle(presenter.getTitle());
        ((TextView) findViewById(R.id.tv_message)).setText(presenter.getMessage());
        cbRememberCode.setChecked(presenter.isCodeRemembered());
        // The saved code is prefilled only when remembering the code is on.
        if (cbRememberCode.isChecked()) {
            etCode.setText(AppPreferences.get(this).getCode());
        }
        // A plain login sends no MFA code. The MFA dialog later resubmits the same fields with
        // one.
        findViewById(R.id.btn_login).setOnClickListener(v -> submit(null));
        btnRegisterDevice.setOnClickListener(v -> showRegisterDeviceDialog());
        findViewById(R.id.btn_reset_password).setOnClickListener(v -> presenter.applyResetPassword(text(etCode)));
        btnRetry.setOnClickListener(v -> presenter.onRetry());
        setRegDeviceEnabled(presenter.isRegDeviceEnabled());
        // restoreRegDeviceState runs here only when a server is present. Otherwise the
        // invalid-server notice and the retry button appear, and navigateToRetry calls it later
        // with null.
        if (presenter.isServerMissing()) {
            showInvalidServer();
        } else {
            presenter.restoreRegDeviceState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        // The presenter stops before the activity does, the reverse of onStart.
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back closes the screen only if the presenter then
        // calls finishView or navigateToMain.
        presenter.onFinish();
    }

    private static String text(EditText editText) {
        // Trimmed, so surrounding spaces in the code, password or dialog inputs are never sent.
        return editText.getText().toString().trim();
    }

    private void submit(String mfaCode) {
        presenter.onSubmit(text(etCode), text(etPassword), mfaCode, cbRememberCode.isChecked());
    }

    private EditText input(int hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        return editText;
    }

    private void showDialog(AlertDialog.Builder builder) {
        // Closing the progress dialog and any earlier dialog first keeps at most one tracked
        // dialog on screen.
        dismissDialogs();
        // Every dialog gets a Cancel button that only closes it.
        dialog = builder.setNegativeButton(R.string.m18core_btn_cancel, null).show();
    }

    private void showRegisterDeviceDialog() {
        EditText email = input(R.string.m18core_hint_email);
        EditText mobile = input(R.string.m18core_hint_mobile);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(mobile);
        // OK hands the trimmed email and mobile to the presenter; no checks happen here.
        showDialog(new AlertDialog.Builder(this).setTitle(R.string.m18core_label_register_device).setView(layout)
                .setPositiveButton(R.string.m18core_btn_ok, (d, which) -> presenter.registerDevice(text(email), text(mobile))));
    }

    @Override
    public LifecycleProvider<Lifecycle.Event> getSchedulers() {
        return lifecycleProvider;
    }

    @Override
    public void showProgress() {
        showProgressDialog(getString(R.string.m18core_loading), null);
    }

    @Override
    public void showProgressDialog(String message, Disposable disposable) {
        hideLoading();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Cancelling disposes the request when one was given. showProgress passes none, so its
        // dialog just closes.
        progressDialog.setOnCancelListener(d -> {
            if (disposable != null) {
                disposable.dispose();
            }
        });
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showAlert(String title, String message) {
        showDialog(new AlertDialog.Builder(this).setTitle(title).setMessage(message));
    }

    @Override
    public void showErrorMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMfaDialog(String code, String password) {
        EditText mfaCode = input(R.string.m18core_hint_mfa_code);
        // OK resubmits what the code and password fields hold now, together with the entered MFA
        // code.
        showDialog(new AlertDialog.Builder(this).setTitle(R.string.m18core_title_mfa).setView(mfaCode)
                .setPositiveButton(R.string.m18core_btn_ok, (d, which) -> submit(text(mfaCode))));
    }

    @Override
    public void showInvalidServer() {
        tvInvalidServer.setVisibility(TextView.VISIBLE);
        btnRetry.setVisibility(TextView.VISIBLE);
    }

    @Override
    public void focusCodeField() {
        etCode.requestFocus();
    }

    @Override
    public void focusPasswordField() {
        etPassword.requestFocus();
    }

    @Override
    public void setRegDeviceEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so a disabled button takes no space.
        btnRegisterDevice.setVisibility(enabled ? Button.VISIBLE : Button.GONE);
    }

    /**
     * The server is known: its logo is shown.
     */
    @Override
    public void onSettingsReady() {
        String logoUrl = presenter.getLogoUrl();
        // Without a logo URL the current logo is left as it is.
        if (!TextUtils.isEmpty(logoUrl)) {
            // Fetched with the shared ApiConfig client on SchedulerProvider's schedulers. Any
            // failure clears the logo.
            Observable.fromCallable(() -> {
                Request request = new Request.Builder().url(logoUrl).build();
                try (Response response = ApiConfig.getInstance().createClientBuilder().build().newCall(request).execute()) {
                    // If the bytes don't decode, decodeStream gives null, which RxJava 2's
                    // fromCallable turns into an error, so the logo is cleared.
                    return BitmapFactory.decodeStream(response.body().byteStream());
                }
            }).compose(SchedulerProvider.applySchedulers()).compose(lifecycleProvider.bindToLifecycle())
                    .subscribe(ivLogo::setImageBitmap, e -> ivLogo.setImageDrawable(null));
        }
    }

    @Override
    public void dismissDialogs() {
        hideLoading();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void navigateToMain() {
        startActivity(new Intent(this, SalesQuotationActivity.class));
        // Finishing after the start keeps the login screen off the back stack.
        finish();
    }

    @Override
    public void navigateToRetry() {
        tvInvalidServer.setVisibility(TextView.GONE);
        btnRetry.setVisibility(TextView.GONE);
        // Hides the notice again and restores with no saved bundle, so registration state starts
        // fresh.
        presenter.restoreRegDeviceState(null);
    }

    @Override
    public void finishView() {
        finish();
    }
}

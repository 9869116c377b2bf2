/*
 * Two-step form that changes either the email or the password, chosen by the boolean
 * "isPasswordChange" extra. The first confirm checks the typed current password by comparing its
 * SHA-256 with the cached user's stored password, and only then reveals the new-value field. A
 * later confirm with a non-empty new value validates it and sends it to the server. The activity
 * is its own Retrofit callback; on success it updates the cached user and saves it.
 */
package com.ralvatec.bone.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.UserResponse;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeEmailPasswordActivity extends AppCompatActivity implements Callback<UserResponse> {

    @BindView(R.id.change_email_password_title)
    TextView title_text;

    @BindView(R.id.change_email_current_password)
    TextView current_password;

    @BindView(R.id.change_new_email_password)
    TextView new_email_password;

    @BindView(R.id.change_invalid_password_text)
    TextView invalid_password_text;

    @BindView(R.id.change_confirm_info_text)
    TextView confirm_info_text;

    @BindView(R.id.change_email_confirm_btn)
    Button confirm_button;

    private KProgressHUD hud;

    /**
     * Set once from the intent. It decides the labels, the validation, the endpoint and which user
     * field is updated.
     */
    private boolean isPasswordChange = false;
    /**
     * Becomes true after a correct current password and stays true for the life of the screen.
     */
    private boolean isPasswordConfirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_password);
        ButterKnife.bind(this);

        isPasswordChange = getIntent().getBooleanExtra("isPasswordChange", false);

        if (isPasswordChange) {
            title_text.setText(getString(R.string.change_password));
            new_email_password.setHint(getString(R.string.enter_new_password));
            confirm_info_text.setText(getString(R.string.confirm_change_password_info));
        } else {
            title_text.setText(getString(R.string.change_email));
            new_email_password.setHint(getString(R.string.enter_new_email));
            confirm_info_text.setText(getString(R.string.confirm_change_email_info));
        }

        // Hidden until the current password is confirmed.
        new_email_password.setVisibility(View.INVISIBLE);
        invalid_password_text.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.change_email_confirm_btn})
    public void confirmButtonClick() {
        User currentUser = Utils.getInstance().getCurrentUser();
        // Step one runs while the password is unconfirmed or the new field is empty. So after
        // confirming, a press with an empty new field checks the current password again instead of
        // sending anything: confirmed true with new field "" still enters this branch.
        if (!isPasswordConfirmed || new_email_password.getText().toString().length() <= 0) {
            // The comparison is between SHA-256 strings, so the cached user's password must hold
            // the hash, not the plain text.
            if (Utils.getInstance().getSHA256(current_password.getText().toString()).equals(currentUser.getPassword())) {
                isPasswordConfirmed = true;
                new_email_password.setVisibility(View.VISIBLE);
                invalid_password_text.setVisibility(View.INVISIBLE);
            } else {
                // A wrong password shows the error but leaves isPasswordConfirmed as it was, so an
                // earlier confirmation is not revoked.
                invalid_password_text.setVisibility(View.VISIBLE);
            }
        } else {
            invalid_password_text.setVisibility(View.INVISIBLE);
            if (isPasswordChange) {
                if (!Utils.getInstance().isValidPassword(new_email_password.getText().toString())) {

                    Utils.getInstance().showToast(this, "Password should contain minimum 8 and maximum 20 characters with 1 upper case letter and 1 number minimum");
                    return;
                }
            } else {
                if (!Utils.getInstance().isValidEmail(new_email_password.getText().toString())) {
                    Utils.getInstance().showToast(this, "Invalid Email");
                    return;
                }
            }

            // Reached only after validation passes; an invalid value returns early with a toast
            // and no request.
            setNewEmailPassword();
        }
    }

    private void setNewEmailPassword() {
        User currentUser = Utils.getInstance().getCurrentUser();
        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        Call<UserResponse> call;
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        hud.show();

        // A new password is sent as its SHA-256 hash and a new email as typed; both calls carry
        // the user id and token.
        if (isPasswordChange)
            call = apii.changePassword(currentUser.getId(), Utils.getInstance().getSHA256(new_email_password.getText().toString()), currentUser.getToken());
        else
            call = apii.changeEmail(currentUser.getId(), new_email_password.getText().toString(), currentUser.getToken());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        hud.dismiss();

        // On a 2xx reply the server's message is always shown, but the cached user changes only
        // when the success flag is set.
        if (response.isSuccessful()) {
            User currentUser = Utils.getInstance().getCurrentUser();
            UserResponse result = response.body();
            Utils.getInstance().showToast(this, result.getMessage());
            if (result.isSuccess()) {
                // The new value is read from the field again at reply time. The password is stored
                // as a hash so it matches the check in confirmButtonClick.
                if (isPasswordChange)
                    currentUser.setPassword(Utils.getInstance().getSHA256(new_email_password.getText().toString()));
                else
                    currentUser.setEmail(new_email_password.getText().toString());
                // Persists the updated cached user so the change outlives this screen.
                Utils.getInstance().saveCurrentUser(this);
            }
        } else {
            // A non-2xx body is parsed as ErrorResponse and its message is shown; an unreadable or
            // malformed body is only logged. The screen stays open in both cases.
            ResponseBody errorBody = response.errorBody();
            Gson gson = new GsonBuilder().create();
            try {
                String errorMsg = errorBody.string();
                ErrorResponse errorResponse = gson.fromJson(errorMsg, ErrorResponse.class);
                Utils.getInstance().showToast(this, errorResponse.getMessage());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        hud.dismiss();
        Utils.getInstance().showToast(ChangeEmailPasswordActivity.this, "Please check your internet connection");
    }
}

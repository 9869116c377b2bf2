/*
 * Shows the settings menu, where each row opens another screen except the units row, which toggles
 * the current user's unit system in place. ButterKnife.bind in onCreate must come before
 * showUnits, since showUnits writes to the bound units_text. The toggle is saved locally first and
 * then sent to the server as an edit-profile call. This activity is the callback for that call: a
 * reply of any status is ignored, and a failure only shows a toast, keeping the local change.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.UserPostParam;
import com.ralvatec.bone.API.UserResponse;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings list opened from the profile tab: blocked users, change email, change password,
 * passcode and units.
 */
public class SettingsActivity extends AppCompatActivity implements Callback<UserResponse> {

    @BindView(R.id.settings_units_text)
    TextView units_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        showUnits();
    }

    @OnClick(R.id.settings_blocked_users_text)
    public void blockedUsersClick() {
        startActivity(new Intent(this, BlockListActivity.class));
    }

    @OnClick(R.id.settings_change_email_text)
    public void changeEmailClick() {
        // The same screen serves both changes and the boolean extra picks which one; false here
        // selects email.
        startActivity(new Intent(this, ChangeEmailPasswordActivity.class).putExtra("isPasswordChange", false));
    }

    @OnClick(R.id.settings_change_password_text)
    public void changePasswordClick() {
        startActivity(new Intent(this, ChangeEmailPasswordActivity.class).putExtra("isPasswordChange", true));
    }

    @OnClick(R.id.settings_passcode_text)
    public void passcodeClick() {
        startActivity(new Intent(this, SetPasscodeActivity.class));
    }

    /**
     * Switches the signed-in user between metric and imperial units, saves it and sends it to the
     * server; every height, weight and distance is shown in them.
     */
    @OnClick(R.id.settings_units_text)
    public void unitsClick() {
        User currentUser = Utils.getInstance().getCurrentUser();
        // The new value is the opposite of the current one. Any stored value other than imperial,
        // null included, makes isImperial false, so the user is switched to imperial.
        currentUser.setUnitSystem(isImperial() ? BoneConstants.UNIT_TYPE_METRIC : BoneConstants.UNIT_TYPE_IMPERIAL);
        Utils.getInstance().saveCurrentUser(this);
        showUnits();

        UserPostParam params = new UserPostParam();
        params.token = currentUser.getToken();
        params.unitSystem = currentUser.getUnitSystem();
        // Only the token and the new unit system are sent. The activity is its own callback, so
        // the reply lands in onResponse or onFailure below.
        APIBuilder.Builder().create(API_Interface.class).editProfile(currentUser.getId(), params).enqueue(this);
    }

    private boolean isImperial() {
        // The constant is on the left, so a null unit system reads as metric instead of throwing.
        return BoneConstants.UNIT_TYPE_IMPERIAL.equals(Utils.getInstance().getCurrentUser().getUnitSystem());
    }

    private void showUnits() {
        units_text.setText(getString(isImperial() ? R.string.units_imperial : R.string.units_metric));
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        // Reached on a network or conversion failure; the local unit change is not rolled back.
        Utils.getInstance().showToast(this, "Please check your internet connection");
    }
}

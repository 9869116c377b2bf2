package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.R;

/**
 * Settings list opened from the profile tab: blocked users, change email, change password and
 * passcode.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.settings_blocked_users_text)
    public void blockedUsersClick() {
        startActivity(new Intent(this, BlockListActivity.class));
    }

    @OnClick(R.id.settings_change_email_text)
    public void changeEmailClick() {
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
}

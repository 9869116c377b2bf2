/*
 * Requires a saved current user, fetches the Modifiables lists in the background, and asks for the
 * passcode when one is stored. Three fragments are created with the activity and added hidden in
 * one commitNow; a tab selection shows its fragment, and the unselected tab's fragment is hidden.
 * Location-settings and permission results are forwarded to the grid fragment, which is why it is
 * kept in its own field.
 */
package com.ralvatec.bone.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.Fragments.ChatFragment;
import com.ralvatec.bone.Fragments.MainFragment;
import com.ralvatec.bone.Fragments.ProfileFragment;
import com.ralvatec.bone.Models.Modifiables;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.LocationUtils;
import com.ralvatec.bone.Utils.PermissionUtils;
import com.ralvatec.bone.Utils.Utils;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: the profile, grid and chats tabs. The fragments stay added and are only shown or
 * hidden, so each keeps its view while another tab is open.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private final MainFragment mainFragment = new MainFragment();
    /**
     * Array order matches tabTitles and the tab positions: 0 profile, 1 grid, 2 chats.
     */
    private final Fragment[] tabFragments = {new ProfileFragment(), mainFragment, new ChatFragment()};
    private static final int[] tabTitles = {R.string.tab_profile, R.string.tab_grid, R.string.tab_chats};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built anew each time, so fragments saved by a previous instance are not restored.
        super.onCreate(null);
        // Without a user there is no token for the calls below, so the activity ends before
        // inflating its layout.
        if (Utils.getInstance().getCurrentUser() == null) {
            Utils.getInstance().showToast(this, getString(R.string.msg_no_saved_user));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        loadModifiables();

        // Only the presence of the stored passcode matters here, not its value; a non-OK result
        // from the check screen finishes this activity in onActivityResult.
        if (getSharedPreferences(BoneConstants.PREFERENCE_NAME, MODE_PRIVATE).getString(BoneConstants.kPasscode, null) != null) {
            startActivityForResult(new Intent(this, CheckPasscodeActivity.class), BoneConstants.CHECK_PASSCODE_REQUEST_CODE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TabLayout tabs = findViewById(R.id.mainTabs);
        for (int i = 0; i < tabFragments.length; i++) {
            // Each fragment is added and hidden in the same transaction, so all three exist before
            // any tab is chosen.
            transaction.add(R.id.main_container, tabFragments[i]).hide(tabFragments[i]);
            // Tabs are added unselected, so no selection event fires before the listener is
            // attached.
            tabs.addTab(tabs.newTab().setText(tabTitles[i]), false);
        }
        // commitNow applies the adds at once, so the show committed by the selection below finds
        // the fragments already added.
        transaction.commitNow();
        tabs.addOnTabSelectedListener(this);
        // Selecting tab 1 after the listener is attached fires onTabSelected and shows the grid
        // first.
        tabs.getTabAt(1).select();
    }

    private void loadModifiables() {
        APIBuilder.Builder().create(API_Interface.class).getModifiables(Utils.getInstance().getCurrentUser().getToken()).enqueue(new Callback<Modifiables>() {
            @Override
            public void onResponse(Call<Modifiables> call, Response<Modifiables> response) {
                // A failed or empty response keeps whatever Modifiables were saved before; only
                // transport failures show a toast.
                if (response.isSuccessful() && response.body() != null) {
                    Utils.getInstance().saveModifiables(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Modifiables> call, Throwable t) {
                Utils.getInstance().showToast(MainActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab change commits two transactions: a hide from onTabUnselected and a show here.
        getSupportFragmentManager().beginTransaction().show(tabFragments[tab.getPosition()]).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        getSupportFragmentManager().beginTransaction().hide(tabFragments[tab.getPosition()]).commit();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the passcode screen without success closes this screen.
        if (requestCode == BoneConstants.CHECK_PASSCODE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            finish();
        } else if (requestCode == LocationUtils.REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            mainFragment.locationSettingsEnabled();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.RC_LOCATION_PERM) {
            // Only the location request code is handed to EasyPermissions, with the grid fragment
            // receiving its callbacks.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mainFragment);
        }
    }
}

package com.ralvatec.bone.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

/**
 * Final screen. On open it signs the user out (stored and cached user, saved passcode, socket),
 * then shows the text passed as the "msg" extra.
 */
public class BlockAlertActivity extends AppCompatActivity {

    @BindView(R.id.block_text)
    TextView blockText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_alert);
        ButterKnife.bind(this);

        // Stays empty when no "msg" extra is passed, so the label shows blank text.
        String msg = "";
        if (getIntent().hasExtra("msg"))
            msg = getIntent().getStringExtra("msg");


        // Clearing happens in onCreate, not on OK, so any way of leaving this screen still leaves
        // the user signed out.
        Utils.getInstance().deleteUser(this);
        Utils.getInstance().setCurrentUser(null);
        SocketIOManager.getInstance(getApplicationContext()).closeConnection();
        SharedPreferences preferences = getSharedPreferences(BoneConstants.PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(BoneConstants.kPasscode);
        editor.commit();

        blockText.setText(msg);
    }

    /**
     * Back is ignored, so OK is the only way to close this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @OnClick({R.id.ok_btn})
    public void okButtonClick() {
        finish();
    }
}

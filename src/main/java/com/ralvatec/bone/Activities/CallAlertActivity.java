/*
 * Incoming-call prompt built from a VideoCallModel passed as the "videoCall" extra, showing the
 * caller's name. Answering opens TwilioCallActivity with the room name. Rejecting emits a reject
 * event over the socket with the caller id and room. Both buttons close the prompt.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Models.VideoCallModel;
import com.ralvatec.bone.R;

public class CallAlertActivity extends AppCompatActivity {

    @BindView(R.id.call_user_name)
    TextView callUserName;

    private VideoCallModel mVideoCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_alert);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("videoCall"))
            mVideoCall = (VideoCallModel) getIntent().getSerializableExtra("videoCall");
        // Without a call model the screen closes at once and returns before callUserName is
        // touched.
        if (mVideoCall == null) {
            finish();
            return;
        }

        callUserName.setText(mVideoCall.getFromUserName());
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @OnClick({R.id.call_answer_btn})
    public void answerButtonClick() {
        Intent intent = new Intent(this, TwilioCallActivity.class);
        intent.putExtra("roomName", mVideoCall.getRoom());
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.call_reject_btn})
    public void rejectButtonClick() {
        SocketIOManager.getInstance(getApplicationContext()).emitRejectCall(mVideoCall.getFromId(), mVideoCall.getRoom());
        finish();
    }
}

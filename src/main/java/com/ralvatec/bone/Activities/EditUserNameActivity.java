/*
 * Shows the name passed in under the "username" extra in a text field. On confirm it sends the
 * field's current text back to the caller with RESULT_OK and closes.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.R;

public class EditUserNameActivity extends AppCompatActivity {

    @BindView(R.id.edit_username_text)
    TextView userNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_name);
        // Binding has to follow setContentView, because userNameText is looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);

        String userName = getIntent().getStringExtra("username");
        userNameText.setText(userName);
    }

    @OnClick(R.id.edit_username_confirm_button)
    public void confirmClick() {
        Intent intent = new Intent();
        intent.putExtra("result",userNameText.getText().toString());
        // The edited text, possibly empty, goes back under "result".
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Only the confirm button sets RESULT_OK; leaving any other way keeps the default RESULT_CANCELED
 * and returns no text.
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

/**
 * Edits the "about" text passed in the "about" extra and returns it under "result".
 */
public class EditAboutActivity extends AppCompatActivity {

    @BindView(R.id.edit_about_text)
    TextView aboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_about);
        ButterKnife.bind(this);

        // A missing extra gives null, which TextView shows as an empty field.
        aboutText.setText(getIntent().getStringExtra("about"));
    }

    @OnClick(R.id.edit_about_confirm_button)
    public void confirmClick() {
        Intent intent = new Intent();
        // The text is returned as entered, untrimmed, and may be empty.
        intent.putExtra("result", aboutText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}

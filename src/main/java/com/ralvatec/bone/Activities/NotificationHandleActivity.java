/*
 * Routes a tapped notification: when the launching intent carries sender_id, ChatActivity opens
 * with that id as userId, and this activity always finishes so it stays off the back stack.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvatec.bone.Activities.chat.ChatActivity;

public class NotificationHandleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("sender_id")) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", getIntent().getIntExtra("sender_id", 0));
            startActivity(intent);
        }
        finish();
    }
}

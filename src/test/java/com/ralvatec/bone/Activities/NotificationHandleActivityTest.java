/*
 * Checks that a notification-tap intent with the push foreground action resolves, through the
 * manifest, to NotificationHandleActivity. That activity starts ChatActivity for the user named in
 * "sender_id" and finishes at once. The chat then shows the sender's name.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandleActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void aTappedNotificationOpensTheSendersChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(signUp("Reader"));
        User sender = signUp("Sender");
        // setPackage limits resolution to this app's own activities.
        Intent tap = new Intent(BoneConstants.PUSH_FOREGROUND_ACTION).setPackage(context.getPackageName()).putExtra("sender_id", sender.getId());
        ActivityInfo handler = context.getPackageManager().resolveActivity(tap, 0).activityInfo;
        assertEquals(NotificationHandleActivity.class.getName(), handler.name);

        NotificationHandleActivity tapped = Robolectric.buildActivity(NotificationHandleActivity.class,
                tap.setClassName(context, handler.name)).setup().get();
        // The handler finishes during setup.
        assertTrue(tapped.isFinishing());
        // The chat is built from the intent the handler started.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
        waitFor("the sender's chat", () -> "Sender".contentEquals(((TextView) chat.findViewById(R.id.chat_user_name_text)).getText()));
    }
}

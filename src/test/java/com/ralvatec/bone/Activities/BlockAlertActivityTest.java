/*
 * Robolectric test of an admin block on a signed-in user who has a saved passcode. The user opens
 * the main screen and logs in over the socket, and then the server's admin block endpoint is
 * called for him. The test checks that the block screen shows the admin's message and that the
 * saved user, the current user and the passcode are gone. It also checks that a second connected
 * user sees his status fall to 0. Back leaves the block screen open; only the OK button closes it.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.nextStarted;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class BlockAlertActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void anAdminBlockShowsItsMessageAndSignsTheUserOutFully() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User me = signIn(signUp("Rulebreaker"));
        SharedPreferences preferences = context.getSharedPreferences(BoneConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The passcode is stored first so that its removal can be seen; commit writes it
        // synchronously, before the main screen starts.
        preferences.edit().putString(BoneConstants.kPasscode, "123456").commit();
        Socket friend = connectAs(signUp("Witness"));
        // Statuses arrive on the socket's thread, hence the copy-on-write list: 1 marks the login
        // and 0 the sign-out.
        List<Integer> myStatuses = new CopyOnWriteArrayList<>();
        friend.on("getStatus", args -> {
            JSONObject status = (JSONObject) args[0];
            if (status.optInt("userId") == me.getId()) myStatuses.add(status.optInt("status"));
        });
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("my login over the socket", () -> myStatuses.contains(1));

        new OkHttpClient().newCall(new Request.Builder().url(context.getString(R.string.server_url) + "api/admin/block/" + me.getId())
                .post(new FormBody.Builder().add("msg", "Blocked for spam").build()).build()).execute().close();
        // Built from the Intent that nextStarted hands back for BlockAlertActivity, so the screen
        // gets the message carried by the block.
        BlockAlertActivity block = Robolectric.buildActivity(BlockAlertActivity.class, nextStarted(BlockAlertActivity.class)).setup().get();
        assertEquals("Blocked for spam", ((TextView) block.findViewById(R.id.block_text)).getText().toString());
        assertNull(Utils.getInstance().getSavedUser(context));
        assertNull(Utils.getInstance().getCurrentUser());
        assertFalse(preferences.contains(BoneConstants.kPasscode));
        // Earlier entries stay 1, so only the last status the witness received is checked for 0.
        waitFor("me offline for the others", () -> myStatuses.get(myStatuses.size() - 1) == 0);

        // Back must not dismiss the screen. The OK click finishes it once the main looper has run
        // the click's posted work.
        block.onBackPressed();
        assertFalse(block.isFinishing());
        block.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(block.isFinishing());
        friend.disconnect();
    }
}

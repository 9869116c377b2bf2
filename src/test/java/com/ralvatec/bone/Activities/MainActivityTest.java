/*
 * Tests MainActivity start-up and the passcode gate. In the first test, a friend's socket listens
 * to "getStatus" and records the statuses reported for the user. The test checks three tabs with
 * the middle one selected, a filled grid, loaded modifiables, status 1 after login and status 2
 * once the activity is paused and stopped. In the second test, a six-digit passcode is set through
 * Settings. The next MainActivity then starts CheckPasscodeActivity for result, where a wrong code
 * only toasts and the right one finishes. A cancelled check finishes MainActivity.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void startOpensTheGridTabLogsInAndReportsAwayInTheBackground() throws Exception {
        User me = signIn(signUp("Adam"));
        Socket friend = connectAs(signUp("Ben"));
        // The socket callback fills this list while waitFor reads it, so a copy-on-write list is
        // used.
        List<Integer> myStatuses = new CopyOnWriteArrayList<>();
        friend.on("getStatus", args -> {
            JSONObject status = (JSONObject) args[0];
            // Only statuses about this user are kept; optInt returns 0 when the key is missing.
            if (status.optInt("userId") == me.getId()) {
                myStatuses.add(status.optInt("status"));
            }
        });

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.mainTabs);
        assertEquals(3, tabs.getTabCount());
        // Position 1 is the middle of the three tabs.
        assertEquals(1, tabs.getSelectedTabPosition());

        RecyclerView grid = controller.get().findViewById(R.id.users_grid_view);
        // More than two items is taken as the user's own cell plus at least one other.
        waitFor("the grid with my cell and others", () -> grid.getAdapter().getItemCount() > 2);
        waitFor("the modifiables", () -> Utils.getInstance().getModifiables(RuntimeEnvironment.getApplication()) != null);
        waitFor("my login over the socket", () -> myStatuses.contains(1));

        controller.pause().stop();
        // One second of looper time is advanced so that work posted while pausing and stopping can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("away", () -> myStatuses.contains(2));
        friend.disconnect();
    }

    @Test
    public void aPasscodeSetInSettingsIsAskedForAtTheNextStartAndOnlyTheRightOneGetsIn() throws Exception {
        signIn(signUp("Carl"));
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.settings_passcode_text).performClick();
        SetPasscodeActivity setPasscode = Robolectric.buildActivity(SetPasscodeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The passcode is entered by clicking the pin view's digit buttons in order.
        type(setPasscode.findViewById(R.id.set_pin_lock_view), "123456");
        setPasscode.findViewById(R.id.set_pincode_btn).performClick();
        assertTrue(setPasscode.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult check = passcodeCheck(main);
        CheckPasscodeActivity checkPasscode = Robolectric.buildActivity(CheckPasscodeActivity.class, check.intent).setup().get();
        type(checkPasscode.findViewById(R.id.check_pin_lock_view), "654321");
        assertFalse(checkPasscode.isFinishing());
        // A wrong passcode leaves the check screen open and shows this toast.
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        type(checkPasscode.findViewById(R.id.check_pin_lock_view), "123456");
        assertTrue(checkPasscode.isFinishing());
        // The check's own result code is handed to MainActivity, which must stay open.
        shadowOf(main).receiveResult(check.intent, shadowOf(checkPasscode).getResultCode(), null);
        assertFalse(main.isFinishing());

        MainActivity leftAtTheCheck = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling the check on a fresh MainActivity must make it finish.
        shadowOf(leftAtTheCheck).receiveResult(passcodeCheck(leftAtTheCheck).intent, Activity.RESULT_CANCELED, null);
        assertTrue(leftAtTheCheck.isFinishing());
    }

    /**
     * MainActivity may start several activities for result at launch, so earlier ones are skipped
     * until the passcode request code appears. If none matches, the next lookup returns null and
     * reading its request code throws.
     */
    private static ShadowActivity.IntentForResult passcodeCheck(MainActivity main) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.requestCode != BoneConstants.CHECK_PASSCODE_REQUEST_CODE);
        assertEquals(CheckPasscodeActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static void type(ViewGroup pinLockView, String digits) {
        for (char digit : digits.toCharArray()) {
            clickKey(pinLockView, String.valueOf(digit));
        }
    }

    /**
     * Walks the view tree depth first and clicks every Button whose text equals the key, at any
     * depth. contentEquals compares the CharSequence label directly.
     */
    private static void clickKey(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && key.contentEquals(((Button) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                clickKey((ViewGroup) child, key);
            }
        }
    }
}

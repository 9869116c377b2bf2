/*
 * Walks the settings screen reached from my profile tab: the block list, email and password
 * changes, and the units toggle. Each settings row starts a child screen, which child builds from
 * the started intent; submit fills a field and taps the shared confirm button. click idles the
 * main looper after each tap so posted work runs before the next check. Server state is read back
 * through the API or a fresh sign-in to show that each change was saved.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.accounts;
import static com.ralvatec.bone.AppTestRule.PASSWORD;
import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.Fragments.MainFragmentTest.at;
import static com.ralvatec.bone.Fragments.MainFragmentTest.cell;
import static com.ralvatec.bone.Fragments.MainFragmentTest.distance;
import static com.ralvatec.bone.Fragments.MainFragmentTest.leads;
import static com.ralvatec.bone.Fragments.MainFragmentTest.spot;
import static com.ralvatec.bone.Fragments.MainFragmentTest.start;
import static com.ralvatec.bone.Fragments.MainFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void blockedUsersAreUnblockedAndEmailAndPasswordChangedFromSettings() throws Exception {
        User me = signIn(signUp("Adam"));
        User ben = signUp("Ben");
        String takenEmail = "carl" + System.nanoTime() + "@bone.test";
        accounts().signUp(takenEmail, PASSWORD, "Carl").execute();
        // Carl's address is taken and Ben is blocked through the API before any screen starts, so
        // settings must get both from the server.
        api().blockUser(me.getId(), ben.getId(), me.getToken()).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(0).select();
        click(main.getSupportFragmentManager().getFragments().get(0).getView(), R.id.profile_settings_btn);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        BlockListActivity blocks = child(settings, R.id.settings_blocked_users_text, BlockListActivity.class);
        RecyclerView blocked = blocks.findViewById(R.id.blocking_list_recyclerView);
        waitFor("the blocked list", () -> blocked.getAdapter().getItemCount() == 1);
        // The looper is idled so the counted row is laid out before getChildAt(0) reads it.
        idle();
        assertEquals("Ben, 18", text(blocked.getChildAt(0), R.id.block_name));
        click(blocked.getChildAt(0), R.id.unblock_btn);
        waitFor("the unblock", () -> blocked.getAdapter().getItemCount() == 0);
        assertTrue(api().getBlocklist(me.getId(), me.getToken()).execute().body().getData().blocklist.isEmpty());

        // Email: a wrong current password, a malformed address and one in use are each refused.
        ChangeEmailPasswordActivity email = child(settings, R.id.settings_change_email_text, ChangeEmailPasswordActivity.class);
        View newEmail = email.findViewById(R.id.change_new_email_password);
        // The new-address field stays hidden until the current password is accepted; a wrong one
        // shows the invalid-password text instead.
        assertEquals(View.INVISIBLE, newEmail.getVisibility());
        submit(email, R.id.change_email_current_password, "Wrong123");
        assertEquals(View.VISIBLE, email.findViewById(R.id.change_invalid_password_text).getVisibility());
        submit(email, R.id.change_email_current_password, PASSWORD);
        assertEquals(View.VISIBLE, newEmail.getVisibility());
        // The malformed address is refused right after the tap, while the taken address is refused
        // by the server and has to be waited for.
        submit(email, R.id.change_new_email_password, "adam@bone");
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
        submit(email, R.id.change_new_email_password, takenEmail);
        waitFor("the server's refusal", () -> "This email is already used".equals(ShadowToast.getTextOfLatestToast()));
        String myEmail = "adam" + System.nanoTime() + "@bone.test";
        submit(email, R.id.change_new_email_password, myEmail);
        waitFor("the new email", () -> "Email changed".equals(ShadowToast.getTextOfLatestToast()));

        // The password screen reuses ChangeEmailPasswordActivity and its field ids; "weakpass" is
        // refused at once and "Better123" is accepted.
        ChangeEmailPasswordActivity password = child(settings, R.id.settings_change_password_text, ChangeEmailPasswordActivity.class);
        submit(password, R.id.change_email_current_password, PASSWORD);
        submit(password, R.id.change_new_email_password, "weakpass");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password should contain"));
        submit(password, R.id.change_new_email_password, "Better123");
        waitFor("the new password", () -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        // The saved user holds the SHA-256 of the new password, and signing in with the new email
        // and password returns my id, so both changes reached the server.
        assertEquals(Utils.getInstance().getSHA256("Better123"), Utils.getInstance().getSavedUser(password).getPassword());
        assertEquals(me.getId(), accounts().signIn(myEmail, "Better123").execute().body().getData().user.getId());
    }

    @Test
    public void theUnitsRowSwitchesHeightsWeightsAndDistancesAndSigningInAgainKeepsIt() throws Exception {
        double[] here = spot();
        String email = "yankee" + System.nanoTime() + "@bone.test";
        User me = signIn(at(accounts().signUp(email, PASSWORD, "Yankee").execute().body().getData().user, here, 0));
        // Ben stands 0.01 off my spot, shown as 1.11 km; in imperial units that is 1.11 / 1.609 ≈
        // 0.69 mi.
        User ben = at(signUp("Ben"), here, .01);
        ActivityController<MainActivity> controller = start(here);
        MainActivity main = controller.get();
        waitFor("Ben 1.11 km away", () -> leads(main, me, ben) && distance(main, 1).equals("1.11 km"));
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        tabs.getTabAt(0).select();
        click(main.getSupportFragmentManager().getFragments().get(0).getView(), R.id.profile_settings_btn);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(main, SettingsActivity.class)).setup().get();
        TextView units = settings.findViewById(R.id.settings_units_text);
        assertEquals("Units: metric (cm, kg, km)", units.getText().toString());

        // Main is paused and stopped while the units change, so restarting it checks that a
        // returning screen shows the new units.
        controller.pause().stop();
        click(settings.getWindow().getDecorView(), R.id.settings_units_text);
        assertEquals("Units: imperial (ft, lbs, mi)", units.getText().toString());
        waitFor("imperial on the server", () -> unitsOnSignIn(email).equals(BoneConstants.UNIT_TYPE_IMPERIAL));
        controller.restart().resume();
        // 5.7 ft is 175 cm / 30.48 and 154 lbs is 70 kg × 2.2046, rounded.
        assertEquals("5.7 ft", text(main.getWindow().getDecorView(), R.id.profile_height_text));
        assertEquals("154 lbs", text(main.getWindow().getDecorView(), R.id.profile_weight_text));
        tabs.getTabAt(1).select();
        waitFor("Ben 0.69 mi away", () -> distance(main, 1).equals("0.69 mi"));
        cell(main, 1).performClick();
        // Ben's profile shows 5.7 ft and 154 lbs in imperial units too.
        OtherProfileActivity profile = Robolectric.buildActivity(OtherProfileActivity.class, started(main, OtherProfileActivity.class)).setup().get();
        waitFor("Ben's profile", () -> !text(profile.getWindow().getDecorView(), R.id.profile_height_text).isEmpty());
        assertEquals("5.7 ft", text(profile.getWindow().getDecorView(), R.id.profile_height_text));
        assertEquals("154 lbs", text(profile.getWindow().getDecorView(), R.id.profile_weight_text));

        // Switching back to metric reaches the server, and the grid returns to 1.11 km without
        // main being restarted.
        click(settings.getWindow().getDecorView(), R.id.settings_units_text);
        waitFor("metric on the server", () -> unitsOnSignIn(email).equals(BoneConstants.UNIT_TYPE_METRIC));
        waitFor("Ben 1.11 km away again", () -> distance(main, 1).equals("1.11 km"));
    }

    /**
     * Reads the unit system a fresh sign-in returns; the checked IOException becomes an
     * AssertionError so this can run inside a waitFor condition.
     */
    private static String unitsOnSignIn(String email) {
        try {
            return accounts().signIn(email, PASSWORD).execute().body().getData().user.getUnitSystem();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a row of the parent screen, asserts that the started intent is for the expected class,
     * and builds that screen through setup.
     */
    private static <T extends Activity> T child(Activity parent, int row, Class<T> type) {
        click(parent.getWindow().getDecorView(), row);
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the text into the field and taps the screen's confirm button. */
    private static void submit(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        click(screen.getWindow().getDecorView(), R.id.change_email_confirm_btn);
    }

    /**
     * Taps the view and then idles the main looper so the tap's posted work runs before the caller
     * checks anything.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

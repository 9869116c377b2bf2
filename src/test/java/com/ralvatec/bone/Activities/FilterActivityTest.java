/*
 * Drives the filter screen end to end with Robolectric against the server the API reaches. One
 * viewer and three others are signed up around one spot and given profiles through the API.
 * Criteria are then set on FilterActivity and its result is handed back to MainActivity.
 * Robolectric only records started activities, so openFilter, pickFirst and back replay the
 * start-for-result handshake by hand. The test checks that the grid narrows, that the toolbar icon
 * changes, that the HIV choice is kept on reopening and that reset clears it.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.dialogWith;
import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.Fragments.MainFragmentTest.at;
import static com.ralvatec.bone.Fragments.MainFragmentTest.click;
import static com.ralvatec.bone.Fragments.MainFragmentTest.grid;
import static com.ralvatec.bone.Fragments.MainFragmentTest.icon;
import static com.ralvatec.bone.Fragments.MainFragmentTest.leads;
import static com.ralvatec.bone.Fragments.MainFragmentTest.menu;
import static com.ralvatec.bone.Fragments.MainFragmentTest.shown;
import static com.ralvatec.bone.Fragments.MainFragmentTest.spot;
import static com.ralvatec.bone.Fragments.MainFragmentTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvatec.bone.API.UserPostParam;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void theFilterNarrowsTheGridShowsOnTheToolbarKeepsItsHivChoiceAndResets() throws Exception {
        double[] here = spot();
        User me = signIn(at(signUp("Picky"), here, 0));
        // Ben is the one profile expected to pass the filter below. Carl differs from him only in
        // age, since 50 is outside 25–35. Dan keeps age 30 but differs in role, tribe, looking-for
        // and HIV values.
        User ben = profile(at(signUp("Ben"), here, .01), 30, 1, 1, 1, "2");
        User carl = profile(at(signUp("Carl"), here, .02), 50, 1, 1, 1, "2");
        User dan = profile(at(signUp("Dan"), here, .03), 30, 5, 3, 4, "4");
        MainActivity main = start(here).get();
        // All four must be listed before filtering, so that the later narrowing is a real change
        // and not a grid that never filled.
        waitFor("nearby", () -> leads(main, me, ben, carl, dan));

        ShadowActivity.IntentForResult request = openFilter(main);
        // The recorded intent is used to build the screen, because the menu click only recorded
        // the start.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        click(filter.findViewById(R.id.filter_switch_layout));
        click(filter.findViewById(R.id.filter_age_layout));
        // dialogWith looks up the open dialog by a view it contains, here the min picker.
        Dialog ages = dialogWith(R.id.range_min_picker);
        ((NumberPicker) ages.findViewById(R.id.range_min_picker)).setValue(25);
        ((NumberPicker) ages.findViewById(R.id.range_max_picker)).setValue(35);
        // Only the done button commits the range; the age text checked below then reads "25 - 35".
        ages.findViewById(R.id.range_picker_done).performClick();
        click(filter.findViewById(R.id.filter_role_layout));
        // Item 0 of the role list is the one whose label is later expected to be "Top".
        shadowOf(shown(AlertDialog.class)).clickOnItem(0);
        pickFirst(filter, R.id.filter_tribes_layout, EditTribeActivity.class, R.id.editTribeRecyclerView);
        pickFirst(filter, R.id.filter_lookingfor_layout, EditLookingForActivity.class, R.id.editLookingForRecyclerView);
        // No HIV status has been picked yet, so the list opens with no selected index.
        assertEquals(-1, hivDialog(filter).getSelectedIndex());
        // Row 1 of the HIV list is the choice expected as "Negative" here and as index 1 when the
        // filter is reopened.
        row(shown(MaterialDialog.class).getRecyclerView(), 1).performClick();
        assertEquals("25 - 35 | Top | Negative", text(filter, R.id.filter_age_text) + " | " + text(filter, R.id.filter_role_text)
                + " | " + text(filter, R.id.filter_hiv_status_text));
        back(main, request, filter);
        // Only Ben may remain next to the viewer's own cell, and Carl and Dan must both be gone.
        waitFor("Ben alone of us", () -> leads(main, me, ben) && !grid(main).contains(carl.getId()) && !grid(main).contains(dan.getId()));
        assertEquals(R.drawable.ic_filter_on, icon(main, R.id.action_filter));

        request = openFilter(main);
        filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        // The HIV choice made earlier survives leaving and reopening the filter.
        assertEquals(1, hivDialog(filter).getSelectedIndex());
        // Closes the dialog that hivDialog opened before the reset button is clicked.
        shown(MaterialDialog.class).dismiss();
        click(filter.findViewById(R.id.filter_reset_button));
        // After reset, both the age text and the HIV text are empty, so their concatenation is "".
        assertEquals("", text(filter, R.id.filter_age_text) + text(filter, R.id.filter_hiv_status_text));
        assertEquals(-1, hivDialog(filter).getSelectedIndex());
        shown(MaterialDialog.class).dismiss();
        back(main, request, filter);
        // With the filter cleared, all three others come back and the icon switches to the off
        // drawable.
        waitFor("nearby again", () -> leads(main, me, ben, carl, dan));
        assertEquals(R.drawable.ic_filter_off, icon(main, R.id.action_filter));
    }

    /**
     * Sets age, role, one tribe, one looking-for id and an HIV status id with a blocking API call.
     * The response is not checked. The same user is returned so that the call can wrap signUp and
     * at inline.
     */
    static User profile(User user, int age, int role, int tribe, int lookingFor, String hivStatus) throws IOException {
        UserPostParam params = new UserPostParam();
        params.token = user.getToken();
        params.age = age;
        params.roleId = role;
        params.tribeIds = new int[]{tribe};
        params.lookingForIds = new int[]{lookingFor};
        params.hivStatusId = hivStatus;
        api().editProfile(user.getId(), params).execute();
        return user;
    }

    /**
     * Clicks the filter menu item, then takes the start-for-result Robolectric recorded and
     * asserts it targets FilterActivity. The request is returned so that back can later deliver
     * the result under the same intent.
     */
    static ShadowActivity.IntentForResult openFilter(MainActivity main) {
        menu(main, R.id.action_filter);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Opens the list picker from the filter, picks its first item and goes back with it. */
    static void pickFirst(FilterActivity filter, int layout, Class<? extends Activity> picker, int list) {
        click(filter.findViewById(layout));
        ShadowActivity.IntentForResult request = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        // The picker is built from the intent FilterActivity started, so it receives whatever
        // extras the filter passed.
        Activity pick = Robolectric.buildActivity(picker, request.intent).setup().get();
        row(pick.findViewById(list), 0).performClick();
        back(filter, request, pick);
    }

    /**
     * Pressing back lets the screen finish with its result. The result code and intent are read
     * from the screen's shadow and delivered to the caller against the original request. The main
     * looper is then idled so that the caller's result handling runs before any assertion.
     */
    static void back(Activity caller, ShadowActivity.IntentForResult request, Activity screen) {
        screen.onBackPressed();
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the HIV row and returns the MaterialDialog this opens; callers must dismiss it.
     */
    static MaterialDialog hivDialog(FilterActivity filter) {
        click(filter.findViewById(R.id.filter_hiv_layout));
        return shown(MaterialDialog.class);
    }

    /**
     * Idles 100 ms first so the RecyclerView can bind its rows. findViewHolderForAdapterPosition
     * returns null for a position that is not bound, and reading itemView would then throw.
     */
    static android.view.View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

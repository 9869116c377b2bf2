/*
 * Exercises MainActivity's main screen against the stub server: the nearby grid, the top-men row,
 * the new-guys strip, search, the watch list, moving on the map, the version check and rejected
 * sessions. Each test puts its own users around a random spot in the southern Pacific (spot and
 * at), so users from other tests are far away. It then starts MainActivity with location allowed
 * and a device fix, and polls the adapters' lists by reflection (grid, leads, ids) while waitFor
 * idles the main looper. cell, distance and status idle the looper for 100 ms first, so the grid
 * has laid out a holder before one is read. Other users are made online by logging them in over a
 * plain socket and polling getUser until the server reports them online.
 */
package com.ralvatec.bone.Fragments;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.Activities.MainActivity;
import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.LocationUtils;
import com.ralvatec.bone.Utils.PermissionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.socket.client.Socket;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Starts the stub server if needed, and after each test stops open screens and resets the
     * app's singletons.
     */
    @Rule
    public AppTestRule app = new AppTestRule();
    /**
     * Shared by spot and by the search test's unique name.
     */
    private static final Random random = new Random();

    @Test
    public void nearbyGridShowsMeFirstThenOthersByDistanceAndTapsOpenTheirScreens() throws Exception {
        // Users are 0, 0.01 and 0.03 degrees north of my spot, so distance alone orders them.
        double[] here = spot();
        User me = signIn(at(signUp("Nearby"), here, 0));
        User ben = at(signUp("Ben"), here, .01);
        User carl = at(signUp("Carl"), here, .03);
        // A null device spot starts the app without a last known fix.
        ActivityController<MainActivity> controller = start(null);
        MainActivity main = controller.get();
        waitFor("me, then Ben and Carl by distance", () -> leads(main, me, ben, carl));
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) main.findViewById(R.id.users_grid_view)).getLayoutManager()).getSpanCount());
        // 0.01 degrees of latitude is about 1.11 km, at roughly 111 km per degree, shown with two
        // decimals.
        assertEquals("1.11 km", distance(main, 1));
        // The role badge is made round once, not at every draw.
        View badge = cell(main, 1).findViewById(R.id.grid_user_role_abbr);
        badge.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        badge = cell(main, 1).findViewById(R.id.grid_user_role_abbr);
        badge.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // A badge that reshaped itself when drawn would still have a layout request pending here.
        assertFalse(badge.isLayoutRequested());

        // A tap opens the user's profile with user_id, while a long press opens a chat with
        // userId.
        cell(main, 1).performClick();
        assertEquals(ben.getId(), started(main, OtherProfileActivity.class).getIntExtra("user_id", 0));
        cell(main, 2).performLongClick();
        assertEquals(carl.getId(), started(main, ChatActivity.class).getIntExtra("userId", 0));
        // 0.005 degrees north, closer than everyone else, but added after the first load, so only
        // the refresh can bring this user in second, right after me.
        User dan = at(signUp("Dan"), here, .005);
        pullDown(main.findViewById(R.id.swipeContainer));
        waitFor("Dan, who just came, after a pull to refresh", () -> leads(main, me, dan));
        // My own cell is at position 0; tapping it must leave the tab bar on the first tab.
        cell(main, 0).performClick();
        assertEquals(0, ((TabLayout) main.findViewById(R.id.mainTabs)).getSelectedTabPosition());
        // The device had no fix: the location updates the grid asked for end with it.
        controller.pause().stop().destroy();
        // The fragment is checked by type among every location listener still registered after
        // destroy.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().stream().anyMatch(l -> l instanceof MainFragment));
    }

    @Test
    public void grantingLocationAndTurningItOnSendsTheFirstFixAndReloadsTheGrid() throws Exception {
        // The other user stands a whole degree north, where the device will report itself, not
        // where my stored location is.
        double[] here = spot(), there = {here[0] + 1, here[1]};
        User me = signIn(at(signUp("Mover"), here, 0));
        User ben = at(signUp("Ben"), there, 0);
        // Permissions are not granted and GPS is off here, unlike in start(), so the app must ask
        // for both.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(PermissionUtils.RC_LOCATION_PERM, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Once the permission is granted, the app goes on to the location-settings check, whose
        // intent sender request is asserted below.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationUtils.REQUEST_CHECK_SETTINGS, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // The provider and a fix at the other user's place must be set before RESULT_OK, since the
        // app looks for a location once the settings check passes.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(there));
        shadowOf(main).callOnActivityResult(LocationUtils.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        // 0.00 km shows the grid was reloaded from the device's fix, not from my stored spot.
        waitFor("Ben, where the device is, next to me", () -> leads(main, me, ben) && distance(main, 1).equals("0.00 km"));
    }

    @Test
    public void scrollingDownAddsTheNextPageOnceWithNoUserSkipped() throws Exception {
        double[] here = spot();
        User me = signIn(at(signUp("Pager"), here, 0));
        User paged = null;
        for (int i = 1; i <= 31; i++) {
            // 31 users at 0.001 to 0.031 degrees north, more than the grid's first page holds.
            paged = at(signUp("Paged"), here, i * .001);
        }
        List<Integer> nearby = ids(api().getNearByUsers(me.getId(), 1000, 0, 0, me.getToken()).execute().body().getData(), "users");
        // The server's own order, capped at 60, with me first as the grid puts me.
        List<Integer> twoPages = new ArrayList<>(nearby.subList(0, Math.min(60, nearby.size())));
        twoPages.add(0, me.getId());
        MainActivity main = start(here).get();
        waitFor("the first page", () -> grid(main).equals(twoPages.subList(0, 31)));
        // Waits until my app's socket login shows me online to the last paged user; that login
        // also reloads the grid.
        whenOnline(paged, me);
        Thread.sleep(300); // the socket login reloads the grid too: let that load end first
        // The wait dialog must be dismissed as well, or a load still running could keep the scroll
        // from asking for the next page.
        waitFor("the first page, loaded", () -> grid(main).equals(twoPages.subList(0, 31)) && shown(Dialog.class) != null && !shown(Dialog.class).isShowing());
        ((RecyclerView) main.findViewById(R.id.users_grid_view)).scrollBy(0, 100000);
        waitFor("the second page", () -> grid(main).size() > 31);
        // The whole list equal to the expected two pages shows that page two was added once, in
        // order, with no duplicate or gap.
        assertEquals(twoPages, grid(main));
    }

    @Test
    public void onlineStatusPollingGoesOnWhenTheGridComesBack() throws Exception {
        double[] here = spot();
        User me = signIn(at(signUp("Poller"), here, 0));
        User ben = at(signUp("Ben"), here, .01);
        ActivityController<MainActivity> controller = start(here);
        MainActivity main = controller.get();
        // Status dots are compared by the resource id each drawable was created from.
        waitFor("Ben offline", () -> leads(main, me, ben) && status(main, 1) == R.drawable.status_offline);
        controller.pause().stop();
        // The other user comes online while the grid is stopped, so only polling that resumes with
        // the screen can turn the dot green.
        Socket benOnline = online(me, ben);
        Thread.sleep(500); // the status push reaches the app while the grid is away
        controller.start().resume();
        waitFor("Ben's dot online", () -> status(main, 1) == R.drawable.status_online);
        benOnline.disconnect();
    }

    @Test
    public void topMenRowAndNewGuysStripOpenProfilesAndViewAllShowsEveryNewGuy() throws Exception {
        double[] here = spot();
        User me = signIn(at(signUp("Fan"), here, 0));
        List<Integer> newest = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Each new user goes to the front, so the list runs newest first.
            newest.add(0, signUp("Newbie").getId());
        }
        api().rateUser(me.getId(), newest.get(0), 5, me.getToken()).execute();
        List<Integer> topMen = ids(api().getTopMen(me.getId(), 5, 0, me.getToken()).execute().body().getData(), "users");
        List<Integer> newGuys = ids(api().getNewGuys(me.getId(), me.getToken()).execute().body().getData(), "users");
        MainActivity main = start(here).get();
        RecyclerView row = main.findViewById(R.id.topMen_recyclerView);
        // The row's adapter keeps its users in a field named list.
        waitFor("the top men", () -> ids(row.getAdapter(), "list").equals(topMen));
        // Lets the row lay out before its first holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals((int) topMen.get(0), started(main, OtherProfileActivity.class).getIntExtra("user_id", 0));

        // Opens the search panel, where the new-guys strip is.
        navigation(main);
        GridView strip = main.findViewById(R.id.new_guys_grid);
        TextView viewAll = main.findViewById(R.id.viewall_new_guys_link);
        // Collapsed, the strip shows only the five newest users.
        assertEquals(newest.subList(0, 5), ids(strip.getAdapter(), "list"));
        click(viewAll);
        assertEquals("Collapse >", viewAll.getText().toString());
        assertEquals(newGuys, ids(strip.getAdapter(), "list"));
        // Position 5 exists only once the strip is expanded, and holds the oldest of the six new
        // users.
        strip.performItemClick(null, 5, 0);
        assertEquals((int) newest.get(5), started(main, OtherProfileActivity.class).getIntExtra("user_id", 0));
        click(viewAll);
        assertEquals("View all >", viewAll.getText().toString());
        assertEquals(5, strip.getAdapter().getCount());
    }

    @Test
    public void theEyeSwitchesBetweenMyWatchListAndNearbyAndSearchGoesBackToNearby() throws Exception {
        double[] here = spot();
        User me = signIn(at(signUp("Watcher"), here, 0));
        User ben = at(signUp("Ben"), here, .01);
        User carl = at(signUp("Carl"), here, .02);
        // Only the second user is watched, so the watch list is me plus that user.
        api().watchUser(me.getId(), ben.getId(), me.getToken()).execute();
        MainActivity main = start(here).get();
        waitFor("nearby", () -> leads(main, me, ben, carl));
        menu(main, R.id.action_eye);
        waitFor("my watch list", () -> grid(main).equals(asList(me.getId(), ben.getId())));
        assertEquals(R.drawable.ic_eye_on, icon(main, R.id.action_eye));
        // The top-men layout is hidden while the watch list is shown and back with nearby.
        assertEquals(View.GONE, main.findViewById(R.id.topMen_Layout).getVisibility());
        menu(main, R.id.action_eye);
        waitFor("nearby again", () -> leads(main, me, ben, carl));
        assertEquals(R.drawable.ic_eye_off, icon(main, R.id.action_eye));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topMen_Layout).getVisibility());

        menu(main, R.id.action_eye);
        waitFor("my watch list", () -> grid(main).size() == 2);
        // Opening the search while on the watch list switches the grid back to nearby and turns
        // the eye off.
        navigation(main);
        waitFor("nearby under the search", () -> leads(main, me, ben, carl));
        assertEquals(R.drawable.ic_eye_off, icon(main, R.id.action_eye));
    }

    @Test
    public void searchFindsByNameIgnoresABlankQueryAndOnlineOnlyComesWithTheAd() throws Exception {
        double[] here = spot();
        // The random suffix keeps the name unique on the shared server; the lowercase query checks
        // that the match ignores case.
        String name = "Quill" + random.nextInt(100000);
        User me = signIn(at(signUp("Seeker"), here, 0));
        User ben = at(signUp(name), here, .01);
        User carl = at(signUp("Carl"), here, .02);
        MainActivity main = start(here).get();
        waitFor("nearby", () -> leads(main, me, ben, carl));
        navigation(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_layout).getVisibility());
        SearchView search = main.findViewById(R.id.searchByNameView);
        RecyclerView results = main.findViewById(R.id.search_recyclerView);
        search.setQuery(name.toLowerCase(), false);
        waitFor("Ben found", () -> results.getVisibility() == View.VISIBLE);
        assertEquals(asList(ben.getId()), ids(results.getAdapter(), "list"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ben.getId(), started(main, OtherProfileActivity.class).getIntExtra("user_id", 0));
        // A query of only spaces clears the results and hides the list without asking the server.
        search.setQuery("   ", false);
        assertEquals(View.INVISIBLE, results.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());

        Socket carlOnline = online(me, carl);
        // The online-only filter closes the search, shows the ad dialog and narrows the grid to
        // users online, so the offline user is dropped.
        click(main.findViewById(R.id.search_online_button));
        assertEquals(View.GONE, main.findViewById(R.id.search_layout).getVisibility());
        assertEquals("Ad", shadowOf(shown(AlertDialog.class)).getTitle().toString());
        waitFor("only who is online", () -> leads(main, me, carl) && !grid(main).contains(ben.getId()));
        carlOnline.disconnect();
    }

    @Test
    public void aMapTapOrAPlaceFoundMovesMeThereWithTheRadiusCircleAndTheIconMovesMeBack() throws Exception {
        // The second spot is far from the first, so the user 0.001 degrees north of it is found
        // only after moving there.
        double[] here = spot(), georgeStreet = {-33.8688, 151.2093};
        User me = signIn(at(signUp("Traveller"), here, 0));
        User carl = at(signUp("Carl"), here, 0);
        User dan = at(signUp("Dan"), georgeStreet, .001);
        MainActivity main = start(here).get();
        waitFor("Carl where I am", () -> leads(main, me, carl) && distance(main, 1).equals("0.00 km"));

        // The relocate button does nothing before the map has loaded.
        ((Toolbar) main.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.action_location, 0);
        // Runs the pending fragment transaction so the relocate button exists before the map is
        // ready.
        main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().executePendingTransactions();
        main.findViewById(R.id.relocate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MapFragment map = (MapFragment) main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().findFragmentByTag("MapFragment");
        Circle circle = field(map, "mapCircle");
        // The circle is still centred on my own spot, since the early relocate click changed
        // nothing.
        assertEquals(here[1], circle.getCenter().longitude, 1e-9);
        MapView mapView = main.findViewById(R.id.map);
        // A tap 100 px right of the map's centre moves the circle east, to a greater longitude.
        tap(mapView, mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f);
        assertTrue(circle.getCenter().longitude > here[1]);
        // Relocating reloads the grid around the tapped point, so my neighbour is no longer 0.00
        // km away, and the location icon turns red.
        main.findViewById(R.id.relocate_btn).performClick();
        waitFor("Carl left behind", () -> !distance(main, 1).equals("0.00 km"));
        assertEquals(R.drawable.ic_location_red_24dp, icon(main, R.id.action_location));

        // The location item moves me back to my own spot.
        menu(main, R.id.action_location);
        waitFor("Carl where I am again", () -> distance(main, 1).equals("0.00 km"));
        openMap(main);
        EditText placeSearch = main.findViewById(R.id.location_search_text);
        placeSearch.setText("george");
        RecyclerView places = main.findViewById(R.id.location_place_recyclerView);
        waitFor("George Street found", () -> places.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("George Street", ((TextView) places.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location_place_name)).getText().toString());
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.relocate_btn).performClick();
        // 0.001 degrees north of the place found is about 0.11 km.
        waitFor("Dan near George Street", () -> leads(main, me, dan) && distance(main, 1).equals("0.11 km"));
    }

    @Test
    public void aServerVersionAbove13AsksForTheUpdate() throws Exception {
        signIn(signUp("Updater"));
        // The version is reset in finally, because the server is shared by later tests.
        setVersion(14);
        try {
            MainActivity main = start(spot()).get();
            waitFor("the update dialog", () -> shown(MaterialDialog.class) != null);
            MaterialDialog update = shown(MaterialDialog.class);
            assertEquals(main.getString(R.string.app_version_update), update.getContentView().getText().toString());
            // The update dialog can't be dismissed; its positive button opens the store's page for
            // the app.
            assertFalse(shadowOf(update).isCancelable());
            update.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("market://details?id=com.ralvatec.bone", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            setVersion(13);
        }
    }

    @Test
    public void aSessionTheServerNoLongerTakesShowsTheServersMessageNotAnObject() throws Exception {
        User me = signUp("Stale");
        me.setToken("expired");
        signIn(me);
        start(spot());
        // Three calls made at start fail with the expired token; each must toast the server's
        // message.
        waitFor("the answers to new guys, location and version", () -> toasts().stream().filter("Please sign in again"::equals).count() >= 3);
        // The toast texts are the failure message, so an error body shown as an object would show
        // up here.
        assertFalse(toasts().toString(), toasts().stream().anyMatch(text -> text.contains("ResponseBody")));
    }

    /** A spot of the test's own in the southern Pacific, far from other tests' users. */
    public static double[] spot() {
        // Latitude lies in [-50, -30) and longitude in [-150, -110); e.g. 0.5 and 0.5 give (-40,
        // -130).
        return new double[]{-50 + 20 * random.nextDouble(), -150 + 40 * random.nextDouble()};
    }

    /** Moves the user to the spot, north by the given degrees. */
    public static User at(User user, double[] spot, double north) throws IOException {
        // The API takes longitude before latitude; north is added to the latitude, so 0.01 puts
        // the user about 1.11 km north.
        api().changeLocation(user.getId(), spot[1], spot[0] + north, user.getToken()).execute();
        return user;
    }

    static Location location(double[] spot) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(spot[0]);
        location.setLongitude(spot[1]);
        // The fix is stamped with the current time, as a fresh reading would be.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts the app as a user who lets it use location, with the device at the spot (null: no fix yet). */
    public static ActivityController<MainActivity> start(double[] device) {
        // Grants location before the screen is built, so the app skips the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        if (device != null) shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(device));
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller;
    }

    /** The user ids of the grid's cells. */
    public static List<Integer> grid(Activity main) {
        // The grid's adapter keeps its users in a field named items.
        return ids(((RecyclerView) main.findViewById(R.id.users_grid_view)).getAdapter(), "items");
    }

    /** Whether the grid's first cells are these users'. */
    public static boolean leads(Activity main, User... users) {
        List<Integer> ids = new ArrayList<>();
        for (User user : users) {
            ids.add(user.getId());
        }
        List<Integer> grid = grid(main);
        // Only the first users are compared: for a grid 5, 9, 3, leads with users 5 and 9 is true,
        // and with 9 first it is false.
        return grid.size() >= ids.size() && grid.subList(0, ids.size()).equals(ids);
    }

    /**
     * Reads the named List field of an adapter or a response object by reflection, and takes each
     * element's id; an element that isn't a User throws ClassCastException.
     */
    public static List<Integer> ids(Object adapter, String field) {
        try {
            Field list = adapter.getClass().getDeclaredField(field);
            list.setAccessible(true);
            List<Integer> ids = new ArrayList<>();
            for (Object user : (List<?>) list.get(adapter)) {
                ids.add(((User) user).getId());
            }
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static View cell(Activity main, int position) {
        // Idling 100 ms lets the grid lay out, so the holder for the position exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) main.findViewById(R.id.users_grid_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int status(Activity main, int position) {
        return shadowOf(((ImageView) cell(main, position).findViewById(R.id.grid_user_online_status)).getDrawable()).getCreatedFromResId();
    }

    /** A pull to refresh: Robolectric doesn't run the spinner's animation, at whose end the layout calls its listener. */
    static void pullDown(View view) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    public static String distance(Activity main, int position) {
        return ((TextView) cell(main, position).findViewById(R.id.grid_user_distance)).getText().toString();
    }

    public static void menu(Activity main, int item) {
        ((Toolbar) main.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(item, 0);
        // Runs what the menu item posted, such as the request it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int icon(Activity main, int item) {
        // The icon is identified by the resource id its drawable was created from.
        return shadowOf(((Toolbar) main.findViewById(R.id.toolBar)).getMenu().findItem(item).getIcon()).getCreatedFromResId();
    }

    /** The toolbar's search button. */
    static void navigation(Activity main) {
        Toolbar toolbar = main.findViewById(R.id.toolBar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton among the toolbar's children is clicked; the code treats the
            // navigation button as the one that opens the search.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the looper idled past ButterKnife's debounce. */
    public static void click(View view) {
        view.performClick();
        // Idling runs ButterKnife's posted re-enable, so the next click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MapFragment openMap(MainActivity main) {
        menu(main, R.id.action_location);
        // Gives the map fragment time to be added before it is looked up by tag in the second
        // fragment's child manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (MapFragment) main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().findFragmentByTag("MapFragment");
    }

    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no move between them, so the map sees a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // Looks only in the owner's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The stub server's test-only admin call: the version the update check reports. */
    static void setVersion(int version) throws IOException {
        // Posts to the stub server's admin endpoint and closes the response so the connection is
        // released.
        new OkHttpClient().newCall(new Request.Builder().url(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "api/admin/version")
                .post(new FormBody.Builder().add("version", String.valueOf(version)).build()).build()).execute().close();
    }

    public static <T extends Dialog> T shown(Class<T> type) {
        T latest = null;
        // Keeps the last shown dialog of the type: for shown dialogs A, B, A2 where A and A2
        // match, A2 is returned; with none, null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            latest = type.isInstance(dialog) ? type.cast(dialog) : latest;
        }
        return latest;
    }

    /** The other user, logged in over the socket, once the server has him online. */
    static Socket online(User me, User other) throws Exception {
        Socket socket = connectAs(other);
        whenOnline(me, other);
        return socket;
    }

    static void whenOnline(User viewer, User user) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        // Polls every 50 ms as the viewer until the server reports onlineStatus 1, failing after
        // 15 seconds.
        while (api().getUser(viewer.getId(), user.getId(), viewer.getToken()).execute().body().getData().user.getOnlineStatus() != 1) {
            assertTrue("timed out waiting for " + user.getUsername() + " online", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast's view is read as a TextView to get its text.
            texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    public static Intent started(Activity from, Class<?> screen) {
        // Takes the oldest started intent still queued and fails unless it is for the expected
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

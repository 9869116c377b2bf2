/*
 * Runs the main browse screen: a paged grid of users fetched from one of several server lists
 * chosen by gridType, a strip of top men, a "new guys" grid and a search-by-name list. Location
 * fixes from LocationManager or LocationUtils, and points picked on the map, go to changeLocation,
 * which saves them on the server and locally and then reloads top men and the grid from page 0.
 * Online status runs in a loop: the grid pages fill userIDs, a timer sends those ids over the
 * socket, and broadcast receivers pass the replies to the grid adapter. onAttach must set mContext
 * before onCreate uses it, and getNewGuys in init must set the currentUser field before
 * checkAppVersion and the grid callback read it.
 */
package com.ralvatec.bone.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.SearchUserResponse;
import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Activities.FilterActivity;
import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.Adapters.GridUserRecyclerAdapter;
import com.ralvatec.bone.Adapters.NewGuysAdapter;
import com.ralvatec.bone.Adapters.SearchUsersAdapter;
import com.ralvatec.bone.Adapters.TopMenListAdapter;
import com.ralvatec.bone.Custom.EndlessRecyclerViewScrollListener;
import com.ralvatec.bone.Models.AppVersionResponse;
import com.ralvatec.bone.Models.BoneLocation;
import com.ralvatec.bone.Models.FilterSettings;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.LocationUtils;
import com.ralvatec.bone.Utils.PermissionUtils;
import com.ralvatec.bone.Utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the Retrofit callback for the grid page calls, so the class-level
 * onResponse and onFailure handle only loadUserGrid results. Every other request uses its own
 * anonymous callback.
 */
public class MainFragment extends Fragment implements LocationListener,
        Callback<SearchUserResponse>, SearchView.OnQueryTextListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, GridUserRecyclerAdapter.GridUserInterface,
        MapFragment.OnMapFragmentListener, Toolbar.OnMenuItemClickListener,
        LocationUtils.LocationUtilsInterface, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private String TAG = MainFragment.class.getSimpleName();

    /**
     * ButterKnife fills these view fields in onCreateView. They are null before that, so init and
     * anything else that touches them must run after the bind.
     */
    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.search_recyclerView)
    RecyclerView search_recyclerView;

    @BindView(R.id.topMen_recyclerView)
    RecyclerView topMen_recyclerView;

    @BindView(R.id.topMen_Layout)
    LinearLayout topMenLayout;

    @BindView(R.id.users_grid_view)
    RecyclerView usersGridView;

    @BindView(R.id.viewall_new_guys_link)
    TextView viewAllNewGuysLink;

    @BindView(R.id.new_guys_grid)
    GridView newGuysGrid;

    @BindView(R.id.searchByNameView)
    SearchView searchView;

    @BindView(R.id.search_layout)
    FrameLayout searchLayout;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;

    private Context mContext;
    private LocationManager locationManager;
    private TopMenListAdapter topMenListAdapter;
    private SearchUsersAdapter searchUsersAdapter;
    private NewGuysAdapter newGuysAdapter;

    private KProgressHUD hud;
    /**
     * Chooses which server list loadUserGrid asks for. The eye button switches it between
     * WATCHLIST and NEARBY, a filter result sets FILTER or NEARBY, and opening search forces
     * NEARBY.
     */
    private GridType gridType = GridType.NEARBY;
    /**
     * Sent unchanged with every grid request. The search-online button sets it to 1, and the
     * search navigation click sets it back to 0.
     */
    private int onlineBit = 0;
    /**
     * The last device fix taken from a location callback. It stays null until the first fix, and
     * then showMap centres the map at 0,0.
     */
    private Location currentLocation;

    /**
     * Holds only the most recent page of users, not the whole grid, because the adapter keeps the
     * earlier pages itself. Each response replaces this list object.
     */
    private ArrayList<User> mGridUsers = new ArrayList<>();
    /**
     * The callbacks replace these backing lists with new objects, so each adapter is handed the
     * new list through setList.
     */
    private ArrayList<User> mTopMenList = new ArrayList<>();
    private ArrayList<User> mNewGuys = new ArrayList<>();
    private ArrayList<User> mSearchUsers = new ArrayList<>();

    /**
     * True while the search panel state is on. searchOnlineButtonClick hides the panel but leaves
     * this flag true.
     */
    private Boolean isSearchOn = false;
    private FilterSettings filterSettings = new FilterSettings();

    /**
     * True while the map is shown or the location icon is red. After a location is picked, the map
     * goes away but the flag stays true.
     */
    Boolean isLocationOn = false;
    Boolean isExpanedNewGuys = false;

    /**
     * The page index of the last grid request, with 0 for the first page. The scroll listener
     * increments it, and loadUserGrid(int) writes it back.
     */
    private int loadCount = 0;
    private int totalGridCount = 0;

    private GridUserRecyclerAdapter gridUserRecyclerAdapter;

    /**
     * Set true when a grid request is sent and false when either grid callback returns.
     */
    private boolean isLoading = false;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Ids of the grid users collected since the last page-0 response. The Timer thread reads this
     * list, while the main-thread callbacks clear it and add to it.
     */
    private ArrayList<Integer> userIDs = new ArrayList<>();
    private InterstitialAd mInterstitialAd;

    private Timer timer;
    private TimerTask task;


    /**
     * Set by getNewGuys. The grid onResponse and checkAppVersion read this field rather than
     * fetching the user again.
     */
    private User currentUser;

    private PermissionUtils permissionUtils;
    private LocationUtils locationUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so mContext is set.
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        permissionUtils = new PermissionUtils(getContext());
        locationUtils = new LocationUtils(getContext(), this);
        // Either asks for fine location (request code 1) or starts updates straight away,
        // depending on the permission state.
        startLocationManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receivers are registered here and unregistered in onStop, so broadcasts only reach
        // the grid while the fragment is started.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter(BoneConstants.BROADCAST_BLOCKED_USER));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusUpdatesReceiver,
                new IntentFilter(BoneConstants.BROADCAST_STATUS_UPDATES));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mOnlineUpdatesReceiver,
                new IntentFilter(BoneConstants.BROADCAST_ONLINE_UPDATES));

        // onStop cancels the timer and a cancelled java.util.Timer accepts no new tasks, so each
        // start makes a new timer and task. It runs on the Timer's own thread, first at once and
        // then every 3000 ms. It asks for online status only when there are grid ids and a
        // signed-in user.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                User currentUser = Utils.getInstance().getCurrentUser();
                if (userIDs.size() > 0 && currentUser != null) {
                    SocketIOManager.getInstance(mContext.getApplicationContext()).emitGetChatsOnlineStatus(currentUser.getId(), userIDs);
                }
            }
        };
        timer.scheduleAtFixedRate(task, 0, 3000);
    }

    /**
     * A block broadcast reloads the grid from page 0 and refetches the top men, so the new server
     * lists replace what is on screen.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserGrid();
            getTopMen();
        }
    };

    private BroadcastReceiver mStatusUpdatesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int userId = 0;
            int status = 0;
            // Both extras are read only when "status" is present. A missing "userId" falls back to
            // 0.
            if (intent.hasExtra("status")) {
                userId = intent.getIntExtra("userId", 0);
                status = intent.getIntExtra("status", 0);
                // The adapter is created in init during onViewCreated, which runs before onStart
                // registers this receiver.
                gridUserRecyclerAdapter.updateUserStatus(userId, status);
            }
        }
    };

    private BroadcastReceiver mOnlineUpdatesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("onlineUpdates")) {
                // The raw list goes to the adapter unchecked. A broadcast without the
                // "onlineUpdates" extra is ignored.
                ArrayList onlineUpdates = intent.getParcelableArrayListExtra("onlineUpdates");
                gridUserRecyclerAdapter.updateUsersStatus(onlineUpdates);
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later call uses this context, and loadUserGrid casts it to Activity, so the host
        // must be an Activity.
        this.mContext = context;
    }

    /**
     * The network provider is preferred over GPS. With neither enabled, no updates start and a
     * toast asks the user to turn location on.
     */
    private void startLocationManager() {
        // Check Permissions Now

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one that onRequestPermissionsResult checks before calling this
            // method again.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            // permission has been granted, continue as usual
            String locationProvider = null;
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
            }

            if (locationProvider != null) {
                // Updates come at most every 500 ms and after at least 10 m of movement, and
                // arrive in onLocationChanged. The first fix that differs from the last one stops
                // them.
                locationManager.requestLocationUpdates(locationProvider, 500, 10, this);
            } else {
                Utils.getInstance().showToast(mContext, "Please enable the location service");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pairs each permission with grantResults by index. A fine-location grant re-enters
        // startLocationManager, which now takes the granted branch. A denial does nothing further.
        if (requestCode == 1) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        startLocationManager();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The bind happens here, before onViewCreated calls init, which depends on the bound
        // views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init calls getNewGuys, which sets the currentUser field before making its network call.
        // checkAppVersion reads that field, so it has to come after init.
        init();
        // Runs through PermissionUtils and LocationUtils, separate from the LocationManager path
        // started in onCreate. Fixes from either path reach changeLocation.
        locationTask();
        checkAppVersion();

    }

    private void init() {
        toolBar.inflateMenu(R.menu.menu_main);
        toolBar.setNavigationIcon(R.drawable.ic_search_white_24dp);
        toolBar.setOnMenuItemClickListener(this);
        // The navigation icon is the search toggle, and its colour shows whether the search panel
        // is on.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchNavigationClick();
            }
        });

        //Init ads
        mInterstitialAd = new InterstitialAd(mContext);
        // One interstitial is loaded here. After each close another is loaded, so the next online
        // search has one ready if loading succeeds.
        mInterstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // The search panel stays hidden until showSearch.
        searchLayout.setVisibility(View.GONE);
        // Restyles the SearchView's inner icon and text views, found by their appcompat ids.
        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setColorFilter(Color.parseColor("#FF333333"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(Color.parseColor("#FF333333"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.aller_std_lt);
        searchText.setTypeface(font);

        searchView.setOnQueryTextListener(this);
        // A tap anywhere on the collapsed view expands it into an input field.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        // Clears the text without submitting it, then collapses the view.
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }
        });

        // This must run before any loadUserGrid call, because it creates both the grid adapter and
        // the scroll listener that loadUserGrid resets.
        initGridRecycler();


        //TopMen_List
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        topMen_recyclerView.setLayoutManager(layoutManager);
        topMen_recyclerView.setItemAnimator(new DefaultItemAnimator());
        topMenListAdapter = new TopMenListAdapter(mContext, mTopMenList);
        topMen_recyclerView.setAdapter(topMenListAdapter);


        //NewGuysGrid
        newGuysAdapter = new NewGuysAdapter(mContext, mNewGuys);
        newGuysGrid.setAdapter(newGuysAdapter);
        // The position indexes mNewGuys directly. The adapter shows either all of mNewGuys or its
        // first five in the same order, so the positions line up.
        newGuysGrid.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(mContext, OtherProfileActivity.class);
            i.putExtra("user_id", mNewGuys.get(position).getId());
            startActivity(i);
        });


        //Search user List
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        search_recyclerView.setLayoutManager(layoutManager1);
        search_recyclerView.setItemAnimator(new DefaultItemAnimator());
        searchUsersAdapter = new SearchUsersAdapter(mContext, mSearchUsers);
        search_recyclerView.setAdapter(searchUsersAdapter);
        // Stays hidden until a search returns at least one user.
        search_recyclerView.setVisibility(View.INVISIBLE);

        // A tap on the panel background closes the search panel without reloading the grid.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSearch();
            }
        });

        // The grid is not loaded here. Its first load comes when changeLocation succeeds or when a
        // toolbar action calls loadUserGrid.
        getNewGuys();

        // Pull to refresh restarts the grid from page 0. Both grid callbacks stop the refresh
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserGrid();
            }
        });
    }

    /**
     * Closes search and turns the location icon red. It then shows the map in the child frame,
     * centred on the last fix.
     */
    private void showMap() {

        removeSearch();
        toolBar.getMenu().findItem(R.id.action_location).setIcon(R.drawable.ic_location_red_24dp);
        MapFragment mapFragment;
        if (currentLocation == null) {
             mapFragment = MapFragment.newInstance(0 , 0);
        }
        else {
             mapFragment = MapFragment.newInstance(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        // The tag lets removeMap find this fragment again, and addToBackStack makes Back pop the
        // map.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame, mapFragment, MapFragment.class.getSimpleName())
                .addToBackStack(MapFragment.class.getSimpleName())
                .commit();
        isLocationOn = true;
    }

    /**
     * removeLocationButton is false when a point was picked on the map, so the icon and
     * isLocationOn are left as they are. The next location tap then takes the closing branch.
     */
    private void removeMap(boolean removeLocationButton) {
        if (removeLocationButton) {
            toolBar.getMenu().findItem(R.id.action_location).setIcon(R.drawable.ic_location_white_24dp);
            isLocationOn = false;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(MapFragment.class.getSimpleName());
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal run even after the host has saved its
            // state.
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Switches to online mode: onlineBit becomes 1, the grid reloads from page 0 and the panel is
     * hidden. The interstitial is shown only if it has finished loading. isSearchOn stays true,
     * which onSearchNavigationClick depends on.
     */
    @OnClick(R.id.search_online_button)
    public void searchOnlineButtonClick() {
        onlineBit = 1;
        loadUserGrid();
        searchLayout.setVisibility(View.GONE);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }

    /**
     * Toggles the new guys grid between one row of five and every user, with 65 dp per row capped
     * at 250 dp. For example, 12 users at density 2 give 12/5+1 = 3 rows, so 65*3*2 = 390 px,
     * under the 500 px cap. With 30 users, 7 rows give 910 px, which is cut to 500. Collapsing
     * goes back to 130 px.
     */
    @OnClick(R.id.viewall_new_guys_link)
    public void viewAllNewGuysClick() {

        isExpanedNewGuys = !isExpanedNewGuys;
        float scale = mContext.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newGuysGrid.getLayoutParams();
        int height = (int) (65 * scale);
        if (isExpanedNewGuys) {

            viewAllNewGuysLink.setText("Collapse >");
            // Integer division turns the user count into a row count, so any count above 5 gets
            // size/5+1 rows.
            if (mNewGuys.size() > 5)
                height = (int) (65 * (mNewGuys.size() / 5 + 1) * scale);

            float maxHeight = 250 * scale;
            if (height > maxHeight) {
                height = (int) maxHeight;
            }

            newGuysAdapter.setList(mNewGuys);

        } else {
            viewAllNewGuysLink.setText("View all >");
            // subList is a view onto mNewGuys, so collapsing shows its first five users.
            if (mNewGuys.size() > 5)
                newGuysAdapter.setList(mNewGuys.subList(0, 5));
            else
                newGuysAdapter.setList(mNewGuys);
        }
        params.height = height;
        newGuysGrid.setLayoutParams(params);
        newGuysAdapter.notifyDataSetChanged();
    }

    private void dismissKeyboard() {
        if (getActivity() == null)
            return;

        // Only the focused view's window is asked to hide the keyboard. With nothing focused, the
        // keyboard is left alone.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    private void getNewGuys() {

        // This field is set synchronously, before the enqueue, and checkAppVersion and the grid
        // callback rely on that.
        currentUser = Utils.getInstance().getCurrentUserSafe(getContext());

        APIBuilder.Builder().create(API_Interface.class).getNewGuys(currentUser.getId(), currentUser.getToken()).enqueue(new Callback<SearchUserResponse>() {
            @Override
            public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
                if (response.isSuccessful()) {
                    SearchUserResponse searchUserResponse = response.body();
                    // Replaces the list object, so the new-guys click listener reads this new
                    // list. A null list becomes an empty one.
                    mNewGuys = searchUserResponse.getData().users;
                    if (mNewGuys == null) mNewGuys = new ArrayList<>();
                    if (mNewGuys.size() > 5)
                        newGuysAdapter.setList(mNewGuys.subList(0, 5));
                    else
                        newGuysAdapter.setList(mNewGuys);
                    newGuysAdapter.notifyDataSetChanged();
                } else {
                    // The error body is parsed as an ErrorResponse JSON and its message is shown.
                    // A failed read, a null body or JSON that won't parse is caught and only
                    // logged.
                    ResponseBody errorBody = response.errorBody();
                    try {
                        String errorStr = errorBody.string();
                        ErrorResponse error = new GsonBuilder().create().fromJson(errorStr, ErrorResponse.class);
                        Utils.getInstance().showToast(mContext, error.getMessage());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchUserResponse> call, Throwable t) {
                Utils.getInstance().showToast(mContext, "Please check your internet connection");

            }
        });
    }

    /**
     * Asks for 5 top men at offset 0 for the signed-in user.
     */
    private void getTopMen() {

        User currentUser = Utils.getInstance().getCurrentUser();
        APIBuilder.Builder().create(API_Interface.class).getTopMen(currentUser.getId(), 5, 0, currentUser.getToken()).enqueue(new Callback<SearchUserResponse>() {
            @Override
            public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {

                // The old list is emptied first. If the request fails or returns no users, the
                // strip is refreshed as empty rather than keeping stale entries.
                mTopMenList.clear();
                if (response.isSuccessful()) {
                    SearchUserResponse searchUserResponse = response.body();
                    if (searchUserResponse.getData().users != null)
                        mTopMenList = searchUserResponse.getData().users;
                } else {
                    ResponseBody errorBody = response.errorBody();
                    try {
                        String errorStr = errorBody.string();
                        ErrorResponse error = new GsonBuilder().create().fromJson(errorStr, ErrorResponse.class);
                        Utils.getInstance().showToast(mContext, error.getMessage());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }

                }

                topMenListAdapter.setList(mTopMenList);
                topMenListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SearchUserResponse> call, Throwable t) {
                Utils.getInstance().showToast(mContext, "Please check your internet connection");
            }
        });
    }

    /**
     * Restarts paging: page 0, and the endless scroll listener reset so that it counts from the
     * start again.
     */
    private void loadUserGrid() {
        loadCount = 0;
        scrollListener.resetState();
        loadUserGrid(loadCount);
    }

    private void loadUserGrid(int loadCount) {
        // Any earlier spinner is dismissed first. A new blocking spinner appears only for page 0
        // while the activity is not finishing, so later pages load silently.
        if (hud != null) {
            hud.dismiss();
        }
        if (!((Activity) mContext).isFinishing() && loadCount == 0) {
            hud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false);

            hud.show();
        }

        isLoading = true;
        this.loadCount = loadCount;

        User currentUser = Utils.getInstance().getCurrentUser();
        Call<SearchUserResponse> call = null;


        // The eye icon is set to match gridType on every load.
        MenuItem menuShowHideWatchList = toolBar.getMenu().findItem(R.id.action_eye);
        if (gridType == GridType.WATCHLIST) {
            menuShowHideWatchList.setIcon(R.drawable.ic_eye_on);
        } else {
            menuShowHideWatchList.setIcon(R.drawable.ic_eye_off);
        }

        API_Interface iAPI = APIBuilder.Builder().create(API_Interface.class);

        // Turns the page index into the row offset sent to the server: a page is 30 users (the
        // limit sent for nearby, the server's page size otherwise), so page 1 gives 30, page 2
        // gives 60. This assigns the parameter, which shadows the field, so this.loadCount keeps
        // the page index that onResponse reads.
        loadCount = loadCount * 30;

        // The case for the current gridType builds the call. Nearby sends an explicit limit of 30,
        // while the other two send only the offset.
        switch (gridType) {
            case NEARBY:
                call = iAPI.getNearByUsers(currentUser.getId(), 30, loadCount, onlineBit, currentUser.getToken());
                break;

            case WATCHLIST:
                call = iAPI.getWatchList(currentUser.getId(), loadCount, onlineBit, currentUser.getToken());
                break;

            case FILTER:
                call = iAPI.filter(currentUser.getId(), loadCount, onlineBit, filterSettings, currentUser.getToken());
                break;
        }
        // The result comes back to this fragment's own onResponse and onFailure.
        call.enqueue(this);
    }

    /**
     * Sends the point with longitude before latitude in the argument order. On success it stores
     * the point on the locally saved user, persists that user, and reloads top men and the grid
     * from page 0.
     */
    private void changeLocation(double lat, double lon) {
        User currentUser = Utils.getInstance().getCurrentUser();

        APIBuilder.Builder().create(API_Interface.class).changeLocation(currentUser.getId(), lon, lat, currentUser.getToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    // Update location.
                    BoneLocation currentLocation = new BoneLocation();
                    User user = Utils.getInstance().getCurrentUser();
                    currentLocation.setLatitude(lat);
                    currentLocation.setLongitude(lon);
                    user.setLocation(currentLocation);
                    Utils.getInstance().saveCurrentUser(mContext);

                    getTopMen();
                    loadUserGrid();
                } else {
                    ResponseBody errorBody = response.errorBody();
                    try {
                        String errorStr = errorBody.string();
                        ErrorResponse error = new GsonBuilder().create().fromJson(errorStr, ErrorResponse.class);
                        Utils.getInstance().showToast(mContext, error.getMessage());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.getInstance().showToast(mContext, "Please check your internet connection");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the filter screen is handled. The settings are replaced only when
        // the extra is present, so otherwise the previous ones are re-applied.
        if (requestCode == BoneConstants.FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            if (data.getSerializableExtra("filterSettings") != null) {
                filterSettings = (FilterSettings) data.getSerializableExtra("filterSettings");
            }
            MenuItem menuFilterItem = toolBar.getMenu().findItem(R.id.action_filter);
            // An active filter switches the grid to FILTER, and an inactive one switches it back
            // to NEARBY. In both cases the grid reloads from page 0.
            if (filterSettings.isFilterOn()) {
                menuFilterItem.setIcon(R.drawable.ic_filter_on);
                gridType = GridType.FILTER;
            } else {
                menuFilterItem.setIcon(R.drawable.ic_filter_off);
                gridType = GridType.NEARBY;
            }

            loadUserGrid();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "Location change " + location.toString());
        // A fix is used when it is the first one or when its latitude or longitude has changed. A
        // fix at the same coordinates leaves the updates running.
        if (currentLocation == null || (location.getLatitude() != currentLocation.getLatitude() || location.getLongitude() != currentLocation.getLongitude())) {
            currentLocation = location;
            changeLocation(location.getLatitude(), location.getLongitude());

            // Stop receiving further location updates
            locationManager.removeUpdates(this);
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // The three provider callbacks only log. A disabled provider does not restart location
        // tracking.
        Log.i(TAG, s + " " + i);
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.i(TAG, s + " enabled");
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.i(TAG, s + " disabled");
    }

    /**
     * Handles a grid page. For example, page 0 with 30 users becomes 31 entries with the signed-in
     * user first, and the adapter is cleared and refilled. Page 1 with 30 users appends those 30.
     */
    @Override
    public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
        if (hud != null)
            hud.dismiss();

        swipeRefreshLayout.setRefreshing(false);

        if (response.isSuccessful()) {

            // The top men strip is hidden while the watch list is shown.
            if (gridType == GridType.WATCHLIST) {
                topMenLayout.setVisibility(View.GONE);
            } else {
                topMenLayout.setVisibility(View.VISIBLE);
            }

            SearchUserResponse searchUserResponse = response.body();
            totalGridCount = searchUserResponse.getData().total_count;
            ArrayList<User> loadedUsers = searchUserResponse.getData().users;
            if (loadedUsers != null) {
                // loadCount is the page index here. mGridUsers holds this page only, as the adapter
                // already shows the earlier ones. Page 0 restarts id collection. The signed-in
                // user is put first so their own cell always leads the grid.
                if (loadCount < 1) {
                    // mGridUsers and loadedUsers are the same list object. The signed-in user
                    // inserted below is therefore also in the id loop, and their id joins userIDs.
                    userIDs.clear();
                    mGridUsers = loadedUsers;
                    User currentUser = Utils.getInstance().getCurrentUser();
                    if (currentUser != null)
                        mGridUsers.add(0, currentUser);
                } else {
                    mGridUsers = loadedUsers;
                }

                //Collect user ids for online status updates.
                for (int i = 0; i < loadedUsers.size(); i++) {
                    userIDs.add(loadedUsers.get(i).getId());
                }
                // Sends the status request at once instead of waiting for the next timer tick. It
                // reads the currentUser field set by getNewGuys.
                SocketIOManager.getInstance(mContext.getApplicationContext()).emitGetChatsOnlineStatus(currentUser.getId(), userIDs);
            }
        } else {
            // On a server error both lists are emptied. Nothing is appended, and on page 0 the
            // grid ends up empty.
            userIDs.clear();
            mGridUsers.clear();
            ResponseBody errorBody = response.errorBody();
            try {
                String errorStr = errorBody.string();
                ErrorResponse error = new GsonBuilder().create().fromJson(errorStr, ErrorResponse.class);
                Utils.getInstance().showToast(mContext, error.getMessage());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Here loadCount is the page index stored by loadUserGrid(int), so only a page-0 response
        // clears the grid.
        if (loadCount == 0)
            gridUserRecyclerAdapter.clearItems();

        gridUserRecyclerAdapter.addItems(mGridUsers);
        isLoading = false;
    }

    /**
     * A network failure empties the backing lists but leaves the adapter alone, so the grid keeps
     * what it already shows.
     */
    @Override
    public void onFailure(Call<SearchUserResponse> call, Throwable t) {
        if (hud != null)
            hud.dismiss();

        swipeRefreshLayout.setRefreshing(false);

        Utils.getInstance().showToast(mContext, t.getMessage());
        userIDs.clear();
        mGridUsers.clear();

        isLoading = false;

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView. Results come from text changes
        // instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        if (s.trim().equals("")) {
            mSearchUsers.clear();
            searchUsersAdapter.setList(mSearchUsers);
            searchUsersAdapter.notifyDataSetChanged();
            search_recyclerView.setVisibility(View.INVISIBLE);
            return true;
        }

        User currentUser = Utils.getInstance().getCurrentUser();
        // The callback captures s so that the stale-answer check below can compare it with the
        // box.
        APIBuilder.Builder().create(API_Interface.class).search(currentUser.getId(), s, 50, 0, currentUser.getToken()).enqueue(new Callback<SearchUserResponse>() {
            @Override
            public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
                // An answer to an earlier query than the box now holds, or to a box cleared since,
                // is dropped.
                if (!s.equals(searchView.getQuery().toString())) return;
                mSearchUsers.clear();
                if (response.isSuccessful()) {
                    SearchUserResponse searchUserResponse = response.body();
                    // This can be null. The branch below turns null into an empty list.
                    mSearchUsers = searchUserResponse.getData().users;

                } else {
                    ResponseBody errorBody = response.errorBody();
                    try {
                        String errorStr = errorBody.string();
                        ErrorResponse error = new GsonBuilder().create().fromJson(errorStr, ErrorResponse.class);
                        Utils.getInstance().showToast(mContext, error.getMessage());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                // A null user list from the server is turned into an empty one, so the adapter is
                // never handed null.
                if (mSearchUsers == null || mSearchUsers.size() == 0) {
                    if (mSearchUsers == null) {
                        mSearchUsers = new ArrayList<>();
                    }
                    mSearchUsers.clear();
                    searchUsersAdapter.setList(mSearchUsers);
                    searchUsersAdapter.notifyDataSetChanged();
                    search_recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    searchUsersAdapter.setList(mSearchUsers);
                    searchUsersAdapter.notifyDataSetChanged();
                    search_recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchUserResponse> call, Throwable t) {
                Utils.getInstance().showToast(mContext, "Please check your internet connection");
            }
        });
        return true;
    }

    @Override
    public void onGridUserClick(User user) {
        if (user.getId() != Utils.getInstance().getCurrentUser().getId()) {
            Intent i = new Intent(mContext, OtherProfileActivity.class);
            i.putExtra("user_id", user.getId());
            startActivity(i);
        } else {
            TabLayout tabLayout = getActivity().findViewById(R.id.mainTabs);
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onGridUserLongClick(User user) {
        Intent i = new Intent(mContext, ChatActivity.class);
        i.putExtra("userId", user.getId());
        i.putExtra("call", user.isIncomingCalls());
        startActivity(i);
    }

    /**
     * The GoogleApiClient callbacks do nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_filter: {
                onFilterClick();
                return true;
            }
            case R.id.action_eye: {
                onEyeClick();
                return true;
            }
            case R.id.action_location: {
                onLocationClick();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Passes the current settings to the filter screen. The result comes back to onActivityResult
     * under FILTER_REQUEST_CODE.
     */
    private void onFilterClick() {
        Intent i = new Intent(mContext, FilterActivity.class);
        i.putExtra("filterSettings", filterSettings);
        startActivityForResult(i, BoneConstants.FILTER_REQUEST_CODE);
    }

    /**
     * Switches between WATCHLIST and NEARBY, and a FILTER grid goes to WATCHLIST. The search panel
     * is closed unless online mode is on. The filter icon is not changed here.
     */
    private void onEyeClick() {
        dismissKeyboard();
        if (isSearchOn && onlineBit != 1) {
            removeSearch();
        }

        if (gridType == GridType.WATCHLIST) {
            gridType = GridType.NEARBY;
        } else {
            gridType = GridType.WATCHLIST;
        }
        loadUserGrid();
    }

    /**
     * A second tap closes the map and sends the last device fix again. This replaces any point
     * picked on the map, because a pick does not update currentLocation.
     */
    private void onLocationClick() {
        dismissKeyboard();
        if (isLocationOn) {
            removeMap(true);
            if (currentLocation != null) {
                changeLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
        } else {
            showMap();
        }
    }

    /**
     * Closes the map and collapses the new guys grid. In online mode it clears onlineBit and
     * reopens the panel with a reload. Otherwise it toggles the panel, and opening it forces
     * NEARBY.
     */
    private void onSearchNavigationClick() {
        dismissKeyboard();
        removeMap(true);
        if (isExpanedNewGuys) {
            viewAllNewGuysClick();
        }

        if (onlineBit == 1) {
            onlineBit = 0;
            showSearch();
        } else {
            if (isSearchOn) {
                removeSearch();
            } else {
                // Opening search leaves the watch list or filter view, although the filter icon
                // keeps its state.
                if (gridType != GridType.NEARBY)
                    gridType = GridType.NEARBY;

                showSearch();
            }
        }
    }

    /**
     * Reloads the grid from page 0 with the current onlineBit.
     */
    private void showSearch() {
        isSearchOn = true;
        toolBar.setNavigationIcon(R.drawable.ic_search_red_24dp);
        searchLayout.setVisibility(View.VISIBLE);
        loadUserGrid();
    }

    /**
     * Only hides the panel and resets the icon. The grid is not reloaded.
     */
    private void removeSearch() {
        toolBar.setNavigationIcon(R.drawable.ic_search_white_24dp);
        isSearchOn = false;
        searchLayout.setVisibility(View.GONE);
    }


    /**
     * Three columns, where any item whose adapter view type is 1 takes up a whole row.
     */
    private void initGridRecycler() {
        gridUserRecyclerAdapter = new GridUserRecyclerAdapter(this);
        usersGridView.setAdapter(gridUserRecyclerAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridUserRecyclerAdapter.getItemViewType(position) == 1 ? 3 : 1;
            }
        });

        usersGridView.setLayoutManager(layoutManager);


        // Retain an instance so that you can call `resetState()` for fresh searches
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Load the next page of users
                loadCount++;
                loadUserGrid(loadCount);
            }
        };
        // Adds the scroll listener to RecyclerView
        usersGridView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onNewLocationPicked(double lat, double lon) {
        removeMap(false);
        changeLocation(lat, lon);


    }

    @Override
    public void onLocationFailed(LatLng latLng) {

    }

    /**
     * Does the same as onLocationChanged for fixes reported by LocationUtils. removeUpdates here
     * stops only the LocationManager registration made in startLocationManager.
     */
    @Override
    public void onLocationChange(Location location) {
        Log.i(TAG, "Location change " + location.toString());
        if (currentLocation == null || (location.getLatitude() != currentLocation.getLatitude() || location.getLongitude() != currentLocation.getLongitude())) {
            currentLocation = location;
            changeLocation(location.getLatitude(), location.getLongitude());

            // Stop receiving further location updates
            locationManager.removeUpdates(this);
        }

    }

    @Override
    public void locationSettingsEnabled() {
        // Called once LocationUtils reports that the location settings are on. It starts
        // LocationUtils updates with true.
        locationUtils.start(true);
    }


    /**
     * EasyPermissions runs this method again once RC_LOCATION_PERM is granted. Then the settings
     * check follows.
     */
    @AfterPermissionGranted(PermissionUtils.RC_LOCATION_PERM)
    private void locationTask() {
        if (permissionUtils.hasLocationPermission()) {
            locationUtils.checkLocationSettings();
        } else {
            permissionUtils.requestLocationPermission();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Once a permission is denied permanently it can only be granted from the app settings, so
        // the settings dialog is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // The receivers registered in onStart are removed here.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusUpdatesReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOnlineUpdatesReceiver);

        // Stops the online-status polling that onStart scheduled.
        if (timer != null) {
            timer.cancel();
        }

        if (task != null) {
            task.cancel();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location updates asked for in onCreate end with the first new fix, or here.
        locationManager.removeUpdates(this);
    }

    /*
    Check the latest app version on the server.
    Showing alert if new version avaliable.
     */
    private void checkAppVersion() {
        // Posts device=android with the signed-in user's token and compares the returned number
        // with 13. A higher number shows a dialog that cannot be cancelled, offering to open this
        // app's store listing.
        API_Interface apiinterface = APIBuilder.Builder().create(API_Interface.class);
        HashMap<String, String> items = new HashMap<>();
        items.put("device", "android");
        apiinterface.appVersion(items, currentUser.getToken()).enqueue(new Callback<AppVersionResponse>() {
            @Override
            public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                if (response.isSuccessful()) {
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    try {
                        // NumberFormat parses a leading number using the default locale. A result
                        // that does not start with a number throws ParseException, which is shown
                        // as a toast.
                        int result = numberFormat.parse(response.body().getData().getResult()).intValue();
                        if (13 < result) {
                            new MaterialDialog.Builder(getContext())
                                    .title(getString(R.string.app_name))
                                    .content(getString(R.string.app_version_update))
                                    .positiveText(getString(R.string.label_update))
                                    .onPositive((dialog, which) -> {
                                        // Open app in play store
                                        final String appPackageName = getContext().getPackageName();
                                        // Tries the store app's market scheme first. When no
                                        // activity handles it, the listing opens as a web page.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    })
                                    .cancelable(false)
                                    .show();
                        }
                    } catch (ParseException ex) {
                        Utils.getInstance().showToast(getContext(), ex.getMessage());
                    }
                } else {
                    try {
                        ErrorResponse error = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Utils.getInstance().showToast(getContext(), error.getMessage());
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppVersionResponse> call, Throwable t) {
                Utils.getInstance().showToast(getContext(), t.getMessage());
            }
        });
    }

}

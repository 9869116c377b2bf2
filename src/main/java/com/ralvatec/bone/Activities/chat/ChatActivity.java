/*
 * Runs a chat screen for either a one-to-one chat or a group room, chosen by the "isGroup" intent
 * extra, and drives it through a ChatPresenter whose results come back through the
 * ChatInterface.View callbacks implemented here. Text, location, referral and already-hosted
 * gallery photos are built by prepareMessage and emitted over SocketIOManager by addChatMessage.
 * Recorded audio and new camera photos are first uploaded by the presenter and only emitted once
 * the upload callback returns their URLs. Incoming messages, typing, delivery status and kick
 * events arrive as local broadcasts, registered from onResume to onPause and mostly filtered by
 * roomId. That roomId comes from the intent (or is -1), may later be replaced by getRoomId, and is
 * stamped on every outgoing message.
 */
package com.ralvatec.bone.Activities.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ralvatec.bone.API.API_Response;
import com.ralvatec.bone.API.ChatPhotoResponse;
import com.ralvatec.bone.API.GetUserResponse;
import com.ralvatec.bone.API.SearchUserResponse;
import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Activities.ChatGallerySendPhotoActivity;
import com.ralvatec.bone.Activities.CropImageActivity;
import com.ralvatec.bone.Activities.GalleryEditActivity;
import com.ralvatec.bone.Activities.GalleryViewActivity;
import com.ralvatec.bone.Activities.MediaHistoryActivity;
import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.Activities.TwilioCallActivity;
import com.ralvatec.bone.Activities.group.GroupDetailActivity;
import com.ralvatec.bone.Adapters.AddGroupAdapter;
import com.ralvatec.bone.Adapters.ChatAdapter;
import com.ralvatec.bone.Adapters.NewGuysAdapter;
import com.ralvatec.bone.Adapters.SearchUsersAdapter;
import com.ralvatec.bone.Custom.EndlessRecyclerViewScrollListener;
import com.ralvatec.bone.Fragments.ChatOptionsMenu;
import com.ralvatec.bone.Interfaces.ChatOptionsListener;
import com.ralvatec.bone.Interfaces.ListSelectListener;
import com.ralvatec.bone.Models.Audio;
import com.ralvatec.bone.Models.Chat;
import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.Models.Location;
import com.ralvatec.bone.Models.Photo;
import com.ralvatec.bone.Models.Referral;
import com.ralvatec.bone.Models.RoomDetailsResponse;
import com.ralvatec.bone.Models.RoomMessage;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Models.UserToUser;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;

import io.nlopez.smartlocation.SmartLocation;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own Retrofit callback for GetUserResponse, the options menu listener, the search
 * view's query listener, the presenter's view and the chat adapter's callback, so all of their
 * results land on this activity's fields.
 */
public class ChatActivity extends AppCompatActivity implements Callback<GetUserResponse>, ChatOptionsListener, SearchView.OnQueryTextListener, ChatInterface.View, ChatAdapter.ChatInterface {

    @BindView(R.id.chat_plus_btn) Button plusButton;
    @BindView(R.id.chat_options_button) Button optionsButton;
    @BindView(R.id.chat_voicecall_btn) Button voiceCallButton;

    @BindView(R.id.chat_attach_layout) LinearLayout attachLayout;
    @BindView(R.id.add_group_layout) LinearLayout addGroupLayout;
    @BindView(R.id.search_layout) FrameLayout searchLayout;

    @BindView(R.id.groups_recyclerView) RecyclerView groupsRecyclerView;

    @BindView(R.id.chat_user_name_text) TextView userNameText;
    @BindView(R.id.chat_user_status_img) ImageView statusImageView;

    @BindView(R.id.chat_recyclerView) RecyclerView chatRecyclerView;
    @BindView(R.id.search_recyclerView) RecyclerView search_recyclerView;
    @BindView(R.id.chat_type_text) TextView chatText;
    @BindView(R.id.chat_send_btn) Button sendButton;

    @BindView(R.id.chat_record_btn) Button chat_record_btn;
    @BindView(R.id.chronometer) Chronometer chronometer;

    @BindView(R.id.viewall_new_guys_link)
    TextView viewAllNewGuysLink;

    @BindView(R.id.new_guys_grid)
    GridView newGuysGrid;

    @BindView(R.id.searchByNameView)
    SearchView searchView;

    @BindView(R.id.progress)
    FrameLayout progress;

    /**
     * Id of the other user from the "userId" extra, or 0 when the extra is absent; populateViews
     * treats 0 as the app's own chat with no real partner, and typing events are emitted with this
     * id.
     */
    private int userId;
    /**
     * Ends up holding the message offset computed in loadNextDataFromApi, not the page number the
     * scroll listener passes in.
     */
    private int page;
    private NewGuysAdapter newGuysAdapter;
    private ArrayList<User> mNewGuys = new ArrayList<>();
    private SearchUsersAdapter searchUsersAdapter;
    private ArrayList<User> mSearchUsers = new ArrayList<>();
    private AddGroupAdapter mAddGroupAdapter;
    private List<ChatRoomsResponse.Chatroom> groupList = new ArrayList<>();
    private boolean isGroup = false;
    private MediaRecorder mRecorder;
    private ChatPresenter chatPresenter;
    private User currentUser, otherUser;
    private ChatAdapter mChatAdapter;
    /**
     * One placeholder row is reused for every typing indicator, so addTyping and removeTyping
     * always deal with the same instance; its sender is filled in by getOtherUserSuccess.
     */
    private RoomMessage typingMessage = new RoomMessage();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Guards registerBroadCast so that a second registration cannot happen before
     * unregisterBroadCast has run.
     */
    private boolean isRegisteredBroadCast = false;
    /**
     * Mirrors whether the other user's album is unlocked; it is seeded from the UserToUser record,
     * flipped only when a lock or unlock call succeeds, and handed to the options menu.
     */
    private boolean isAlbumIsUnlocked = false;
    /**
     * Absolute path of the camera photo, set by createImageFile and later replaced by the path
     * CropImageActivity returns.
     */
    private String mCurrentPhotoPath;
    /**
     * Stays null until message history arrives for a one-to-one chat; the options menu reads null
     * as not appearing offline and as no chat yet.
     */
    private Chat mChat = null;
    /**
     * Flipped by viewAllNewGuysClick; true while the new-guys grid shows the whole list rather
     * than the first five.
     */
    private Boolean isExpanedNewGuys = false;
    /**
     * -1 until known; it is read from the intent and may later be replaced by getRoomId.
     */
    private int roomId = -1;
    /**
     * Relationship record from the other-user response, read for the album and appear-offline
     * flags; null until that response arrives.
     */
    private UserToUser mUsertoUser;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must follow setContentView so the annotated views exist, and must precede every
        // use of them below.
        ButterKnife.bind(this);

        // The socket is connected before anything in this screen can emit on it.
        SocketIOManager.getInstance(this).connect();

        // currentUser is dereferenced without checks further down (getId, isIncomingCalls,
        // getToken), so this call must return a user.
        currentUser = Utils.getInstance().getCurrentUserSafe(this);
        attachLayout.setVisibility(View.GONE);
        addGroupLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        userId = getIntent().getIntExtra("userId", 0);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        roomId = getIntent().getIntExtra("roomId", -1);
        // The shared typing placeholder is type 900 in group chats too.
        typingMessage.setMessageType(BoneConstants.MESSAGE_TYPE_TYPING);

        // The presenter gets the current user and the other user's id; setView then attaches this
        // activity as the target of its callbacks.
        chatPresenter = new ChatPresenter(currentUser, userId);
        chatPresenter.start();
        chatPresenter.setView(this);

        // reverseLayout is true, so position 0 is drawn at the bottom; scrollToPosition(0)
        // elsewhere brings the newest end into view, and scrolling upward walks into older rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mChatAdapter = new ChatAdapter(ChatActivity.this, currentUser.getId(), isGroup, this);
        chatRecyclerView.setAdapter(mChatAdapter);

        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int mpage, int totalItemsCount, RecyclerView view) {
                // The listener's page number is turned into an offset by loadNextDataFromApi
                // before the presenter is asked for more messages.
                loadNextDataFromApi(mpage);
            }
        };
        chatRecyclerView.addOnScrollListener(scrollListener);

        // If any single one of the four permissions is missing, all four are requested together
        // under request code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
        }

        // The SearchView's inner icon and text views are looked up by their ids and tinted,
        // resized and given the app font.
        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setColorFilter(Color.parseColor("#FF333333"), PorterDuff.Mode.SRC_ATOP);

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(Color.parseColor("#FF333333"), PorterDuff.Mode.SRC_ATOP);

        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        Typeface aller_lt = ResourcesCompat.getFont(this, R.font.aller_std_lt);
        searchText.setTypeface(aller_lt);

        searchView.setOnQueryTextListener(this);
        // A tap anywhere on the collapsed search view expands it, not only a tap on its icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        }
        );
        // Close empties the query without submitting it and collapses the view.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.searchView.setQuery("", false);
                searchView.setIconified(true);
            }
        });


        newGuysAdapter = new NewGuysAdapter(this, mNewGuys);
        newGuysGrid.setAdapter(newGuysAdapter);
        // Tapping a suggestion sends that user as a referral card into this chat and hides the
        // panel; position indexes mNewGuys, whose first five entries are what the collapsed grid
        // shows.
        newGuysGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                User u = mNewGuys.get(position);
                sendReferral(u.getId());
                searchLayout.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        search_recyclerView.setLayoutManager(mLayoutManager2);
        search_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A tapped search result is sent as a referral card the same way as a grid suggestion.
        searchUsersAdapter = new SearchUsersAdapter(this, mSearchUsers, position -> {
                sendReferral(mSearchUsers.get(position).getId());
                searchLayout.setVisibility(View.GONE);
            });
        search_recyclerView.setAdapter(searchUsersAdapter);
        search_recyclerView.setVisibility(View.INVISIBLE);

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        groupsRecyclerView.setLayoutManager(mLayoutManager3);
        groupsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Picking a group adds the other user of this one-to-one chat to it, so otherUser must
        // have loaded first; the outcome arrives in addUserToGroupSuccess.
        mAddGroupAdapter = new AddGroupAdapter(this, new ListSelectListener() {
            @Override
            public void didSelectItem(ChatRoomsResponse.Chatroom group) {
                chatPresenter.addUserToGroup(otherUser.getId(), group.getId());
            }
        });
        groupsRecyclerView.setAdapter(mAddGroupAdapter);

        // The suggestion grid is loaded up front so it is filled by the time the referral panel
        // opens.
        getNewGuys();

        // Returning true on ACTION_DOWN is what lets this listener receive the matching ACTION_UP;
        // holding the button records and releasing uploads, as does a touch the system cancels.
        chat_record_btn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //start recording the sound
                    startRecording();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //stop recording and upload the recorded audio
                    stopRecording();
                    return true;
            }
            return false;
        });

        // The timer stays hidden until startRecording shows it.
        chronometer.setVisibility(View.GONE);

        // "call" defaults to true, so the button shows unless the caller opts out; it needs a
        // one-to-one chat, a current user who accepts incoming calls and that extra all at once,
        // and a group chat hides it whatever the other two say.
        boolean call = getIntent().getBooleanExtra("call", true);
        boolean acceptsIncomingCalls = currentUser.isIncomingCalls();

        voiceCallButton.setVisibility(!isGroup && acceptsIncomingCalls && call ? View.VISIBLE : View.GONE);
        // The data source depends on the chat kind: a one-to-one chat with a known room loads the
        // user with the room, one without a room loads only the user, and a group loads room
        // details by roomId.
        if (!isGroup)
        {
            if (roomId > -1)
            {
                chatPresenter.getUserWithRoom(userId, roomId, currentUser.getToken());
            }else {
                chatPresenter.getUser(userId, currentUser.getToken());
            }
        }else
        {
            chatPresenter.getRoomDetails(roomId, currentUser.getToken());
        }
    }

    private void startRecording() {
        // Setting the base to the current elapsed time makes the chronometer count up from zero at
        // the moment of the press.
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        // A new recorder is built for each press, producing mono AAC in an MPEG-4 container at
        // 44.1 kHz and 96 kbit/s; source, format, encoder and output file are set before prepare,
        // the order MediaRecorder requires.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(96000);
        // Every recording goes to the same file in the app's music directory and overwrites the
        // previous one; stopRecording rebuilds this same path to upload it.
        String mFileName = getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator + "record.m4a";
        mRecorder.setOutputFile(mFileName);
        // A recorder that can't prepare or start (no microphone, say) records nothing;
        // stopRecording then finds it unstarted and sends nothing.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private void stopRecording() {
        // The chronometer is reset first so the screen returns to its idle look even when the
        // recording failed.
        chronometer.stop();
        chronometer.setVisibility(View.GONE);

        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example on a very short press; it is caught so releasing the button cannot crash the
        // screen, and the recorder is released with nothing sent.
        try {
            mRecorder.stop();
        } catch (RuntimeException stopException) {
            System.out.print(stopException.getMessage());
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // After a successful stop the file is complete, and the recorder is released before the
        // upload begins.
        mRecorder.release();
        mRecorder = null;

        String mFileName = getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator + "record.m4a";

        File audioFile = new File(mFileName);
        // The file is sent as form part "audiochat"; only when uploadAudioSuccess receives its URL
        // is the audio message emitted.
        MultipartBody.Part audioChat = MultipartBody.Part.createFormData("audiochat", "android_file.m4a", RequestBody.create(MediaType.parse("audio/*"), audioFile)); // package multipart body for file
        chatPresenter.uploadAudio(audioChat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receivers live only while the screen is in the foreground, so broadcasts sent while it
        // is paused are not seen here.
        registerBroadCast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterBroadCast();
    }

    private void registerBroadCast()
    {
        if (isRegisteredBroadCast)return;

        // One receiver handles six actions, all carrying a RoomMessage in the "message" extra, and
        // each is applied to the list in the same way.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivateMessageOtherReceiver,new IntentFilter(BoneConstants.BROADCAST_PRIVATE_MESSAGE_RECEIVED));
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivateMessageOtherReceiver,new IntentFilter(BoneConstants.BROADCAST_GROUP_MESSAGE_RECEIVED));
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivateMessageOtherReceiver,new IntentFilter(BoneConstants.BROADCAST_PRIVATE_MESSAGE_SEND));
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivateMessageOtherReceiver,new IntentFilter(BoneConstants.BROADCAST_PRIVATE_MESSAGE_SENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivateMessageOtherReceiver,new IntentFilter(BoneConstants.BROADCAST_PRIVATE_MESSAGE_DELIVERED));
        LocalBroadcastManager.getInstance(this).registerReceiver(mPrivateMessageOtherReceiver,new IntentFilter(BoneConstants.BROADCAST_PRIVATE_MESSAGE_READ));

        LocalBroadcastManager.getInstance(this).registerReceiver(messageStatusUpdate,new IntentFilter(BoneConstants.BROADCAST_MESSAGE_UPDATE));

        LocalBroadcastManager.getInstance(this).registerReceiver(mTypingReceiver, new IntentFilter(BoneConstants.BROADCAST_ON_TYPING));

        LocalBroadcastManager.getInstance(this).registerReceiver(mTypingStoppedReceiver, new IntentFilter(BoneConstants.BROADCAST_TYPING_STOPPED));

        LocalBroadcastManager.getInstance(this).registerReceiver(mKickedFromGroupReceiver, new IntentFilter(BoneConstants.BROADCAST_KICKED_FROM_GROUP));

        LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadedAudio, new IntentFilter(BoneConstants.BROADCAST_DOWNLOADED_AUDIO));

        isRegisteredBroadCast = true;
    }

    /**
     * unregisterReceiver removes a receiver from every filter it was registered with, so a single
     * call covers all six actions of mPrivateMessageOtherReceiver.
     */
    private void unregisterBroadCast()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPrivateMessageOtherReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTypingReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTypingStoppedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mKickedFromGroupReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadedAudio);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageStatusUpdate);
        isRegisteredBroadCast = false;
    }

    private BroadcastReceiver mTypingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and the typing row is shown only when the id matches
            // this room.
            int broadcastedRoomId = intent.getIntExtra("roomId", 0);
            if (roomId == broadcastedRoomId)
            {
                mChatAdapter.addTyping(typingMessage);
            }
        }
    };

    private BroadcastReceiver mTypingStoppedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int broadcastedRoomId = intent.getIntExtra("roomId", 0);

            if (roomId == broadcastedRoomId)
            {
                mChatAdapter.removeTyping();
                // After the typing row goes, the list returns to position 0, which is the bottom
                // of the reversed layout.
                chatRecyclerView.scrollToPosition(0);
            }
        }
    };

    /**
     * Closes the screen when the user is removed from the group on show; one-to-one chats ignore
     * the broadcast.
     */
    private BroadcastReceiver mKickedFromGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int broadcastedRoomId = intent.getIntExtra("roomId", -1);
            if (isGroup && broadcastedRoomId == roomId)
            {
                finish();
            }
        }
    };

    private BroadcastReceiver mPrivateMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Applies a message broadcast to the list only when it belongs to this room; the "message"
     * extra is dereferenced directly, so it must be present.
     */
    private BroadcastReceiver mPrivateMessageOtherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            RoomMessage message = intent.getParcelableExtra("message");

            if (message.getRoomId() == roomId) {
                mChatAdapter.update(message);

                // A message from the other side that is not yet read is reported as read right
                // away because it has reached the open screen; the user's own messages and read
                // ones cause no emit.
                if (message.getFromUserId() != currentUser.getId() && message.getDeliveryStatus() != BoneConstants.MESSAGE_DELIVERY_STATUS_READ) {
                    SocketIOManager.getInstance(ChatActivity.this).emitPrivateMessageUpdate(message.getId(), roomId, BoneConstants.MESSAGE_DELIVERY_STATUS_READ);
                }
            }
        }
    };

    /**
     * Missing extras read as -1; a delivery status change is passed to the adapter only when its
     * room matches.
     */
    private BroadcastReceiver messageStatusUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            int rId = intent.getIntExtra("roomId", -1);
            long mId = intent.getLongExtra("messageId", -1);
            int deliveryStatus = intent.getIntExtra("deliveryStatus", -1);

            if (roomId == rId)
            {
                mChatAdapter.updateDeliveryStatus(mId, deliveryStatus);
            }
        }
    };

    /**
     * The downloaded audio id goes to the adapter whatever room it belongs to.
     */
    private BroadcastReceiver mDownloadedAudio  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra("id", -1);
            mChatAdapter.updateAudioDownloaded(id);
        }
    };

    /**
     * Focusing the text field closes the attachment panel and resets the icon, keeping the icon in
     * step with the panel state that plusButtonClick toggles.
     */
    @OnFocusChange(R.id.chat_type_text)
    public void chatTextFocusChange(View v, boolean hasFocus) {

        if (hasFocus && attachLayout.getVisibility() == View.VISIBLE) {
            attachLayout.setVisibility(View.GONE);
            plusButton.setBackgroundResource(R.drawable.plus);
        }
    }

    @OnTextChanged(R.id.chat_type_text)
    public void chatTextChange() {
        // Every check uses trimmed text, so input made only of spaces counts as empty.
        String text = chatText.getText().toString().trim();

        // Any text swaps the record button for the send button.
        if (text.length() > 0) {
            chat_record_btn.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

        // Typing is emitted only when the trimmed length is exactly 1: typing "hey" emits once at
        // "h", and typing-stopped follows once the field is empty again; pasting "hello" into an
        // empty field jumps from 0 to 5 and emits no typing event.
        if (text.length() == 1) {
            SocketIOManager.getInstance(getApplicationContext()).emitTyping(userId, String.valueOf(roomId));
        } else if (text.length() == 0) {
            SocketIOManager.getInstance(getApplicationContext()).emitTypingStopped(userId, String.valueOf(roomId));
            chat_record_btn.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.chat_send_btn)
    public void sendButtonClick() {
        // Whitespace-only input sends nothing.
        String text = chatText.getText().toString().trim();
        if (text.length() > 0) {
            // Typing-stopped is emitted before the send; clearing the field afterwards runs
            // chatTextChange with empty text, which emits it once more and brings back the record
            // button.
            SocketIOManager.getInstance(getApplicationContext()).emitTypingStopped(userId, String.valueOf(roomId));
            RoomMessage message = prepareMessage(text, "");
            message.setMessageType(BoneConstants.MESSAGE_TYPE_TEXT);
            // A text message carries no data part, since passing "" makes prepareMessage leave the
            // "data" key out.
            addChatMessage(message, "");
            chatText.setText("");
        }
    }

    @OnClick(R.id.viewall_new_guys_link)
    public void viewAllNewGuysClick()
    {
        // The flag is flipped first so the branch below reads the new state.
        isExpanedNewGuys = !isExpanedNewGuys;
        // Heights are given in dp and multiplied by the display density to get pixels.
        final float scale = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)newGuysGrid.getLayoutParams();
        int newHeight = (int) (65*scale);
        if (isExpanedNewGuys)
        {
            viewAllNewGuysLink.setText("Collapse >");
            // Expanded height counts rows of five as size/5+1 and caps at 250 dp: 12 users at
            // density 2 give (12/5+1)*65*2 = 390 px, under the 500 px cap, while 30 users give 910
            // px, cut to 500; five or fewer users keep the single 65 dp row.
            if (mNewGuys.size() > 5)newHeight = (int) ((mNewGuys.size()/5 + 1)*65*scale);
            if (newHeight > 250*scale) newHeight = (int) (250*scale);
            newGuysAdapter.setList(mNewGuys);
        }else {
            viewAllNewGuysLink.setText("View all >");
            if (mNewGuys.size() > 5)
            {
                // subList returns a view of the first five entries of mNewGuys, not a copy.
                newGuysAdapter.setList( mNewGuys.subList(0, 5));
            }else {
                newGuysAdapter.setList(mNewGuys);
            }
        }
        params.height = newHeight;
        newGuysGrid.setLayoutParams(params);
        newGuysAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search_cancel_button)
    public void searchCancelButtonClick()
    {
        searchLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.chat_plus_btn)
    public void plusButtonClick() {
        // Opening the panel first hides the keyboard and clears focus from the focused view, so a
        // later tap on the text field is a real focus change and closes the panel again.
        if (attachLayout.getVisibility() == View.GONE) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                //clear focus and hide cursor from my EditText
                view.clearFocus();
            }
            attachLayout.setVisibility(View.VISIBLE);
            plusButton.setBackgroundResource(R.drawable.minus);
        } else {
            attachLayout.setVisibility(View.GONE);
            plusButton.setBackgroundResource(R.drawable.plus);
        }
    }

    @OnClick(R.id.chat_voicecall_btn)
    public void callButtonClick()
    {
        // Both users are needed to place the call; otherUser stays null until getOtherUserSuccess,
        // so an early tap only shows the error toast.
        if (currentUser != null && otherUser != null) {

            Intent intent = new Intent(this, TwilioCallActivity.class);
            // The room name is the caller's id followed by the callee's id as digits, so ids 12
            // and 345 give "12345".
            intent.putExtra("roomName", String.valueOf(currentUser.getId()) + String.valueOf(otherUser.getId()));
            intent.putExtra("isCalling", true);
            intent.putExtra("withUserId", otherUser.getId());
            startActivity(intent);
        }else
        {
            Toast.makeText(ChatActivity.this, "An error has occured", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the sender's status, avatar and name from the current user, then emits the message
     * over the socket as a group or private message according to isGroup; nothing is added to the
     * list here.
     */
    private void addChatMessage(RoomMessage message, String referralMessageJson){
        message.setFromOnlineStatus(currentUser.getOnlineStatus());
        message.setFromSmallImageUrl(currentUser.getSmallImageUrl());
        message.setFromUserName(currentUser.getUsername());

        if (isGroup) {
            SocketIOManager.getInstance(this).emitSendGroupMessage(message);
        } else {
            SocketIOManager.getInstance(this).emitSendMessage(message);
        }
    }

    /**
     * Sets the header by chat kind: groups hide the status and call button, userId 0 shows a fixed
     * name with the online dot and no call or options buttons, and any other chat shows the other
     * user's name and status, which needs otherUser loaded.
     */
    private void populateViews()
    {
        if (isGroup) {
            statusImageView.setVisibility(View.GONE);
            voiceCallButton.setVisibility(View.GONE);
        } else if (userId == 0) {
            voiceCallButton.setVisibility(View.GONE);
            optionsButton.setVisibility(View.GONE);
            statusImageView.setImageResource(R.drawable.status_online);
            userNameText.setText("Bone App");
        } else {
            int statusResId = R.drawable.status_offline;
            // Status 0, 1 and 2 map to offline, online and away; any other value keeps the offline
            // default.
            switch (otherUser.getOnlineStatus()) {
                case 0:
                    statusResId = R.drawable.status_offline;
                    break;
                case 1:
                    statusResId = R.drawable.status_online;
                    break;
                case 2:
                    statusResId = R.drawable.status_away;
                    break;
            }
            statusImageView.setImageResource(statusResId);
            userNameText.setText(otherUser.getUsername());
        }
    }
    /**
     * The groups arrive in getGroupsSuccess and are handed to the add-group adapter.
     */
    private void getGroupList() {
        groupList.clear();
        chatPresenter.getGroups();

    }

    @OnClick(R.id.chat_camera_btn)
    public void cameraButtonClick() {
        takePhotoFromCamera();
    }

    @OnClick(R.id.chat_gallery_btn)
    public void galleryButtonClick() {
        Intent intent = new Intent(this, GalleryEditActivity.class);
        intent.putExtra("isChatGallery", true);
        // The result returns through onActivityResult under SEND_CHAT_GALLERY_REQUEST_CODE, the
        // same branch that ends the camera flow.
        startActivityForResult(intent, BoneConstants.SEND_CHAT_GALLERY_REQUEST_CODE);
    }

    @OnClick(R.id.chat_location_btn)
    public void locationButtonClick() {


        // The progress overlay stays up until one location fix arrives; the fix then hides it,
        // sends latitude and longitude as strings in a location message and closes the attachment
        // panel.
        showWait(true);

        SmartLocation.with(this)
                .location()
                .oneFix()
                .start(location -> {
                    showWait(false);
                    RoomMessage message = prepareMessage("Location", new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
                    message.setMessageType(BoneConstants.MESSAGE_TYPE_LOCATION);
                    addChatMessage(message, "");

                    attachLayout.setVisibility(View.GONE);
                    plusButton.setBackgroundResource(R.drawable.plus);
                });

    }

    private void takePhotoFromCamera() {

        // The camera flow runs in steps that each resume in onActivityResult: capture here, crop
        // in CropImageActivity, pick send options in ChatGallerySendPhotoActivity, then upload
        // through sendImage.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider content URI lets the camera app write into this app's own file,
                // and the authority must match a provider declared in the manifest; if the file
                // cannot be created, no camera is launched.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.bone.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera writes to EXTRA_OUTPUT, so the photo is found through
                // mCurrentPhotoPath rather than the result intent.
                startActivityForResult(takePictureIntent, BoneConstants.TAKE_PHOTO_REQUEST_CODE);
            }
        }


    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = String.valueOf(System.currentTimeMillis());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the photo can be cropped afterwards
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Uploads a new photo with its crop rectangle as four text parts, so croppedRect must not be
     * null; the timer passes through the presenter and returns in uploadImageSuccess.
     */
    private void sendImage(File imageFile, int timer, RectF croppedRect) {


        MultipartBody.Part chatPhoto = MultipartBody.Part.createFormData("chatPhoto", "android_file.jpeg", RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)); // package multipart body for file

        float left, top;
        // Float == treats -0.0f and 0.0f as equal, so any zero edge becomes a plain 0: a left of
        // -0.0 would be sent as "-0.0" but goes out as "0.0".
        left = croppedRect.left == -0.0000f ? 0 : croppedRect.left;
        top = croppedRect.top == -0.0000f ? 0 : croppedRect.top;
        float w = croppedRect.width();
        float h = croppedRect.height();

        RequestBody croppedRectLeft = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(left));
        RequestBody croppedRectTop = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(top));
        RequestBody croppedRectWidth = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(w));
        RequestBody croppedRectHeight = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(h));
        HashMap<String, RequestBody> croppedRectHash = new HashMap<>();
        croppedRectHash.put("left", croppedRectLeft);
        croppedRectHash.put("top", croppedRectTop);
        croppedRectHash.put("width", croppedRectWidth);
        croppedRectHash.put("height", croppedRectHeight);
        chatPresenter.sendImage(chatPhoto, croppedRectHash, isGroup, timer);
    }

    /**
     * A photo already in the user's gallery has hosted URLs, so it is sent straight away without
     * an upload, with id 0 and the chosen timer.
     */
    private void sendGalleryImage(GalleryPhoto galleryPhoto, int timer) {
        Photo p = new Photo();
        p.setId(0);
        p.setSmallImageUrl(galleryPhoto.getSmallImageUrl());
        p.setBigImageUrl(galleryPhoto.getBigImageUrl());
        p.setTimer(timer);

        RoomMessage message = prepareMessage("Image", p);
        message.setMessageType(BoneConstants.MESSAGE_TYPE_IMAGE);
        addChatMessage(message, "");
    }

    private void sendReferral(int referralId)
    {
        // The presenter fetches the referred user; getReferralSuccess then builds and sends the
        // card.
        chatPresenter.getReferral(referralId);
    }

    private void getNewGuys()
    {
        chatPresenter.getNewGuys();
    }

    @OnClick(R.id.chat_options_button)
    public void optionButtonClick() {
        searchLayout.setVisibility(View.GONE);
        // Groups open their detail screen instead of the menu, and an OK result from it closes
        // this chat in onActivityResult.
        if (isGroup)
        {
            Intent intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("roomId", roomId);
            startActivityForResult(intent, BoneConstants.GROUP_DETAIL_REQUEST_CODE);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.chat_options_menu, null);
        // The menu gets three flags: whether the user appears offline, whether the album is
        // unlocked, and whether a chat record exists.
        ChatOptionsMenu chatOptionsMenu = new ChatOptionsMenu(this, mChat != null ? mChat.isAppearOffline() : false, isAlbumIsUnlocked, mChat != null, this);
        chatOptionsMenu.setContentView(view);
        chatOptionsMenu.show();
    }

    @OnClick(R.id.add_group_cancel)
    public void addGroupCancelClick() {
        addGroupLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped for every request code, so backing out of any step ends
        // that flow with nothing sent.
        if (resultCode != RESULT_OK) return;
        if (requestCode == BoneConstants.TAKE_PHOTO_REQUEST_CODE) {
            cropImage();
        } else if (requestCode == BoneConstants.SEND_CHAT_GALLERY_REQUEST_CODE) {

            attachLayout.setVisibility(View.GONE);
            plusButton.setBackgroundResource(R.drawable.plus);

            // The gallery result holds either a photo already in the gallery or a local file path
            // with its crop rectangle; the timer is 0 when absent.
            boolean isAddedToGallery = data.getBooleanExtra("isAddedToGallery", false);
            int timer = data.getIntExtra("chosenTime", 0);
            GalleryPhoto galleryPhoto = data.getSerializableExtra("galleryPhoto") != null ? (GalleryPhoto) data.getSerializableExtra("galleryPhoto") : null;
            String photoPath = data.getSerializableExtra("bitmap") != null ? data.getStringExtra("bitmap")  : null ;
            RectF croppedRect = data.getParcelableExtra("croppedRect");

            // isAddedToGallery chooses the path with no upload; a missing photo on the chosen path
            // sends nothing.
            if (isAddedToGallery) {
                if (galleryPhoto != null) {
                    sendGalleryImage(galleryPhoto, timer);
                }
            } else {
                if (photoPath != null) {
                    sendImage(new File(photoPath), timer, croppedRect);
                }
            }
        }else if (requestCode == BoneConstants.GROUP_DETAIL_REQUEST_CODE)
        {
            finish();
        }else if (requestCode == BoneConstants.CROP_IMAGE_REQUEST_CODE) {

            // The crop screen returns the rectangle and the photo path, which are passed to
            // ChatGallerySendPhotoActivity; its OK result comes back under
            // SEND_CHAT_GALLERY_REQUEST_CODE and reaches sendImage.
            RectF croppedRect = data.getParcelableExtra("croppedRect");
            mCurrentPhotoPath = data.getStringExtra("mCurrentPhotoPath");

            Intent intent = new Intent(this, ChatGallerySendPhotoActivity.class);
            intent.putExtra("photoPath", mCurrentPhotoPath);
            intent.putExtra("isInGallery", false);
            intent.putExtra("croppedRect", croppedRect);
            startActivityForResult(intent, BoneConstants.SEND_CHAT_GALLERY_REQUEST_CODE);

        }
    }

    /**
     * The crop step opens the file that createImageFile made and the camera wrote into.
     */
    private void cropImage() {
        Intent intent = new Intent(ChatActivity.this, CropImageActivity.class);
        intent.putExtra("photoPath", mCurrentPhotoPath);
        startActivityForResult(intent, BoneConstants.CROP_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
    }

    /**
     * A failed user request shows a connection toast and closes the screen.
     */
    @Override
    public void onFailure(Call<GetUserResponse> call, Throwable t) {
        Utils.getInstance().showToast(this, "Please check your internet connection");
        finish();
    }

    @Override
    public void onClickViewProfile() {
        // Opening the profile also closes this chat.
        Intent intent = new Intent(this, OtherProfileActivity.class);
        intent.putExtra("user_id", otherUser.getId());
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickAddToGroup() {
        // The group list is cleared and requested again before the add-group panel is shown.
        getGroupList();
        addGroupLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickReferral() {
        // The referral panel always opens with an empty, collapsed search, and an expanded grid is
        // collapsed by toggling it through viewAllNewGuysClick.
        searchView.setQuery("", false);
        searchView.setIconified(true);
        if (isExpanedNewGuys)
        {
            viewAllNewGuysClick();
        }
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickGoOnline() {
        // The mChat flag changes only when appearOnlineSuccess or appearOfflineSuccess is called
        // back.
        chatPresenter.appearOnline();
    }

    @Override
    public void onClickGoOffline() {
        chatPresenter.appearOffline();
    }

    @Override
    public void onClickLockAlbum()
    {
        chatPresenter.lockAlbum();
    }

    @Override
    public void onClickUnlockAlbum() {
        chatPresenter.unLockAlbum();
    }

    @Override
    public void onClickMediaHistory()
    {
        Intent intent = new Intent(this, MediaHistoryActivity.class);
        intent.putExtra("user_id", otherUser.getId());
        intent.putExtra("isGroup", isGroup);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; searching already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A blank query clears the results locally with no server call, while any other text
        // starts a search on each change.
        if (newText.trim().equals("")) {
            mSearchUsers.clear();
            searchUsersAdapter.setList(mSearchUsers);
            searchUsersAdapter.notifyDataSetChanged();
            search_recyclerView.setVisibility(View.INVISIBLE);
        } else {
            chatPresenter.search(newText);
        }
        // Returning true marks the text change as handled here.
        return true;
    }

    @Override
    public void showWait(boolean wait) {
        progress.setVisibility(wait ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        Utils.getInstance().showToast(this, message);
    }

    @Override
    public void getMessagesSuccess(List<RoomMessage> roomMessages) {
        // A chat with history gets its record, which the options menu reads.
        if (mChat == null && !isGroup && !roomMessages.isEmpty()) {
            mChat = new Chat();
            mChat.setAppearOffline(mUsertoUser != null && mUsertoUser.isAppearingOffline());
        }
        mChatAdapter.addItems(roomMessages);

        // Each unread message from the other side gets its own read update, so a batch with three
        // such messages causes three emits.
        for (RoomMessage m : roomMessages)
        {
            if (m.getFromUserId() != currentUser.getId() && m.getDeliveryStatus() != BoneConstants.MESSAGE_DELIVERY_STATUS_READ)
            {
                SocketIOManager.getInstance(this).emitPrivateMessageUpdate(m.getId(), roomId, BoneConstants.MESSAGE_DELIVERY_STATUS_READ);
            }
        }
    }

    @Override
    public void getOtherUserSuccess(GetUserResponse getUserResponse) {

        // The user must be present in the response; userToUser may be null, which leaves the album
        // flag false.
        otherUser = getUserResponse.getData().user;
        mUsertoUser = getUserResponse.getData().userToUser;
        isAlbumIsUnlocked = mUsertoUser != null && mUsertoUser.isAlbumIsUnlocked();
        // The shared typing placeholder is attributed to the other user, so it can only be set up
        // once that user has loaded.
        typingMessage.setFromUserId(otherUser.getId());

        // populateViews reads otherUser, so it runs only after the user has been stored.
        populateViews();
    }

    @Override
    public void getRoomId(int roomId) {
        // Replaces the intent's room, and from then on outgoing messages and the broadcast filters
        // use the new value.
        this.roomId = roomId;
    }

    @Override
    public void uploadAudioSuccess(ResponseBody body) {
        try {
            // The body can be read only once; a body without data.audiochatUrl returns silently
            // with nothing sent, and parse or read errors become a toast.
            JSONObject jsonObject = new JSONObject(body.string());

            if (!jsonObject.has("data")) return;
            JSONObject data = jsonObject.getJSONObject("data");
            if (!data.has("audiochatUrl")) return;
            String audioChatURL = data.getString("audiochatUrl");
            RoomMessage message = prepareMessage("Audio", new Audio(audioChatURL));
            message.setMessageType(BoneConstants.MESSAGE_TYPE_AUDIO);
            addChatMessage(message, "");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.getInstance().showToast(this, e.getMessage());
        }
    }

    @Override
    public void uploadImageSuccess(ChatPhotoResponse chatPhotoResponse, int timer)
    {
        // A failed upload or a missing image shows the server's message and sends nothing.
        if (!chatPhotoResponse.isSuccess() || chatPhotoResponse.getData().image == null ) {
            Utils.getInstance().showToast(this, chatPhotoResponse.getMessage());
            return;
        }

        Photo image = chatPhotoResponse.getData().image;
        // The timer is set on the photo so it is serialised into the message data.
        image.setTimer(timer);
        RoomMessage message = null;
        // The returned image's own small URL is preferred, then the last media-history entry; with
        // neither, no message is sent.
        if (image.getSmallImageUrl() != null) {
            message = prepareMessage("Image", image);
            message.setMessageType(BoneConstants.MESSAGE_TYPE_IMAGE);
        }else if (image.getMediaHistory() != null && image.getMediaHistory().size() > 0)
        {
            message = prepareMessage("Image", image.getMediaHistory().last());
            message.setMessageType(BoneConstants.MESSAGE_TYPE_IMAGE);
        }
        if (message != null) addChatMessage(message, "");
    }

    @Override
    public void getReferralSuccess(String referralJSON) {

        try {
            // The referral JSON is parsed into a Referral for the message data and also passed
            // raw; any failure is only logged and nothing is sent.
            RoomMessage message = prepareMessage("Referral", new Referral(new JSONObject(referralJSON)));
            message.setMessageType(BoneConstants.MESSAGE_TYPE_REFERRAL);
            addChatMessage(message, referralJSON);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void getNewsGuysSuccess(SearchUserResponse searchUserResponse) {

        // The field is replaced by the response's list, so the grid's click listener and
        // viewAllNewGuysClick index into the new list; the grid starts out showing the first five.
        mNewGuys = searchUserResponse.getData().users;
        if (mNewGuys.size() > 5)
        {
            newGuysAdapter.setList(mNewGuys.subList(0, 5));
        }else {
            newGuysAdapter.setList(mNewGuys);
        }
        newGuysAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchUsersSuccess(SearchUserResponse searchUserResponse) {

        // Results are dropped when the query has been cleared meanwhile, for example when the text
        // is deleted while a request is still running, so an old list cannot reappear under an
        // empty box.
        mSearchUsers = searchUserResponse.getData().users;
        if (mSearchUsers.size() > 0 && !searchView.getQuery().toString().trim().equals("")) {
            searchUsersAdapter.setList(mSearchUsers);
            searchUsersAdapter.notifyDataSetChanged();
            search_recyclerView.setVisibility(View.VISIBLE);
        } else {
            // Since mSearchUsers now points at the response's list, clearing it empties that list
            // itself.
            mSearchUsers.clear();
            searchUsersAdapter.setList(mSearchUsers);
            searchUsersAdapter.notifyDataSetChanged();
            search_recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void appearOfflineSuccess() {
        // mChat must exist by now; getMessagesSuccess creates it for one-to-one chats that have
        // history.
        mChat.setAppearOffline(true);
    }

    @Override
    public void appearOnlineSuccess() {
        mChat.setAppearOffline(false);
    }

    @Override
    public void lockAlbumSuccess(API_Response response) {
        Utils.getInstance().showToast(this, response.getMessage());
        // The server's message is shown either way, and the flag changes only on success.
        if (response.isSuccess()) {
            isAlbumIsUnlocked = false;
        }
    }

    @Override
    public void unLockAlbumSuccess(API_Response response) {
        Utils.getInstance().showToast(this, response.getMessage());
        if (response.isSuccess()) {
            isAlbumIsUnlocked = true;
        }
    }

    @Override
    public void addMessage(RoomMessage message)
    {
        // The list returns to position 0, the bottom of the reversed layout, where the new message
        // shows.
        mChatAdapter.addItem(message);
        chatRecyclerView.scrollToPosition(0);
    }

    @Override
    public void getGroupsSuccess(List<ChatRoomsResponse.Chatroom> rooms) {
        mAddGroupAdapter.addGroups(rooms);

    }

    @Override
    public void getGroupDetailsSuccess(RoomDetailsResponse roomDetailsResponse) {
        // The header shows the group's name, and populateViews then hides the status image and
        // call button.
        userNameText.setText(roomDetailsResponse.getData().getChatroom().getName());
        populateViews();
    }

    @Override
    public void addUserToGroupSuccess() {

        Utils.getInstance().showToast(ChatActivity.this, "User added to group");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Presenter start and stop follow the screen's visibility, with stop in onStop.
        chatPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatPresenter.stop();
    }

    /**
     * Builds an outgoing message for this room: the recipient is the other user in one-to-one
     * chats and -1 in groups, so otherUser must be loaded there, and data must not be null because
     * its toString is called.
     */
    private RoomMessage prepareMessage(String message, Object data) {
        RoomMessage m = new RoomMessage();
        try {
            m.setRoomId(roomId);
            m.setToUserId(!isGroup ? otherUser.getId() : -1);
            m.setFromUserId(currentUser.getId());
            // The id is the current time in milliseconds.
            m.setId(System.currentTimeMillis());

            JSONObject jsonObject = new JSONObject();

            // The content is a JSON string with "text", an optional "data" and "time"; "data"
            // holds Gson's JSON of the object as a string nested inside, so a Location becomes a
            // quoted JSON string, not an object.
            jsonObject.put("text", message);

            // Passing "" leaves out the "data" key, as text messages do.
            if (!data.toString().isEmpty())
                jsonObject.put("data", new Gson().toJson(data));

            jsonObject.put("time", Utils.getInstance().getNowFormattedTime());

            m.setMessageContent(jsonObject.toString());
            return m;
        } catch (JSONException e) {
            Utils.getInstance().showToast(this, e.getMessage());
            return m;
        }
    }

    @Override
    public void scrollToFirst()
    {
        chatRecyclerView.scrollToPosition(0);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showPhoto(long messageId, Photo photo, int fromUserId)
    {
        // Self-destruct applies only to a viewer who is not the sender and a timer above 0: with a
        // timer of 10, the message is deleted over the socket and removed from the list ten
        // seconds after opening, while one's own photos and timer 0 just open.
        if (photo.getTimer() > 0 && fromUserId != currentUser.getId())
        {
            // Completable.timer waits on RxJava's computation scheduler, and observeOn brings the
            // result back to the main thread before the adapter is touched.
            Completable.timer(photo.getTimer(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                                SocketIOManager.getInstance(ChatActivity.this).emitDeleteMessage(roomId, messageId);
                                mChatAdapter.delete(messageId);
                            });
        }

        // The full-size image opens whether or not a timer was started.
        Intent intent = new Intent(this, GalleryViewActivity.class);
        intent.putExtra("imageURL", photo.getBigImageUrl());
        startActivity(intent);
    }

    private void loadNextDataFromApi(int mPage)
    {
        page = mPage;
        int limit = 10;
        // The offset of page n is n*limit: page 1 gives 10 and page 3 gives 30, and that result is
        // what the presenter receives, with a fixed limit of 10.
        page = page*limit;
        chatPresenter.getMessages(page, limit, currentUser.getToken());
    }
}

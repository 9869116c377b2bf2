/*
 * Shows a conversation's messages in a RecyclerView with one bubble row per message. All rows use
 * a single row layout, and binding decides which section is visible from the message type and
 * styles the bubble from the sender and delivery status. Messages enter through `addItem`,
 * `addItems` or `update`; `update`, `delete` and the status methods find them again by id, and
 * index 0 holds the newest. Each message's content is a JSON string whose "text", "time" and
 * "data" fields are read while binding, with "data" parsed further for each type. One MediaPlayer
 * is shared by every audio row, and three fields track which row is playing. The host receives
 * scroll and photo-tap requests through `ChatInterface`.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.API_Response;
import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.Models.Audio;
import com.ralvatec.bone.Models.Photo;
import com.ralvatec.bone.Models.RealmProfileComment;
import com.ralvatec.bone.Models.Referral;
import com.ralvatec.bone.Models.RoomMessage;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Messages in display order. `addItem` inserts at index 0, while `addItems` places the new
     * items after the existing ones.
     */
    protected ArrayList<RoomMessage> list;
    private boolean isGroup;
    private ChatInterface chatInterface;
    /**
     * Id of the current user. Each message's sender id is compared with it to choose the row's
     * side, bubble and timestamp.
     */
    private int myId;
    /**
     * Spinner shown while a comment approve or reject request runs. It is reassigned on every tap,
     * so each callback dismisses whichever spinner was created last.
     */
    private KProgressHUD hud;
    /**
     * One player shared by all audio rows. Starting any clip first stops the one already playing.
     */
    MediaPlayer audioPlayer = new MediaPlayer();
    /**
     * Adapter position of the row whose clip is playing, or -1 for none. Binding the row at this
     * position shows the pause icon.
     */
    int currentAudioIndex = -1;
    /**
     * Position last started by a tap, or -1. A second tap on that same position stops playback
     * instead of restarting it.
     */
    int lastAudio = -1;
    /**
     * Icon of the row last started. When another tap stops the player, this icon is set back to
     * play.
     */
    ImageView lasAudioImage;


    /**
     * The list starts empty. The host fills it through `addItems` or `addItem`.
     */
    public ChatAdapter(Context context, int id, boolean isGroup, ChatInterface chatInterface) {
        mContext = context;
        list = new ArrayList<>();
        this.myId = id;
        this.isGroup = isGroup;
        this.chatInterface = chatInterface;
    }

    /**
     * Sets the status on the first message with this id and redraws only that row. An unknown id
     * changes nothing.
     */
    public void updateDeliveryStatus(long messageId, int status) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == messageId) {
                list.get(i).setDeliveryStatus(status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Replaces the message that has the same id in place. If no message matches, it is added
     * through `addItem` as the newest, which can also remove a typing row.
     */
    public void update(RoomMessage message) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == message.getId()) {
                list.set(i,message);
                notifyItemChanged(i);
                return;
            }
        }
        addItem(message);

    }

    /**
     * Only redraws the row with this id. The rebind checks again whether the audio file exists,
     * and if it does, the spinner is replaced by the play icon.
     */
    public void updateAudioDownloaded(long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removing first keeps at most one typing row, and `addItem` then places the new one at index
     * 0.
     */
    public void addTyping(RoomMessage message) {
        removeTyping();
        addItem(message);
    }


    /**
     * Removes only the first row whose id matches, then tells the RecyclerView which position
     * left.
     */
    public void delete(long messageId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == messageId) {
                list.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Every message type shares this one row layout. Binding hides the sections a given type
        // does not use.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bubble_item, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // `scale` converts dp sizes into pixels. For example, 200 dp at density 2.0 becomes
            // 400 px.
            float scale = mContext.getResources().getDisplayMetrics().density;
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int deviceWidth = displayMetrics.widthPixels;
            // Both margins start at a third of the screen width, for example 360 px on a 1080 px
            // screen. Later the margin on the sender's side is set to 0, so the bubble keeps a gap
            // only on the other side.
            int marginRight = deviceWidth / 3;
            int marginLeft = deviceWidth / 3;
            // Holders are recycled, so listeners, the audio icon's tint and the spinner left by a
            // previous message are cleared before binding.
            holder.chatImageView.setOnClickListener(null);
            holder.chatImageView.clearColorFilter();
            holder.refUserImageView.setOnClickListener(null);
            holder.downloadProgress.setVisibility(View.GONE);

            final RoomMessage message = list.get(position);

            // `jsonObject` stays null when the content is null. The cases that read "data" then
            // throw, and the catch at the end turns that into a toast.
            JSONObject jsonObject = null;
            String sentAt = "";
            if (message.getMessageContent() != null) {
                // A missing "text" or "time" key throws `JSONException` here, before any section
                // is shown.
                jsonObject = new JSONObject(message.getMessageContent());
                String chatMessage = jsonObject.getString("text");
                holder.chatText.setText(chatMessage);
                sentAt = jsonObject.getString("time");
            }


            // The sender header is shown only for others' messages (not the typing row), and only
            // in group chats.
            if (!isMine(message) && isGroup && message.getMessageType() != BoneConstants.MESSAGE_TYPE_TYPING) {
                holder.groupHeader.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(holder.groupUserImageView, message.getFromUserInfo().getSmallImageUrl());
                holder.groupUserNameText.setText(message.getFromUserInfo().getUsername());
            } else {
                holder.groupHeader.setVisibility(View.GONE);

            }

            // Each case shows its own section and hides the others, because a recycled holder may
            // still show another type's layout.
            switch (message.getMessageType()) {
                case BoneConstants.MESSAGE_TYPE_TEXT:
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.chatText.setVisibility(View.VISIBLE);
                    holder.chatImageView.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);
                    break;
                case BoneConstants.MESSAGE_TYPE_IMAGE:
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.chatImageView.setVisibility(View.VISIBLE);
                    holder.chatText.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);
                    // The photo box is 200 × 250 dp, converted to pixels with `scale`.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (200 * scale), (int) (250 * scale));

                    holder.chatImageView.setLayoutParams(layoutParams);
                    RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) (scale * 5)));
                    requestOptions.placeholder(R.drawable.bone_profile_default_small);
                    String imageData = jsonObject.getString("data");

                    // The regex matches two backslashes in a row and removes them before the
                    // embedded JSON is parsed. Every "data" string below gets the same cleanup.
                    String modifiedImageData = imageData.replaceAll("\\\\\\\\", "");
                    Gson imageGson = new Gson();
                    final Photo photo = imageGson.fromJson(modifiedImageData, Photo.class);
                    ImageUtils.loadImage(holder.chatImageView, photo.getSmallImageUrl(), requestOptions);
                    // A tap passes the message id, the parsed photo and the sender id to the host.
                    holder.chatImageView.setOnClickListener(v -> chatInterface.showPhoto(message.getId(), photo, message.getFromUserId()));
                    break;
                case BoneConstants.MESSAGE_TYPE_LOCATION:
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.chatImageView.setVisibility(View.VISIBLE);
                    holder.chatText.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);
                    // The icon is 55 dp square, but the 40 margins below are raw pixels and are
                    // not multiplied by `scale`.
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (55 * scale), (int) (55 * scale));
                    iconParams.setMargins(40, 40, 40, 40);
                    holder.chatImageView.setLayoutParams(iconParams);
                    holder.chatImageView.setImageResource(R.drawable.location);

                    // Copied into an effectively final local so the lambda can capture it. The
                    // coordinates are parsed only when the icon is tapped.
                    JSONObject finalJsonObject = jsonObject;
                    holder.chatImageView.setOnClickListener(view -> {
                        try {
                            String modifiedData = finalJsonObject.getString("data").replaceAll("\\\\\\\\", "");
                            JSONObject latLong = new JSONObject(modifiedData);
                            String latitude = latLong.getString("latitude");
                            String longitude = latLong.getString("longitude");
                            // Builds a maps query URL from the two strings exactly as stored. The
                            // ACTION_VIEW intent lets the system pick the app that opens it.
                            String uri = "http://maps.google.com/maps?q=" + latitude + "," + longitude;

                            Intent intent = new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse(uri));
                            mContext.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.getInstance().showToast(mContext, e.getMessage());
                        }
                    });
                    break;
                case BoneConstants.MESSAGE_TYPE_AUDIO:
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.chatImageView.setVisibility(View.VISIBLE);
                    holder.chatText.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);
                    iconParams = new LinearLayout.LayoutParams((int) (50 * scale), (int) (50 * scale));
                    iconParams.setMargins(20, 20, 20, 20);
                    holder.chatImageView.setLayoutParams(iconParams);
                    holder.chatImageView.setImageResource(R.drawable.play);
                    String audioData = jsonObject.getString("data");
                    String modifiedAudioData = audioData.replaceAll("\\\\\\\\","");
                    Gson audioGson = new Gson();
                    final Audio audio = audioGson.fromJson(modifiedAudioData,Audio.class);
                    // The local file name runs from the URL's last '-' up to, but not including,
                    // its final character. The download below uses the same name, so a finished
                    // download is found here on the next bind.
                    String audioName = audio.getAudioUrl().substring(audio.getAudioUrl().lastIndexOf("-"), audio.getAudioUrl().length()-1);
                    // Audio files live in the app's external music directory. The player reads
                    // from this same path.
                    File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator + audioName);
                    if (file.exists()) {
                        holder.downloadProgress.setVisibility(View.GONE);
                        holder.chatImageView.setVisibility(View.VISIBLE);

                        // Restores the pause icon when this row is rebound while its clip is
                        // playing.
                        if (currentAudioIndex == position) {
                            holder.chatImageView.setImageResource(R.drawable.pause);
                        }


                        // Taps toggle playback. Tapping row 4 while idle starts it and sets
                        // `lastAudio` to 4. Tapping row 4 again stops it, resets its icon and
                        // clears `lastAudio`. Tapping row 6 while row 4 plays stops row 4, resets
                        // its icon, then starts row 6.
                        holder.chatImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The player must be stopped and reset before it can accept a new
                                // data source.
                                if (audioPlayer.isPlaying()) {
                                    audioPlayer.stop();
                                    audioPlayer.reset();
                                    currentAudioIndex = -1;
                                    if (lasAudioImage != null) {
                                        lasAudioImage.setImageResource(R.drawable.play);
                                    }
                                }
                                if (lastAudio != position) {
                                    try {
                                        holder.chatImageView.setImageResource(R.drawable.pause);
                                        audioPlayer.setDataSource(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator + audioName);
                                        // On completion the player is reset for reuse, and the row
                                        // is rebound so it shows play again and a tap plays it.
                                        audioPlayer.setOnCompletionListener(mp -> {
                                            audioPlayer.stop();
                                            audioPlayer.reset();
                                            notifyItemChanged(position);
                                            currentAudioIndex = -1;
                                            lastAudio = -1;
                                        });
                                        // `prepare` is synchronous, so the file is read before
                                        // `start` runs on the next line.
                                        audioPlayer.prepare();
                                        audioPlayer.start();
                                        currentAudioIndex = position;
                                    } catch (Exception e) {
                                        // A clip that can't play leaves the player reset and the
                                        // row on play, so the next tap tries again.
                                        e.printStackTrace();
                                        audioPlayer.reset();
                                        holder.chatImageView.setImageResource(R.drawable.play);
                                        return;
                                    }
                                    // Reached only when `start` succeeded. It records this row so
                                    // that a repeat tap stops it.
                                    lastAudio = position;
                                    lasAudioImage = holder.chatImageView;
                                } else {
                                    lastAudio = -1;
                                }
                            }
                        });
                    } else {
                        // While the file is missing, the row shows a spinner in place of the icon.
                        // Every bind that finds the file missing calls the download again.
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                        holder.chatImageView.setVisibility(View.GONE);
                        try {
                            Utils.getInstance().downloadAudioFile(mContext, message.getId(), audio.getAudioUrl(), audioName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A message with status SENT gets a black tint on its icon and spinner. Any
                    // other status gets white, which matches the text colours set further down.
                    if (message.getDeliveryStatus() == BoneConstants.MESSAGE_DELIVERY_STATUS_SENT) {
                        holder.chatImageView.setColorFilter(Color.BLACK);
                        holder.downloadProgress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

                    } else {
                        holder.chatImageView.setColorFilter(Color.WHITE);
                        holder.downloadProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                    }
                    break;
                case BoneConstants.MESSAGE_TYPE_TYPING:
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    holder.chatImageView.setVisibility(View.VISIBLE);
                    holder.chatText.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);
                    holder.chatImageView.setImageResource(R.drawable.dot_chat);
                    // The typing dots are drawn at 40 × 24 dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (40 * scale), (int) (24 * scale));
                    holder.chatImageView.setLayoutParams(params);

                    break;
                case BoneConstants.MESSAGE_TYPE_PROFILE_COMMENT:
                    holder.commentLayout.setVisibility(View.VISIBLE);


                    holder.normalLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);

                    String commentData = jsonObject.getString("data");
                    String modifiedCommentData = commentData.replaceAll("\\\\\\\\", "");
                    Gson commentGson = new Gson();
                    // The comment's author, text and author id are all taken from the parsed
                    // "data".
                    final RealmProfileComment realmProfileComment = commentGson.fromJson(modifiedCommentData, RealmProfileComment.class);
                    holder.commentUserNameText.setText(realmProfileComment.getUsername());
                    holder.commentText.setText(realmProfileComment.getComment());

                    // Approving sends true for this comment's author. The reject button below
                    // sends false with the same arguments.
                    holder.commentApproveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            API_Interface apiInterface = APIBuilder.Builder().create(API_Interface.class);
                            hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            User user = Utils.getInstance().getCurrentUser();
                            apiInterface.acceptRejectComment(user.getId(), realmProfileComment.getFromUserId(), true, user.getToken()).enqueue(new Callback<API_Response>() {
                                @Override
                                public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                                    hud.dismiss();
                                    // On success, the server's message is shown and the row is
                                    // removed. A non-success response or a failed call keeps the
                                    // row and shows a connection toast.
                                    if (response.isSuccessful()) {
                                        API_Response api_response = response.body();
                                        Utils.getInstance().showToast(mContext, api_response.getMessage());
                                        // Removes by message id: rows may have moved since
                                        // this one was bound.
                                        delete(message.getId());
                                    } else {
                                        Utils.getInstance().showToast(mContext, "Please check your internet connection");
                                    }
                                }

                                @Override
                                public void onFailure(Call<API_Response> call, Throwable t) {
                                    hud.dismiss();
                                    Utils.getInstance().showToast(mContext, "Please check your internet connection");
                                }
                            });
                        }
                    });
                    holder.commentRejectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            API_Interface apiInterface = APIBuilder.Builder().create(API_Interface.class);
                            hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            User user = Utils.getInstance().getCurrentUser();
                            apiInterface.acceptRejectComment(user.getId(), realmProfileComment.getFromUserId(), false, user.getToken()).enqueue(new Callback<API_Response>() {
                                @Override
                                public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                                    hud.dismiss();
                                    if (response.isSuccessful()) {
                                        API_Response api_response = response.body();
                                        Utils.getInstance().showToast(mContext, api_response.getMessage());
                                        delete(message.getId());
                                    } else {
                                        Utils.getInstance().showToast(mContext, "Please check your internet connection");
                                    }
                                }

                                @Override
                                public void onFailure(Call<API_Response> call, Throwable t) {
                                    hud.dismiss();
                                    Utils.getInstance().showToast(mContext, "Please check your internet connection");
                                }
                            });
                        }
                    });
                    break;
                case BoneConstants.MESSAGE_TYPE_REFERRAL:

                    // A referral's "data" holds the referred user's profile. It is parsed before
                    // any section changes.
                    String referralData = jsonObject.getString("data");
                    String modifiedReferralData = referralData.replaceAll("\\\\\\\\", "");
                    Gson gson = new Gson();
                    final Referral referral = gson.fromJson(modifiedReferralData, Referral.class);
                    holder.referralLayou.setVisibility(View.VISIBLE);
                    holder.boneMatchLayout.setVisibility(View.GONE);
                    holder.rateLayout.setVisibility(View.GONE);
                    holder.normalLayout.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    ImageUtils.loadImage(holder.refUserImageView, referral.getSmallImageUrl());
                    // Name and age are shown as "name, age".
                    holder.refUserNameText.setText(referral.getUsername() + ", " + String.valueOf(referral.getAge()));
                    // Weight and height are converted to the user's preferred units before
                    // display.
                    String weight = Utils.getInstance().displayPreferredMetricSystem(mContext, BoneConstants.UNIT_WEIGHT, Double.valueOf(referral.getWeight()));
                    holder.refWeightText.setText(weight);
                    String height = Utils.getInstance().displayPreferredMetricSystem(mContext, BoneConstants.UNIT_HEIGHT, Double.valueOf(referral.getHeight()));
                    holder.refHeightText.setText(height);
                    // A null body type is shown as "None".
                    if (referral.getBodyType() != null) {
                        holder.refBodyTypeText.setText(referral.getBodyType());
                    } else {
                        holder.refBodyTypeText.setText("None");
                    }
                    holder.refRatingBar.setRating(referral.getRating());
                    // INVISIBLE, rather than GONE, keeps the host label's space in the card.
                    if (referral.isHasPlace()) {
                        holder.refCanHostText.setVisibility(View.VISIBLE);
                    } else {
                        holder.refCanHostText.setVisibility(View.INVISIBLE);
                    }
                    holder.refUserImageView.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, OtherProfileActivity.class);
                        // Opens the referred user's profile and passes their id as "user_id".
                        intent.putExtra("user_id", referral.getId());
                        mContext.startActivity(intent);
                    });
                    // Referral cards clear both margins so they span the whole row width.
                    marginLeft = 0;
                    marginRight = 0;
                    break;
                case BoneConstants.MESSAGE_TYPE_RATING:
                    holder.rateLayout.setVisibility(View.VISIBLE);
                    holder.normalLayout.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                    holder.referralLayou.setVisibility(View.GONE);
                    holder.rateText.setTextColor(Color.WHITE);
                    holder.rateDivider.setBackgroundColor(Color.WHITE);
                    // The title depends only on who sent the rating. My SENT rating also switches
                    // the text and divider to black.
                    String title = "Hey You just got rated!";
                    if (isMine(message)) {
                        title = "Hey You just rated Him!";
                        if (message.getDeliveryStatus() == BoneConstants.MESSAGE_DELIVERY_STATUS_SENT) {
                            holder.rateText.setTextColor(Color.BLACK);
                            holder.rateDivider.setBackgroundColor(Color.BLACK);
                        }
                    }
                    holder.rateText.setText(title);
                    String ratingData = jsonObject.getString("data");
                    String modifiedRatingData = ratingData.replaceAll("\\\\\\\\", "");
                    JSONObject data = new JSONObject(modifiedRatingData);
                    // The "rating" value is read as an int, and a missing key throws.
                    int rating = data.getInt("rating");
                    holder.ratingBar.setRating(rating);
                    break;
                default:
                    break;
            }


            // The row fills the width, and the margins set below decide how far the bubble is
            // pushed from each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int bubbleResource = isMine(message) ? R.drawable.bubble_mine : R.drawable.bubble_someone;
            // Referral text defaults to white and becomes black only for my messages with status
            // SENT.
            holder.refUserNameText.setTextColor(Color.WHITE);
            holder.refWeightText.setTextColor(Color.WHITE);
            holder.refHeightText.setTextColor(Color.WHITE);
            holder.refBodyTypeText.setTextColor(Color.WHITE);

            if (isMine(message)) {
                String timeStampString = "";
                // 1 = sent, 2 = delivered, 3 = seen
                switch (message.getDeliveryStatus()) {
                    case BoneConstants.MESSAGE_DELIVERY_STATUS_SENT:
                        holder.chatText.setTextColor(Color.BLACK);
                        // `sentAt` comes from the content's "time". The status only changes the
                        // label prefix and the bubble drawable, never the time shown.
                        timeStampString = "Sent at " + Utils.getInstance().getLocalTimeString(sentAt);
                        holder.refUserNameText.setTextColor(Color.BLACK);
                        holder.refWeightText.setTextColor(Color.BLACK);
                        holder.refHeightText.setTextColor(Color.BLACK);
                        holder.refBodyTypeText.setTextColor(Color.BLACK);
                        break;
                    case BoneConstants.MESSAGE_DELIVERY_STATUS_DELIVERED:
                        bubbleResource = R.drawable.bubble_mine_deliverr;
                        holder.chatText.setTextColor(Color.WHITE);
                        timeStampString = "Delivered at " + Utils.getInstance().getLocalTimeString(sentAt);

                        break;
                    case BoneConstants.MESSAGE_DELIVERY_STATUS_READ:
                        bubbleResource = R.drawable.bubble_mine_seen;
                        holder.chatText.setTextColor(Color.WHITE);
                        timeStampString = "Seen at " + Utils.getInstance().getLocalTimeString(sentAt);

                        break;
                    // An unknown status leaves the timestamp text empty.
                    default:
                        holder.chatText.setTextColor(Color.BLACK);
                        break;


                }
                holder.timeStampText.setText(timeStampString);

                // My messages sit on the right with no right margin, so only the left third stays
                // empty.
                holder.itemLayout.setGravity(Gravity.RIGHT);
                marginRight = 0;
            } else {
                holder.chatText.setTextColor(Color.WHITE);
                // These message types from other people use the black bubble instead of the
                // default one.
                if (message.getMessageType() == BoneConstants.MESSAGE_TYPE_BONE_MATCH || message.getMessageType() == BoneConstants.MESSAGE_TYPE_RATING || message.getMessageType() == BoneConstants.MESSAGE_TYPE_PROFILE_COMMENT || message.getMessageType() == BoneConstants.MESSAGE_TYPE_REFERRAL || message.getMessageType() == BoneConstants.MESSAGE_TYPE_TYPING) {
                    bubbleResource = R.drawable.bubble_someone_black;
                }
                // Other people's rows clear any timestamp a recycled holder may still show.
                holder.timeStampText.setText("");
                holder.itemLayout.setGravity(Gravity.LEFT);
                marginLeft = 0;
            }
            // For example, on a 1080 px screen my text message gets margins of 360 and 0, and the
            // same message from someone else gets 0 and 360.
            layoutParams.setMargins(marginLeft, 0, marginRight, 0);
            holder.itemLayout.setLayoutParams(layoutParams);//causes layout update
            // Set last, after the status switch may have replaced the default drawable.
            holder.bubbleLayout.setBackgroundResource(bubbleResource);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.getInstance().showToast(mContext, e.getMessage());

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Puts the current list in front of the items in the caller's own list, which is therefore
     * modified. The result is the existing rows followed by the new ones: current [m3, m2] with
     * items [m1, m0] gives [m3, m2, m1, m0].
     */
    public void addItems(List<RoomMessage> items) {
        items.addAll(0, this.list);
        // Must run before `clear`, because the diff callback holds `this.list` itself as the old
        // list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffUtill(this.list, items));
        this.list.clear();
        this.list.addAll(items);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * A message from someone else removes the typing row, while my own messages leave it. The item
     * then goes to index 0, and the host is asked to scroll there.
     */
    public void addItem(RoomMessage item) {
        if (item.getFromUserId() != myId) {
            removeTyping();
        }
        this.list.add(0, item);
        notifyItemInserted(0);
        chatInterface.scrollToFirst();

    }

    /**
     * Removes only the first typing row it finds.
     */
    public void removeTyping() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMessageType() == BoneConstants.MESSAGE_TYPE_TYPING) {
                list.remove(i);
                notifyItemRemoved(i);
                break;
            }

        }
    }

    /**
     * Compares sender ids only, so messages whose sender id equals `myId` count as mine.
     */
    private boolean isMine(RoomMessage message) {
        return message.getFromUserId() == myId;
    }

    /**
     * Callbacks to the host: a request to show the newest row, and a tap on a photo message.
     */
    public interface ChatInterface {
        void scrollToFirst();

        void showPhoto(long messageId, Photo photo, int userId);
    }

    /**
     * Lets `DiffUtil` match old and new messages for `addItems`.
     */
    private class ChatDiffUtill extends DiffUtil.Callback {

        private List<RoomMessage> oldList;
        private List<RoomMessage> newList;

        public ChatDiffUtill(List<RoomMessage> oldList, List<RoomMessage> newList) {

            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Two rows are the same item when their message ids are equal.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are compared through `toString`, ignoring case. Equal strings mean the row
            // is not rebound.
            return oldList.get(oldItemPosition).toString().equalsIgnoreCase(newList.get(newItemPosition).toString());
        }


    }

    /**
     * Holds every section of the shared row layout. Binding toggles their visibility per message.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.normal_layout)
        LinearLayout normalLayout;
        @BindView(R.id.chat_text)
        TextView chatText;
        @BindView(R.id.chat_item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.chat_bubble_layout)
        FrameLayout bubbleLayout;
        @BindView(R.id.chat_imageView)
        ImageView chatImageView;
        @BindView(R.id.comment_layout)
        LinearLayout commentLayout;
        @BindView(R.id.commentchat_username_text)
        TextView commentUserNameText;
        @BindView(R.id.commentchat_comment_text)
        TextView commentText;
        @BindView(R.id.comment_approve_btn)
        Button commentApproveButton;
        @BindView(R.id.comment_reject_btn)
        Button commentRejectButton;
        @BindView(R.id.chat_rate_layout)
        LinearLayout rateLayout;
        @BindView(R.id.chat_rate_text)
        TextView rateText;
        @BindView(R.id.chat_rating_bar)
        ScaleRatingBar ratingBar;
        @BindView(R.id.chat_rate_divider)
        View rateDivider;
        @BindView(R.id.chat_group_header)
        LinearLayout groupHeader;
        @BindView(R.id.chat_group_user_imageView)
        CircleImageView groupUserImageView;
        @BindView(R.id.chat_group_username_text)
        TextView groupUserNameText;

        @BindView(R.id.referral_layout)
        LinearLayout referralLayou;
        @BindView(R.id.chat_ref_user_imageView)
        CircleImageView refUserImageView;
        @BindView(R.id.chat_ref_name)
        TextView refUserNameText;
        @BindView(R.id.chat_ref_can_host)
        TextView refCanHostText;
        @BindView(R.id.chat_ref_bodytype)
        TextView refBodyTypeText;
        @BindView(R.id.chat_ref_user_rating_bar)
        ScaleRatingBar refRatingBar;
        @BindView(R.id.chat_ref_weight)
        TextView refWeightText;
        @BindView(R.id.chat_ref_height)
        TextView refHeightText;
        @BindView(R.id.bone_match_layout)
        LinearLayout boneMatchLayout;
        @BindView(R.id.chat_timestamp_text)
        TextView timeStampText;
        @BindView(R.id.download_progress)
        ProgressBar downloadProgress;

        public MyViewHolder(View view) {
            super(view);
            // Fills the fields above from `view` by their ids. A missing view throws here.
            ButterKnife.bind(this, view);

        }
    }
}

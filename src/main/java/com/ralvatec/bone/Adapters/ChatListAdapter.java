/*
 * Shows a list of chat rooms as swipeable rows and reports taps back to the screen through
 * ChatListInterface. The screen passes its own user id and fills rows with addAll.
 * onBindViewHolder resets each recycled row, then picks the other member of a one-to-one room for
 * the picture, name and presence icon, and colors the row by whether the latest message is unread.
 * Tapping the front of a row calls onRoomClick, and tapping the revealed delete text calls
 * deleteRoom.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {
    private Context mContext;
    private ChatListInterface chatListInterface;
    /**
     * Keyed by room id in onBindViewHolder, it keeps each row's open or closed swipe state with
     * the room rather than with the recycled view.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * Id of the viewing user; it decides which member of a room is the other party and whether a
     * message counts as incoming.
     */
    private int myId;

    protected List<ChatRoomsResponse.Chatroom> list;

    /**
     * Replaces the content by copying results into the adapter's own list, then redraws every row;
     * an empty list clears the screen.
     */
    public void addAll(List<ChatRoomsResponse.Chatroom> results) {
        list.clear();
        list.addAll(results);

        notifyDataSetChanged();
    }


    public interface ChatListInterface {
        void onRoomClick(ChatRoomsResponse.Chatroom chatroom);
        void deleteRoom(ChatRoomsResponse.Chatroom chatroom);
    }

    public ChatListAdapter(Context mContext, ChatListInterface chatListInterface, int myId) {
        this.mContext = mContext;
        this.chatListInterface = chatListInterface;
        this.myId = myId;
        // Starts empty, so no rows appear until addAll is called.
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ChatRoomsResponse.Chatroom chatroom = list.get(position);
        binderHelper.bind(holder.swipeLayout, String.valueOf(chatroom.getId()));
        // A recycled holder shows nothing of the room it held before, even where binding ends
        // early below, and its taps act on this room.
        Glide.with(mContext).clear(holder.user_imageView);
        holder.userStatusImageView.setImageDrawable(null);
        holder.userNameText.setText("");
        holder.messageText.setText("");
        holder.itemLayout.setBackgroundColor(Color.BLACK);
        holder.frontItem.setOnClickListener(view -> this.chatListInterface.onRoomClick(chatroom));
        holder.deleteText.setOnClickListener(view -> this.chatListInterface.deleteRoom(chatroom));

        // For a one-to-one room the last member whose id differs from myId wins; with members 5, 7
        // and 9 and myId 5, the row shows member 9.
        if (!chatroom.isGroup()) {
            ChatRoomsResponse.GroupUsers groupUser = null;
            for (ChatRoomsResponse.GroupUsers user_compare : chatroom.getGroupUsers()) {
                if (user_compare.getUser_id() != myId) {
                    groupUser = user_compare;
                }
            }
            // With no member other than myId, binding ends here and the row stays as reset above.
            if (groupUser == null) return;
            ImageUtils.loadImage(holder.user_imageView, groupUser.getChatUserInfo().getSmallImageUrl());
            holder.userNameText.setText(groupUser.getChatUserInfo().getUsername());

            // Status 1 maps to online and 2 to away; every other value, including 0, keeps the
            // offline icon.
            int statusImgId = R.drawable.status_offline;
            switch (groupUser.getOnlineStatus()) {
                case 1: statusImgId = R.drawable.status_online; break;
                case 2: statusImgId = R.drawable.status_away; break;
            }
            holder.userStatusImageView.setImageResource(statusImgId);
        } else {
            holder.userNameText.setText(chatroom.getName());
        }

        // Only the first entry of getRoomMessage is read; with no messages the row keeps the black
        // background and empty text set above.
        if (chatroom.getRoomMessage().size() > 0) {
            String message = "";
            try {
                // The content is a JSON string whose "text" key is shown. If parsing fails or the
                // key is absent, binding returns and the row stays as reset above.
                JSONObject jsonObject = new JSONObject(chatroom.getRoomMessage().get(0).getMessageContent());
                message = jsonObject.getString("text");
                holder.messageText.setText(message);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The row turns red only when that message came from someone else and its delivery
            // status is not MESSAGE_DELIVERY_STATUS_READ; a message from myId is never marked
            // unread.
            boolean isUnread = chatroom.getRoomMessage().get(0).getFromUserId() != myId && chatroom.getRoomMessage().get(0).getDeliveryStatus() != BoneConstants.MESSAGE_DELIVERY_STATUS_READ;
            if (isUnread) {
                holder.itemLayout.setBackgroundColor(Color.RED);
            } else {
                holder.itemLayout.setBackgroundColor(Color.BLACK);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the eight row views that ButterKnife.bind fills in the constructor through the
     * matching view binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_item_layout) LinearLayout itemLayout;
        @BindView(R.id.chat_user_imageView) CircleImageView user_imageView;
        @BindView(R.id.chat_user_status_img) ImageView userStatusImageView;
        @BindView(R.id.chat_user_name) TextView userNameText;
        @BindView(R.id.chat_message_text) TextView messageText;
        @BindView(R.id.swipe_layout) SwipeRevealLayout swipeLayout;
        @BindView(R.id.chat_item_delete) TextView deleteText;
        @BindView(R.id.chat_front_item) LinearLayout frontItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

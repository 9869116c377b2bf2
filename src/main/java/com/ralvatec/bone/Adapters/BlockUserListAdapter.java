/*
 * Shows blocked users, one row each. A row has the photo, name with age, weight and height in the
 * preferred units, body type, rating, a can-host label and an unblock button. Unblocking calls the
 * API with the current user's token behind a spinner. On success the socket manager is told, the
 * entry is removed, all rows are redrawn and a local BROADCAST_BLOCKED_USER broadcast is sent. A
 * failed response shows the server's message as a toast, and a network failure shows a connection
 * message. setList swaps the list without refreshing the view.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.BlockListResponse;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUserListAdapter extends  RecyclerView.Adapter<BlockUserListAdapter.MyViewHolder> {
    /**
     * The adapter uses the caller's list object as given; unblocking removes entries from that
     * same object.
     */
    protected List<BlockListResponse.BlockUser> list;
    private Context mContext;

    public void setList(List<BlockListResponse.BlockUser> list) {
        this.list = list;
    }

    public BlockUserListAdapter(Context mContext, List<BlockListResponse.BlockUser> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.block_user_image)
        CircleImageView userImage;
        @BindView(R.id.block_name)
        TextView userName;
        @BindView(R.id.block_weight)
        TextView weight;
        @BindView(R.id.block_height)
        TextView height;
        @BindView(R.id.block_bodytype)
        TextView bodyType;
        @BindView(R.id.block_can_host)
        TextView canHost;
        @BindView(R.id.unblock_btn)
        Button unblockButton;
        @BindView(R.id.block_user_rating_bar)
        ScaleRatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public BlockUserListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blocking_item, parent, false);

        return new BlockUserListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BlockUserListAdapter.MyViewHolder holder, final int position) {
        // toUser is the blocked person shown in the row.
        final User user = list.get(position).toUser;

        ImageUtils.loadImage(holder.userImage, user.getSmallImageUrl());

        // Name and age are joined with a comma and a space.
        holder.userName.setText(user.getUsername() + ", " + user.getAge());
        // Weight and height are turned into Double and formatted by the preferred-unit helper,
        // using the constants that tell it which unit to apply.
        holder.weight.setText(Utils.getInstance().displayPreferredMetricSystem(mContext,BoneConstants.UNIT_WEIGHT, Double.valueOf(user.getWeight())));
        holder.height.setText(Utils.getInstance().displayPreferredMetricSystem(mContext,BoneConstants.UNIT_HEIGHT, Double.valueOf(user.getHeight())));
        holder.bodyType.setText(user.getBodyType().getName());
        holder.ratingBar.setRating(user.getRating());
        // INVISIBLE rather than GONE keeps the label's space, so rows with and without it keep the
        // same layout.
        if (user.isHasPlace())
            holder.canHost.setVisibility(View.VISIBLE);
        else
            holder.canHost.setVisibility(View.INVISIBLE);

        holder.unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap has its own spinner, and its reply acts on the row tapped wherever the
                // rows have moved since.
                KProgressHUD hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                hud.show();
                // The entry is read from the list when the button is tapped, using the position
                // captured when the row was bound.
                BlockListResponse.BlockUser blocked = list.get(position);
                // A new API object is built on each tap.
                API_Interface onoApi = APIBuilder.Builder().create(API_Interface.class);
                // The current user's id and token identify who is unblocking.
                User currentUser = Utils.getInstance().getCurrentUser();
                onoApi.unblockUser(currentUser.getId(), blocked.toUser.getId(), currentUser.getToken()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hud.dismiss();
                        if (response.isSuccessful()) {
                            // The socket manager is told about the unblock with the user's id and
                            // an empty list, before the row is removed here.
                            SocketIOManager.getInstance(mContext.getApplicationContext()).emitUpdateUnavailableIdsList("unblock", blocked.toUser.getId(), new ArrayList<>());
                            // remove(Object) drops the first equal entry and does nothing if it is
                            // already gone. notifyDataSetChanged then rebinds every row, so each
                            // button picks up its new position.
                            list.remove(blocked);
                            notifyDataSetChanged();
                            Intent intent = new Intent(BoneConstants.BROADCAST_BLOCKED_USER);
                            // The broadcast has no extras; receivers learn only that a block state
                            // changed.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        } else {
                            // A failed response is parsed as a JSON ErrorResponse, and its message
                            // is shown as a toast; a body that can't be read or parsed shows the
                            // connection message.
                            ResponseBody errorBody = response.errorBody();
                            try{
                                // string() reads the error body once. A null body raises a
                                // NullPointerException, which the RuntimeException branch below
                                // catches.
                                String error = errorBody.string();
                                GsonBuilder builder = new GsonBuilder();
                                Gson mGson = builder.create();
                                // A body that is not valid JSON throws JsonSyntaxException, and an
                                // empty body gives a null err. Both end in the catch below.
                                ErrorResponse err = mGson.fromJson(error, ErrorResponse.class);
                                Utils.getInstance().showToast(mContext, err.getMessage());

                            }catch(IOException | RuntimeException e){
                                e.printStackTrace();
                                Utils.getInstance().showToast(mContext, "Please check your internet connection");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Covers transport failures where no HTTP response came back. The spinner
                        // is closed the same way as in onResponse.
                        hud.dismiss();
                        Utils.getInstance().showToast(mContext, "Please check your internet connection");
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the current list, so it drops by one after each successful unblock.
        return list.size();
    }
}

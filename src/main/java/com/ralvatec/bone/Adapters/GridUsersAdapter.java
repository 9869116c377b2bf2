/*
 * Feeds a grid of user cells, each a square a third of the screen wide, showing the user's small
 * picture, role badge, distance and online status. getView reuses a passed-in view when there is
 * one and resets every part of it for the user at that position.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatec.bone.Custom.CircularTextView;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;

import java.util.List;

public class GridUsersAdapter extends BaseAdapter  {

    private List<User> list;
    private Context mContext;

    public GridUsersAdapter(Context context, List<User> list) {
        this.list = list;
        mContext = context;
    }

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * No item or id is returned; callers look users up through getList by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Resources resources = mContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        int swidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.grid_item, null);
        }

        // Cell size comes from the system display width: 900 pixels gives 300 by 300 cells.
        view.setLayoutParams(new ViewGroup.LayoutParams(swidth / 3, swidth / 3));
        ImageView userImageView = view.findViewById(R.id.grid_user_image_view);
        ImageView userOnlineStatus = view.findViewById(R.id.grid_user_online_status);
        TextView distance = view.findViewById(R.id.grid_user_distance);
        CircularTextView badge = view.findViewById(R.id.grid_user_role_abbr);
        badge.setSolidColor("#ffffff");

        User item = list.get(i);
        ImageUtils.loadImage(userImageView, item.getSmallImageUrl());
        // The badge shows the role's abbreviated name and is hidden when that name is empty, so a
        // reused cell never shows another user's badge.
        if (item.getRole().getAbbreviatedName().length() > 0) {
            badge.setText(item.getRole().getAbbreviatedName());
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }

        // Distance text is cleared unless the user allows it and is not the current user; in that
        // case the value is formatted by displayPreferredMetricSystem with UNIT_DISTANCE.
        String strDis = "";
        if (item.isShowDistance() && item.getId() != Utils.getInstance().getCurrentUser().getId()) {
            strDis =  Utils.getInstance().displayPreferredMetricSystem(mContext, BoneConstants.UNIT_DISTANCE, item.getDistance());
        }
        distance.setText(strDis);

        // Statuses 0, 1 and 2 map to offline, online and away; any other value stays offline.
        int statusId = R.drawable.status_offline;

        switch (item.getOnlineStatus()) {
            case 0: statusId = R.drawable.status_offline; break;
            case 1: statusId = R.drawable.status_online; break;
            case 2: statusId = R.drawable.status_away; break;

        }
        userOnlineStatus.setImageResource(statusId);
        return view;
    }
}

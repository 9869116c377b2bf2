/*
 * Connects the row views of a GroupDetailsAdapter holder to its fields and clears them again,
 * through ButterKnife's Unbinder interface. The constructor finds each view in the row by id and
 * stores it in the matching holder field. unbind nulls those fields and the stored holder, so a
 * second call is refused.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupDetailsAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private GroupDetailsAdapter.MyViewHolder target;

    @UiThread
    public GroupDetailsAdapter$MyViewHolder_ViewBinding(GroupDetailsAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the row or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.user_image = Utils.findRequiredViewAsType(source, R.id.group_user_image, "field 'user_image'", CircleImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.group_user_name, "field 'user_name'", TextView.class);
        target.weight = Utils.findRequiredViewAsType(source, R.id.group_user_weight, "field 'weight'", TextView.class);
        target.height = Utils.findRequiredViewAsType(source, R.id.group_user_height, "field 'height'", TextView.class);
        target.bodyType = Utils.findRequiredViewAsType(source, R.id.group_user_bodytype, "field 'bodyType'", TextView.class);
        target.canHost = Utils.findRequiredViewAsType(source, R.id.group_can_host, "field 'canHost'", TextView.class);
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.group_user_delete_btn, "field 'deleteButton'", Button.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.group_user_rating_bar, "field 'ratingBar'", ScaleRatingBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupDetailsAdapter.MyViewHolder target = this.target;
        // Reading target and then nulling it makes unbind single-use: a repeated call finds null
        // and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_image = null;
        target.user_name = null;
        target.weight = null;
        target.height = null;
        target.bodyType = null;
        target.canHost = null;
        target.deleteButton = null;
        target.ratingBar = null;
    }
}

/*
 * Binds the profile image and name text of a SearchUsersAdapter row to its holder, and releases
 * them through ButterKnife's Unbinder interface. The constructor finds both views by id and throws
 * if either is missing or of another type. unbind nulls them and the stored holder, and refuses a
 * second call.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUsersAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SearchUsersAdapter.MyViewHolder target;

    @UiThread
    public SearchUsersAdapter$MyViewHolder_ViewBinding(SearchUsersAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.user_imageView = Utils.findRequiredViewAsType(source, R.id.search_user_imageView, "field 'user_imageView'", CircleImageView.class);
        target.userNameText = Utils.findRequiredViewAsType(source, R.id.search_user_name, "field 'userNameText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchUsersAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_imageView = null;
        target.userNameText = null;
    }
}

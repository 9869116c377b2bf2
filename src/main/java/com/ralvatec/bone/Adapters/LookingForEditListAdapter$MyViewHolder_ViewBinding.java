/*
 * Binds the name text and check image of a LookingForEditListAdapter row to its holder, and
 * releases them through ButterKnife's Unbinder interface. The constructor finds both views by id
 * and throws if either is missing or of another type. unbind nulls them and the stored holder, and
 * throws on a second call.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class LookingForEditListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private LookingForEditListAdapter.MyViewHolder target;

    @UiThread
    public LookingForEditListAdapter$MyViewHolder_ViewBinding(LookingForEditListAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.lookingForName = Utils.findRequiredViewAsType(source, R.id.lookingfor_name_text, "field 'lookingForName'", TextView.class);
        target.checkImage = Utils.findRequiredViewAsType(source, R.id.lookingfor_check_image, "field 'checkImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LookingForEditListAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lookingForName = null;
        target.checkImage = null;
    }
}

/*
 * Lets the user edit one FilterSettings object and returns it when Back is pressed. The settings
 * may arrive as a serializable "filterSettings" extra and live in a single field. Every click
 * handler changes that field, then calls setData to redraw the rows from it. Age and height ranges
 * come from a two-picker dialog, and role, body type and sexual status from list dialogs built
 * from Utils' modifiables. HIV status comes from a single-choice dialog, and tribes and
 * looking-fors from child activities whose results arrive in onActivityResult.
 */
package com.ralvatec.bone.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvatec.bone.Models.BodyType;
import com.ralvatec.bone.Models.FilterSettings;
import com.ralvatec.bone.Models.Role;
import com.ralvatec.bone.Models.SexualStatus;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

import java.util.ArrayList;

public class FilterActivity extends AppCompatActivity {

    @BindView(R.id.filter_switch_image)
    ImageView filterSwitchImage;

    @BindView(R.id.filter_switch_text)
    TextView filterSwitchText;

    /**
     * Only setData writes these views. The click handlers change filterSettings and never touch
     * them directly.
     */
    @BindView(R.id.filter_place_text) TextView placeText;
    @BindView(R.id.filter_place_image) ImageView placeImage;
    @BindView(R.id.filter_age_text) TextView ageText;
    @BindView(R.id.filter_height_text) TextView heightText;
    @BindView(R.id.filter_role_text) TextView roleText;
    @BindView(R.id.filter_body_type_text) TextView bodyTypeText;
    @BindView(R.id.filter_sexual_status_text) TextView sexualStatusText;
    @BindView(R.id.topView) View topView;
    @BindView(R.id.bottomView) View bottomView;
    @BindView(R.id.filter_switch_layout) LinearLayout filter_switch_layout;
    @BindView(R.id.filter_hiv_status_text)TextView filter_hiv_status_text;


    /**
     * Holds every edit made on this screen. It starts as defaults so the screen works without an
     * extra, and resetButtonClick swaps in a fresh one the same way.
     */
    private FilterSettings filterSettings = new FilterSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        // Only a non-null extra replaces the defaults. The cast requires that the object under
        // "filterSettings" is a FilterSettings.
        if (getIntent().getSerializableExtra("filterSettings") != null) {
            filterSettings = (FilterSettings) getIntent().getSerializableExtra("filterSettings");
        }
        setData();
    }

    /**
     * Redraws every row from filterSettings, so a handler only has to change the field and call
     * this. Each call writes every row, and rows without a value get empty text, so nothing from
     * an earlier state stays on screen.
     */
    private void setData() {
        filterSwitchText.setText(filterSettings
                .isFilterOn() ? "ON" : "OFF");
        // ON is drawn in colorRed and OFF in white, and the place row below uses the same scheme.
        filterSwitchText.setTextColor(filterSettings
                .isFilterOn() ?
                getResources()
                        .getColor(R.color.colorRed) : Color.WHITE);
        filterSwitchImage.setImageResource(filterSettings
                .isFilterOn() ?
                R.drawable.boneoncb : R.drawable.boneoffcb);

        // topView and bottomView are shown only while the filter is on. Otherwise they are GONE
        // and take no space in the layout.
        topView.setVisibility(filterSettings.isFilterOn() ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(filterSettings.isFilterOn() ? View.VISIBLE : View.GONE);

        placeText.setText(filterSettings
                .isHasPlace() ? "ON" : "OFF");
        placeText.setTextColor(filterSettings
                .isHasPlace() ?
                getResources()
                        .getColor(R.color.colorRed) : Color.WHITE);
        placeImage.setImageResource(filterSettings
                .isHasPlace() ?
                R.drawable.boneoncb : R.drawable.boneoffcb);

        // The switch row is light_black when the filter is on and plain black when it is off.
        filter_switch_layout.setBackgroundColor(ContextCompat.getColor(this,filterSettings.isFilterOn()?R.color.light_black:android.R.color.black));

        // A range is shown only if both ends are above 0. For example, min 25 and max 40 give "25
        // - 40". A 0 at either end clears the text.
        if (filterSettings.getAgeMin() > 0 && filterSettings.getAgeMax() > 0)
        {
            String ageTitle = String.valueOf(filterSettings.getAgeMin()) + " - " + String.valueOf(filterSettings.getAgeMax());
            ageText.setText(ageTitle);
        }
        else ageText.setText("");

        if (filterSettings.getHeightMin() > 0 && filterSettings.getHeightMax() > 0)
        {
            String heightTitle = String.valueOf(filterSettings.getHeightMin()) + " - " + String.valueOf(filterSettings.getHeightMax());
            heightText.setText(heightTitle);
        }
        else heightText.setText("");

        // Role, body type and sexual status show the name of the chosen object, or nothing when
        // none is set.
        if (filterSettings.getRole() != null) roleText.setText(filterSettings.getRole().getName());
        else roleText.setText("");

        if (filterSettings.getBodyType() != null) bodyTypeText.setText(filterSettings.getBodyType().getName());
        else bodyTypeText.setText("");

        if (filterSettings.getSexualStatus() != null) sexualStatusText.setText(filterSettings.getSexualStatus().getName());
        else sexualStatusText.setText("");

        // The stored id is a 1-based number held as a string. Subtracting 1 gives the index in
        // hiv_status_filter, so "2" shows the array's second entry.
        if(filterSettings.getHivStatusId()!=null) filter_hiv_status_text.setText(getResources().getStringArray(R.array.hiv_status_filter)[Integer.valueOf(filterSettings.getHivStatusId())-1]);
        else filter_hiv_status_text.setText("");

    }

    @OnClick(R.id.filter_reset_button)
    public void resetButtonClick() {
        // A fresh FilterSettings replaces every setting at once, tribes and looking-fors included.
        filterSettings = new FilterSettings();
        setData();
    }

    @OnClick(R.id.filter_switch_layout)
    public void filterSwitchClick() {
        // Flips only the on flag. Ranges, choices and lists stay stored while it is off.
        filterSettings.setFilterOn(!filterSettings.isFilterOn());
        setData();
    }

    @OnClick(R.id.filter_place_layout)
    public void filterPlaceClick() {
        // The place flag toggles on its own and does not depend on the main switch.
        filterSettings.setHasPlace(!filterSettings.isHasPlace());
        setData();
    }

    /**
     * Opens a dialog with two pickers for minimum and maximum age, both limited to 18 through 120.
     * Each picker starts at the saved value, or at 18 when the saved value is 0.
     */
    @OnClick(R.id.filter_age_layout)
    public void ageClick() {

        final Dialog dialog = new Dialog(FilterActivity.this);
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.range_picker_dialog);

        Button done = dialog.findViewById(R.id.range_picker_done);
        Button cancel = dialog.findViewById(R.id.range_picker_cancel);
        final NumberPicker minPicker = dialog.findViewById(R.id.range_min_picker);
        final NumberPicker maxPicker = dialog.findViewById(R.id.range_max_picker);
        minPicker.setMaxValue(120);
        minPicker.setMinValue(18);
        // With wrapping off, scrolling stops at 18 and 120 instead of jumping from one end to the
        // other.
        minPicker.setWrapSelectorWheel(false);
        // A saved 0 means unset, so the picker starts at its minimum.
        if (filterSettings.getAgeMin() > 0) minPicker.setValue(filterSettings.getAgeMin());
        else minPicker.setValue(minPicker.getMinValue());
        maxPicker.setMaxValue(120);
        maxPicker.setMinValue(18);
        maxPicker.setWrapSelectorWheel(false);
        if (filterSettings.getAgeMax() > 0) maxPicker.setValue(filterSettings.getAgeMax());
        else maxPicker.setValue(maxPicker.getMinValue());

        // Done stores both values as picked, redraws, then closes. Cancel only closes, so
        // filterSettings keeps its old range.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSettings.setAgeMin(minPicker.getValue());
                filterSettings.setAgeMax(maxPicker.getValue());
                setData();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window's current attributes are copied first, so only width and height change.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        // stretch the dialog to the full screen width
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        dialog.show();

    }

    /**
     * Same dialog as ageClick, but over 100 through 250. With no saved height, both pickers start
     * at 100.
     */
    @OnClick(R.id.filter_height_layout)
    public void heightClick() {
        final Dialog dialog = new Dialog(FilterActivity.this);
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.range_picker_dialog);

        Button done = dialog.findViewById(R.id.range_picker_done);
        Button cancel = dialog.findViewById(R.id.range_picker_cancel);
        final NumberPicker minPicker = dialog.findViewById(R.id.range_min_picker);
        final NumberPicker maxPicker = dialog.findViewById(R.id.range_max_picker);
        minPicker.setMaxValue(250);
        minPicker.setMinValue(100);
        minPicker.setWrapSelectorWheel(false);
        if (filterSettings.getHeightMin() > 0) minPicker.setValue(filterSettings.getHeightMin());
        else minPicker.setValue(minPicker.getMinValue());
        maxPicker.setMaxValue(250);
        maxPicker.setMinValue(100);
        maxPicker.setWrapSelectorWheel(false);
        if (filterSettings.getHeightMax() > 0) maxPicker.setValue(filterSettings.getHeightMax());
        else maxPicker.setValue(maxPicker.getMinValue());

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSettings.setHeightMin(minPicker.getValue());
                filterSettings.setHeightMax(maxPicker.getValue());
                setData();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        // stretch the dialog to the full screen width
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        dialog.show();
    }

    /**
     * Lists the role names in the order the modifiables return them. Tapping row which stores
     * roles.get(which), so the name array and the role list must stay in the same order. For
     * example, the first row selects the first role.
     */
    @OnClick(R.id.filter_role_layout)
    public void roleClick() {

        ArrayList<Role> roles = Utils.getInstance().getModifiables(FilterActivity.this).getRoles();
        ArrayList<String> roleNameList = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            roleNameList.add(roles.get(i).getName());
        }

        String[] roleNames = roleNameList.toArray(new String[roleNameList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);
        builder.setTitle("Role")
                .setItems(roleNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        filterSettings.setRole(roles.get(which));
                        setData();
                    }
                })
                .create();
        builder.show();
    }

    /**
     * Same list-dialog pattern as roleClick, over the body types from the modifiables.
     */
    @OnClick(R.id.filter_bodytype_layout)
    public void bodyTypeClick() {

        ArrayList<BodyType> bodyTypes = Utils.getInstance().getModifiables(FilterActivity.this).getBodyTypes();
        ArrayList<String> bodyTypeNameList = new ArrayList<>();
        for (int i = 0; i < bodyTypes.size(); i++) {
            bodyTypeNameList.add(bodyTypes.get(i).getName());
        }

        String[] bodyTypeNames = bodyTypeNameList.toArray(new String[bodyTypeNameList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);
        builder.setTitle("Body Type")
                .setItems(bodyTypeNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        filterSettings.setBodyType(bodyTypes.get(which));
                        setData();
                    }
                })
                .create();
        builder.show();
    }

    /**
     * Same pattern again, over the sexual statuses from the modifiables.
     */
    @OnClick(R.id.filter_sexualstatus_layout)
    public void sexualStatusClick() {
        ArrayList<SexualStatus> sexualStatuses = Utils.getInstance().getModifiables(FilterActivity.this).getSexualStatuses();
        ArrayList<String> sexualStatusNameList = new ArrayList<>();
        for (int i = 0; i < sexualStatuses.size(); i++) {
            sexualStatusNameList.add(sexualStatuses.get(i).getName());
        }

        String[] sexualStatusNames = sexualStatusNameList.toArray(new String[sexualStatusNameList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);
        builder.setTitle("Sexual Status")
                .setItems(sexualStatusNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        filterSettings.setSexualStatus(sexualStatuses.get(which));
                        setData();
                    }
                })
                .create();
        builder.show();
    }

    /**
     * Sends the current tribes to EditTribeActivity under "tribes". The edited list comes back in
     * onActivityResult under the same request code.
     */
    @OnClick(R.id.filter_tribes_layout)
    public void tribeClick() {

        Intent intent = new Intent(FilterActivity.this, EditTribeActivity.class);
        intent.putParcelableArrayListExtra("tribes", filterSettings.getTribes());
        startActivityForResult(intent, BoneConstants.EDIT_TRIBES_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Sends the current looking-fors to EditLookingForActivity under "lookingFors". The edited
     * list also returns through onActivityResult.
     */
    @OnClick(R.id.filter_lookingfor_layout)
    public void lookingforClick() {
        Intent intent = new Intent(FilterActivity.this, EditLookingForActivity.class);
        intent.putParcelableArrayListExtra("lookingFors", filterSettings.getLookingFors());
        startActivityForResult(intent, BoneConstants.EDIT_LOOKINGFOR_ACTIVITY_REQUEST_CODE);
    }

    @OnClick(R.id.filter_hiv_layout)
    public void showHivStatus(){
        // The saved id is 1-based. With none saved the preselected index is -1, so no item starts
        // checked. Tapping item i stores i+1, e.g. the first item stores "1".
        hivStatusId = filterSettings.getHivStatusId() != null ? Integer.valueOf(filterSettings.getHivStatusId()) : 0;
        new MaterialDialog.Builder(FilterActivity.this)
                .items(getResources().getStringArray(R.array.hiv_status_filter))
                .itemsCallbackSingleChoice(hivStatusId-1,(dialog, view, i, text) -> {
                    hivStatusId = (i+1);
                    filterSettings.setHivStatusId(hivStatusId+"");
                    setData();
                    return false;
                })
                .show();
    }

    /**
     * The 1-based index of the saved HIV status; 0 means none.
     */
    private int hivStatusId = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK keeps the lists as they were. A returned list replaces the
        // stored one whole.
        switch (requestCode) {
            // The request code shows which child activity answered. Codes not listed here are
            // ignored.
            case BoneConstants.EDIT_TRIBES_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    filterSettings.setTribes(data.getParcelableArrayListExtra("result"));
                }
                break;
            case BoneConstants.EDIT_LOOKINGFOR_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    filterSettings.setLookingFors(data.getParcelableArrayListExtra("result"));
                }
                break;
        }
    }

    /**
     * Back returns RESULT_OK with the current filterSettings under "filterSettings", the same key
     * onCreate reads. The caller can therefore pass the result straight back in next time.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("filterSettings", filterSettings);
        setResult(RESULT_OK, intent);
        finish();
    }

}

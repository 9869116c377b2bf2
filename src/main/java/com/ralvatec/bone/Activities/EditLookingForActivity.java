/*
 * Builds a vertical list of every looking-for option from Utils' Modifiables and hands the adapter
 * the current choice to start from. On back, it returns whatever the adapter reports as selected.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Adapters.LookingForEditListAdapter;
import com.ralvatec.bone.Models.LookingFor;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

import java.util.ArrayList;

/**
 * Picks looking-for options from the Modifiables. The "lookingFors" extra (null = none) is the current choice;
 * back returns RESULT_OK with the chosen list under "result".
 */
public class EditLookingForActivity extends AppCompatActivity {

    @BindView(R.id.editLookingForRecyclerView)
    RecyclerView lookingForRecyclerView;

    private LookingForEditListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_looking_for);
        ButterKnife.bind(this);

        ArrayList<LookingFor> selected = getIntent().getParcelableArrayListExtra("lookingFors");
        // An empty list replaces a missing extra, so the adapter never receives null.
        if (selected == null) selected = new ArrayList<>();
        adapter = new LookingForEditListAdapter(this, Utils.getInstance().getModifiables(this).getLookingFors(), selected);
        lookingForRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lookingForRecyclerView.setAdapter(adapter);
    }

    /**
     * Back always ends with RESULT_OK and never calls super, so leaving this way saves the choice;
     * no path here cancels.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // getSelectedItems must return an ArrayList of Parcelables for this extra.
        intent.putParcelableArrayListExtra("result", adapter.getSelectedItems());
        setResult(RESULT_OK, intent);
        finish();
    }
}

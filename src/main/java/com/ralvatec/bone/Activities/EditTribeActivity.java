/*
 * Lets the user choose tribes from the full list in the saved Modifiables and hands the choice
 * back on back press. onCreate seeds the adapter with the passed list, and onBackPressed reads the
 * adapter's selection, so the adapter carries the only state between them.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Adapters.TribeEditListAdapter;
import com.ralvatec.bone.Models.Tribe;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

import java.util.ArrayList;

/**
 * Picks tribes from the Modifiables. The "tribes" extra (null = none) is the current choice;
 * back returns RESULT_OK with the chosen list under "result".
 */
public class EditTribeActivity extends AppCompatActivity {

    @BindView(R.id.editTribeRecyclerView)
    RecyclerView tribeRecyclerView;

    private TribeEditListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tribe);
        ButterKnife.bind(this);

        ArrayList<Tribe> selected = getIntent().getParcelableArrayListExtra("tribes");
        // A missing extra becomes an empty list, so the adapter always receives a non-null
        // selection.
        if (selected == null) selected = new ArrayList<>();
        adapter = new TribeEditListAdapter(this, Utils.getInstance().getModifiables(this).getTribes(), selected);
        tribeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tribeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back is the way out handled here, and it always reports RESULT_OK with the adapter's
        // current selection; finish replaces the default back behaviour.
        intent.putParcelableArrayListExtra("result", adapter.getSelectedItems());
        setResult(RESULT_OK, intent);
        finish();
    }
}

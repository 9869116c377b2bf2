/*
 * Lets the user pick members for a new group and name it, then hands the member ids and the name
 * back to the calling activity as its result. Members come from a grid of new users loaded once in
 * onCreate and from a search list refilled as the query text changes; both paths go through
 * addUserToGroup, which keeps groupUsers and the tag chips in step. The search panel starts hidden
 * and is shown by the add button. confirmClick appends the signed-in user, builds the id array and
 * finishes with RESULT_OK.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.SearchUserResponse;
import com.ralvatec.bone.Adapters.NewGuysAdapter;
import com.ralvatec.bone.Adapters.SearchUsersAdapter;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewGroupActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

   @BindView(R.id.search_layout)
   FrameLayout searchLayout;
   @BindView(R.id.new_guys_grid)
   GridView newGuysGrid;
   @BindView(R.id.viewall_new_guys_link)
   TextView viewAllNewGuysLink;
   @BindView(R.id.searchByNameView)
   SearchView searchView;
   @BindView(R.id.search_recyclerView)
   RecyclerView search_recyclerView;
   @BindView(R.id.tagContainer)
   TagContainerLayout tagContainerLayout;
   @BindView(R.id.new_group_name_text)
   TextView newGroupText;
   @BindView(R.id.new_group_confirm)
   Button confirmButton;

   /**
    * Whether the new-users grid shows every user or just the first five; flipped by
    * viewAllNewGuysClick.
    */
   private Boolean isExpanedNewGuys = false;

   private NewGuysAdapter newGuysAdapter;
   /**
    * getNewGuys replaces this reference with the server's list, so the adapter starts on this
    * empty list and later contents reach it through setList.
    */
   private ArrayList<User> mNewGuys = new ArrayList<>();
   private ArrayList<User> mSearchUsers = new ArrayList<>();
   /**
    * Kept parallel to the tags in tagContainerLayout: index i in both refers to the same user,
    * because additions append to both and a cross click removes the same index from both.
    */
   private ArrayList<User> groupUsers = new ArrayList<>();
   private SearchUsersAdapter searchUsersAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_new_group);
      ButterKnife.bind(this);
      searchLayout.setVisibility(View.GONE);

      // The search and close icons inside the SearchView are found by their ids and tinted dark
      // grey; the query text gets a 12 dp light font.
      ImageView searchIcon = searchView.findViewById(R.id.search_button);
      searchIcon.setColorFilter(Color.parseColor("#FF333333"), PorterDuff.Mode.SRC_ATOP);
      ImageView cancelIcon = searchView.findViewById(R.id.search_close_btn);
      cancelIcon.setColorFilter(Color.parseColor("#FF333333"), PorterDuff.Mode.SRC_ATOP);

      TextView textView = searchView.findViewById(R.id.search_src_text);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      Typeface lightFont = ResourcesCompat.getFont(this, R.font.aller_std_lt);
      textView.setTypeface(lightFont);
      searchView.setOnQueryTextListener(this);
      // Tapping anywhere on the SearchView expands it instead of only its icon.
      searchView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            searchView.setIconified(false);
         }
      });

      // This listener replaces the close button's own click handling, so the query is cleared and
      // the view collapsed here.
      cancelIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
         }
      });

      newGuysAdapter = new NewGuysAdapter(this, mNewGuys);
      newGuysGrid.setAdapter(newGuysAdapter);
      newGuysGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter shows a prefix of mNewGuys (first five or all), so the clicked position
            // maps straight into that list.
            User item = mNewGuys.get(position);
            addUserToGroup(item);
         }
      });

      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      search_recyclerView.setLayoutManager(layoutManager);
      search_recyclerView.setItemAnimator(new DefaultItemAnimator());
      // The search adapter reports a position in mSearchUsers, which is turned into the user to
      // add.
      searchUsersAdapter = new SearchUsersAdapter(this, mSearchUsers, position -> addUserToGroup(mSearchUsers.get(position)));
      search_recyclerView.setAdapter(searchUsersAdapter);
      // Stays hidden until a search returns at least one user.
      search_recyclerView.setVisibility(View.INVISIBLE);

      tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
         @Override
         public void onTagClick(int position, String text) {

         }

         @Override
         public void onTagLongClick(int position, String text) {

         }

         @Override
         public void onTagCrossClick(int position) {
            // Same index in both structures, since every addition appended to both.
            groupUsers.remove(position);
            tagContainerLayout.removeTag(position);
         }
      });
      getNewGuys();
   }

   private void addUserToGroup(User newUser) {
      // Duplicates are found by id with a linear scan; a user already present only produces a
      // toast and nothing is added.
      for (int i=0; i<groupUsers.size(); i++) {
         if (newUser.getId() == groupUsers.get(i).getId()) {
            Utils.getInstance().showToast(this, "User already in group!");
            return;
         }
      }
      // The tag shows the username and lands at the same index as the user in groupUsers.
      tagContainerLayout.addTag(newUser.getUsername());
      groupUsers.add(newUser);
      Utils.getInstance().showToast(this, "User added to group");
   }

   @OnClick(R.id.add_users_btn)
   public void addButtonClick() {
      searchView.setQuery("",false);
      searchView.setIconified(true);
      // An expanded new-users grid is collapsed before the search panel is shown.
      if (isExpanedNewGuys) viewAllNewGuysClick();
      searchLayout.setVisibility(View.VISIBLE);
   }

   @OnClick(R.id.search_cancel_button)
   public void searchCancelButtonClick() { searchLayout.setVisibility(View.GONE); }

   @OnClick(R.id.new_group_confirm)
   public void confirmClick() {
      User authUser = Utils.getInstance().getCurrentUser();
      // The button is disabled while the result is built and re-enabled at the end of either
      // branch.
      confirmButton.setClickable(false);
      // The name only has to be non-empty; it is not trimmed, so spaces alone pass.
      if (newGroupText.getText().toString().length() > 0) {
         // The signed-in user becomes a member and comes last in ids: picked users 7 and 9 with
         // signed-in user 3 give {"7", "9", "3"}.
         groupUsers.add(authUser);
         String[] ids = new String[groupUsers.size()];
         for (int i = 0; i < groupUsers.size(); i++) {
            User user = groupUsers.get(i);
            ids[i] = String.valueOf(user.getId());
         }
         Intent intent = new Intent();
         intent.putExtra("ids", ids);
         intent.putExtra("name", newGroupText.getText().toString());
         setResult(RESULT_OK, intent);
         finish();

      } else {
         Utils.getInstance().showToast(this, "You must enter a group name");
      }
      confirmButton.setClickable(true);
   }

   @OnClick(R.id.viewall_new_guys_link)
   public void viewAllNewGuysClick() {
      isExpanedNewGuys = !isExpanedNewGuys;

      float scale = this.getResources().getDisplayMetrics().density;
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newGuysGrid.getLayoutParams();
      // Height of one grid row in dp, turned into pixels by the density scale; at density 2 the
      // collapsed grid is 130 px tall.
      int itemHeight = 65; // item height is 65
      int height = (int)(itemHeight * scale);

      if (isExpanedNewGuys) {
         viewAllNewGuysLink.setText("Collapse >");
         if (mNewGuys.size() > 5) {
            // Five users fit in a row and rows are counted as size/5 + 1 with integer division: 12
            // users give 3 rows, 195 dp, and 10 users also give 3 rows. The next lines cap it at
            // 250 dp, so 20 users (5 rows, 325 dp) show 250 dp.
            height = (int) ((mNewGuys.size()/5 + 1) * itemHeight * scale);
         }

         int maxheight = (int) (250 * scale);
         if (height > maxheight) height = maxheight;
         newGuysAdapter.setList(mNewGuys);
      } else {
         viewAllNewGuysLink.setText("View all >");
         if (mNewGuys.size() > 5) {
            // subList is a view onto the first five entries of mNewGuys, not a copy.
            newGuysAdapter.setList(mNewGuys.subList(0, 5));
         } else {
            newGuysAdapter.setList(mNewGuys);
         }
      }
      // When collapsing, height is still the one-row value computed above.
      params.height = height;
      newGuysGrid.setLayoutParams(params);
      newGuysAdapter.notifyDataSetChanged();

   }

   private void getNewGuys() {
      User authUser = Utils.getInstance().getCurrentUser();
      API_Interface apiService = APIBuilder.Builder().create(API_Interface.class);
      apiService.getNewGuys(authUser.getId(), authUser.getToken()).enqueue(new Callback<SearchUserResponse>() {
         @Override
         public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
            if (response.isSuccessful()) {
               SearchUserResponse searchResponse = response.body();
               // A null user list from the server becomes an empty list so the size checks below
               // work.
               mNewGuys = searchResponse.getData().users;
               if (mNewGuys == null) mNewGuys = new ArrayList<>();

               // The first display matches the collapsed state: at most five users.
               if (mNewGuys.size() > 5) {
                  newGuysAdapter.setList(mNewGuys.subList(0, 5));
               } else {
                  newGuysAdapter.setList(mNewGuys);
               }
               newGuysAdapter.notifyDataSetChanged();

            } else { // error case
               ResponseBody errorBody = response.errorBody();
               String json = null;
               try {
                  json = errorBody.string();
                  Gson gson = new GsonBuilder().create();
                  ErrorResponse mError = gson.fromJson(json, ErrorResponse.class);
                  Utils.getInstance().showToast(NewGroupActivity.this, mError.getMessage());
               } catch (IOException | RuntimeException e) {
                  e.printStackTrace();
               }
            }
         }

         @Override
         public void onFailure(Call<SearchUserResponse> call, Throwable t) {
            Utils.getInstance().showToast(NewGroupActivity.this, "Please check your internet connection");
         }
      });
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      // Returning false leaves submission to the SearchView's default handling; results are driven
      // by text changes only.
      return false;
   }

   @Override
   public boolean onQueryTextChange(String searchTerm) {
      // A blank or whitespace-only term empties and hides the results without a request.
      if (searchTerm.trim().equals("")) {
         mSearchUsers.clear();
         searchUsersAdapter.setList(mSearchUsers);
         searchUsersAdapter.notifyDataSetChanged();
         search_recyclerView.setVisibility(View.INVISIBLE);
         return true;
      }
      User authUser = Utils.getInstance().getCurrentUser();

      // Search keyword
      API_Interface apiService = APIBuilder.Builder().create(API_Interface.class);
      // Each text change sends its own search, passing 50 as the length and 0 as the following
      // argument.
      int length = 50;
      apiService.search(authUser.getId(), searchTerm, length, 0, authUser.getToken()).enqueue(new Callback<SearchUserResponse>() {
         @Override
         public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
            // An answer to an earlier term than the box now holds, or to a box cleared while the
            // request was in flight, is dropped.
            if (!searchTerm.equals(searchView.getQuery().toString())) return;
            // Results are cleared first, so an error response leaves the list empty and the branch
            // below hides it.
            mSearchUsers.clear();
            if (response.isSuccessful()) {
               SearchUserResponse searchResponse = response.body();
               mSearchUsers = searchResponse.getData().users;
            } else { // error case
               ResponseBody errorBody = response.errorBody();
               String json = null;
               try {
                  json = errorBody.string();
                  Gson gson = new GsonBuilder().create();
                  ErrorResponse mError = gson.fromJson(json, ErrorResponse.class);
                  Utils.getInstance().showToast(NewGroupActivity.this, mError.getMessage());
               } catch (IOException | RuntimeException e) {
                  e.printStackTrace();
               }
            }

            // The list is shown only when it holds users; otherwise it is emptied and hidden.
            if (mSearchUsers.size() > 0) {
               searchUsersAdapter.setList(mSearchUsers);
               searchUsersAdapter.notifyDataSetChanged();
               search_recyclerView.setVisibility(View.VISIBLE);
            } else {
               mSearchUsers.clear();
               searchUsersAdapter.setList(mSearchUsers);
               searchUsersAdapter.notifyDataSetChanged();
               search_recyclerView.setVisibility(View.INVISIBLE);
            }
         }

         @Override
         public void onFailure(Call<SearchUserResponse> call, Throwable t) {
            // A failed request leaves whatever results were shown before.
            Utils.getInstance().showToast(NewGroupActivity.this, "Please check your internet connection");
         }
      });
      // Returning true marks the text change as handled here.
      return true;
   }
}

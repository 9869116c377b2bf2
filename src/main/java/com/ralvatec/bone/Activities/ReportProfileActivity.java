/*
 * Lets the user report either another user's profile or a review by picking one of five reasons
 * and optionally writing a comment, then sends the report to the server. The intent's
 * isReportProfile flag sets the title and which endpoint is called, and the userId and reviewId
 * extras name what is reported. The reason handlers share selectedReason and the row colours
 * through deselectAll, so at most one row is highlighted at a time. The activity is its own
 * Retrofit callback, and both outcomes dismiss the progress HUD shown when the request starts.
 */
package com.ralvatec.bone.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.API_Response;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportProfileActivity extends AppCompatActivity implements Callback<API_Response> {

    @BindView(R.id.report_title_text) TextView titleText;
    @BindView(R.id.racist_text) TextView racistText;
    @BindView(R.id.racist_image) ImageView racistImage;
    @BindView(R.id.harassment_text) TextView harassmentText;
    @BindView(R.id.harassment_image) ImageView harassmentImage;
    @BindView(R.id.sexual_pictures_text) TextView sexualPicturesText;
    @BindView(R.id.sexual_pictures_image) ImageView sexualPicturesImage;
    @BindView(R.id.fraud_text) TextView fraudText;
    @BindView(R.id.fraud_image) ImageView fraudImage;
    @BindView(R.id.other_text) TextView otherText;
    @BindView(R.id.edit_report_text) EditText reportText;

    /**
     * Both ids default to 0 when the extra is absent. Only one is sent, chosen by isReportProfile.
     */
    private int user_id;
    private int review_id;
    /**
     * Label of the chosen reason, sent to the server as is. null means nothing is chosen, and
     * sending is blocked.
     */
    private String selectedReason;
    /**
     * Created anew on each send and dismissed by whichever callback runs.
     */
    private KProgressHUD hud;
    private boolean isReportProfile = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_profile);

        ButterKnife.bind(this);
        user_id = getIntent().getIntExtra("userId", 0);
        review_id = getIntent().getIntExtra("reviewId", 0);
        // When the extra is missing, the screen treats this as a profile report.
        isReportProfile = getIntent().getBooleanExtra("isReportProfile", true);
        if (isReportProfile) {
            titleText.setText("Report Profile");
        } else {
            titleText.setText("Report Review");
        }

        // Starts with every reason grey and none selected.
        deselectAll();
    }

    /**
     * Greys every reason text and icon and clears the selection. Each reason handler calls this
     * first, so choosing one reason undoes the previous highlight. The Other row has no icon, so
     * only its text is reset.
     */
    private void deselectAll() {
        racistText.setTextColor(Color.parseColor("#808080"));
        racistImage.setColorFilter(Color.parseColor("#CCCCCC"));
        harassmentText.setTextColor(Color.parseColor("#808080"));
        harassmentImage.setColorFilter(Color.parseColor("#CCCCCC"));
        sexualPicturesText.setTextColor(Color.parseColor("#808080"));
        sexualPicturesImage.setColorFilter(Color.parseColor("#CCCCCC"));
        fraudText.setTextColor(Color.parseColor("#808080"));
        fraudImage.setColorFilter(Color.parseColor("#CCCCCC"));
        otherText.setTextColor(Color.parseColor("#808080"));

        selectedReason = null;
    }

    /**
     * Highlights this row in colorRed and records its label. The next three handlers follow the
     * same pattern for their own rows.
     */
    @OnClick(R.id.racist_layout)
    public void racistClick() {
        deselectAll();
        racistText.setTextColor(getResources().getColor(R.color.colorRed));
        racistImage.setColorFilter(getResources().getColor(R.color.colorRed));
        selectedReason = "Racist";
    }

    @OnClick(R.id.harassment_layout)
    public void harassmentClick() {
        deselectAll();
        harassmentText.setTextColor(getResources().getColor(R.color.colorRed));
        harassmentImage.setColorFilter(getResources().getColor(R.color.colorRed));
        selectedReason = "Harassment";
    }

    @OnClick(R.id.sexual_pictures_layout)
    public void sexualPicturesClick() {
        deselectAll();
        sexualPicturesText.setTextColor(getResources().getColor(R.color.colorRed));
        sexualPicturesImage.setColorFilter(getResources().getColor(R.color.colorRed));
        selectedReason = "Sexual Pictures";
    }

    @OnClick(R.id.fraud_layout)
    public void fraudClick() {
        deselectAll();
        fraudText.setTextColor(getResources().getColor(R.color.colorRed));
        fraudImage.setColorFilter(getResources().getColor(R.color.colorRed));
        selectedReason = "Fraud";
    }

    /**
     * Other has no icon, so only its text turns red.
     */
    @OnClick(R.id.other_layout)
    public void otherClick() {
        deselectAll();
        otherText.setTextColor(getResources().getColor(R.color.colorRed));
        selectedReason = "Other";
    }

    /**
     * Checks the input, shows a spinner, then sends one of two report requests asynchronously. The
     * outcome arrives in onResponse or onFailure.
     */
    @OnClick(R.id.report_profile_btn)
    public void reportButtonClick() {
        if (selectedReason == null) {
            Utils.getInstance().showToast(ReportProfileActivity.this, "Please select a reason!");
            return;
        }
        // Trimmed, so a comment of only whitespace counts as empty. Example: "  " becomes "" with
        // length 0.
        String comment = reportText.getText().toString().trim();
        // A comment is required only for the "Other" reason
        if (selectedReason == "Other" && comment.length() < 1) {
            Utils.getInstance().showToast(ReportProfileActivity.this, "Please write a comment!");
            return;
        }

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        // The reporter's id and token come from the stored current user.
        User currentUser = Utils.getInstance().getCurrentUser();
        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        if (isReportProfile) {
            // The profile report passes the reporter id and the reported user id twice each, in
            // the order shown. review_id is not sent on this path.
            apii.reportProfile(currentUser.getId(), user_id, currentUser.getId(), user_id, selectedReason, comment, currentUser.getToken()).enqueue(this);
        } else {
            // Review reports send review_id in place of user_id.
            apii.reportReview(currentUser.getId(), review_id, selectedReason, comment, currentUser.getToken()).enqueue(this);
        }
    }

    /**
     * Runs for any HTTP reply, including error statuses. isSuccessful separates 2xx codes from the
     * rest.
     */
    @Override
    public void onResponse(Call<API_Response> call, Response<API_Response> response) {
        hud.dismiss();
        if(response.isSuccessful()){
            API_Response result= response.body();
            // Shows the server's own message, then closes the screen.
            Utils.getInstance().showToast(getApplicationContext(), result.getMessage());
            finish();
        } else {
            // The error body is parsed as ErrorResponse JSON. After its message is shown, the
            // screen closes just as on success. If reading the body fails, or it is no such JSON,
            // the screen stays open.
            ResponseBody errorBody = response.errorBody();
            Gson gson = new GsonBuilder().create();
            try {
                String errorStringResponse= errorBody.string();
                ErrorResponse errorResponse = gson.fromJson(errorStringResponse, ErrorResponse.class);
                Utils.getInstance().showToast(ReportProfileActivity.this, errorResponse.getMessage());
                finish();

            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when no HTTP reply arrives at all, for example with no connection. The screen stays
     * open, so the user can send again.
     */
    @Override
    public void onFailure(Call<API_Response> call, Throwable t) {
        hud.dismiss();
        Utils.getInstance().showToast(ReportProfileActivity.this, "Please check your internet connection");
    }
}

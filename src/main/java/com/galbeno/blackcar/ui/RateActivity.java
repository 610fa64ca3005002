/*
 * Collects a star rating and a text comment for one call and sends them with the call and user ids
 * the screen was started with. activityIntent packs the ids as extras, and onCreate reads them
 * back. The submit button sends the rating, closing the screen on success and keeping it open with
 * an error toast on failure.
 */
package com.galbeno.blackcar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

import retrofit.client.Response;

public class RateActivity extends ActionBarActivity implements View.OnClickListener {

  @InjectView(R.id.buttonSubmitFeedback)Button buttonSubmitFeedback;
  @InjectView(R.id.editTextFeedback) EditText editTextFeedback;
  @InjectView(R.id.ratingBar) RatingBar ratingBar;
  @Inject protected BootstrapService bootstrapService;
  /**
   * Id of the call being rated; -1 when the starting intent lacked the extra.
   */
  int callId;
  /**
   * Id of the user sending the rating; -1 when the extra is absent.
   */
  int userId;
  static final String CALL_ID = "CALL_ID";
  static final String USER_ID = "USER_ID";

  public static Intent activityIntent(Context context, int callId, int userId) {
    Intent intent = new Intent(context, RateActivity.class);
    intent.putExtra(CALL_ID, callId);
    intent.putExtra(USER_ID, userId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rate_dialog);
    Views.inject(this);
    Injector.inject(this);
    setTitle(R.string.please_rate);
    buttonSubmitFeedback.setOnClickListener(this);
    userId = getIntent().getIntExtra(USER_ID, -1);
    callId = getIntent().getIntExtra(CALL_ID, -1);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.buttonSubmitFeedback:
      new SafeAsyncTask<Response>() {

        @Override
        public Response call() throws Exception {
          // The cast drops the fractional part, so a rating of 3.5 stars is sent as 3.
          int rating = (int) ratingBar.getRating();
          String feedback = editTextFeedback.getText().toString();
          return bootstrapService.rateCall(userId, callId,
              rating, feedback);
        }

        @Override
        protected void onSuccess(Response response) throws Exception {
          super.onSuccess(response);
          Toast.makeText(RateActivity.this, R.string.thank_you, Toast.LENGTH_SHORT).show();
          // Closes the screen only after the server has accepted the rating.
          RateActivity.this.finish();
        }

        // On failure the screen stays open with its input kept, so the user can submit again.
        @Override
        protected void onException(Exception e) throws RuntimeException {
          super.onException(e);
          Toast.makeText(RateActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }.execute();
      break;

    default:
      break;
    }
  }
}

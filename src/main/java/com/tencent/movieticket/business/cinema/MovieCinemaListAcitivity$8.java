/*
 * Handles clicks on the activity's location control: when the set-text view is clicked and no
 * lookup is in progress, it puts the placeholder text back in the location label, starts a new
 * location lookup and reports an analytics event under the fixed key "1051".
 */
package com.tencent.movieticket.business.cinema;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.location.LBSManager;
import com.tendcloud.tenddata.TCAgent;

class MovieCinemaListAcitivity$8
  implements View.OnClickListener
{
  final MovieCinemaListAcitivity activity;

  MovieCinemaListAcitivity$8(MovieCinemaListAcitivity activity)
  {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    // Both tracing agents record every click before the id is checked, so clicks that are then
    // ignored are still reported.
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    // Only the case_set_text id reacts; any other view id goes to default and does nothing.
    switch (view.getId())
    {
    case R.id.case_set_text:
      // Restart the location lookup unless one is already running
      if (!LBSManager.getInstance().isLocating())
      {
        this.activity.locationText.setText(R.string.location_text);
        LBSManager.getInstance().startLocating(true);
        TCAgent.onEvent(this.activity, "1051");
      }
      break;
    default:
      break;
    }
  }
}

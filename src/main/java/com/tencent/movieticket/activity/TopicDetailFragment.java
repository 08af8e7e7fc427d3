/*
 * Shows a list of topics, with a loading view over it while data is fetched. onCreate builds the
 * data manager from the host activity. onCreateView then wires the list, adapter, click and retry
 * listeners, reads the "fragment_from" and "city_id" arguments and starts the first load. The
 * arguments are read before loadTopics because the request depends on fromType and cityId. The
 * result goes to a TopicDetailDataCallback built with this fragment, and onDestroy releases the
 * data manager.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.TopicAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.view.NetLoadingView;

public class TopicDetailFragment extends Fragment
{
  Context context;
  private ListView listView;
  TopicAdapter adapter;
  private CgiDataManager dataManager;
  NetLoadingView loadingView = null;
  /**
   * Picks the request code in loadTopics; it comes from the "fragment_from" argument and defaults
   * to 0.
   */
  private int fromType = 0;
  private String cityId = "";

  final void loadTopics()
  {
    this.loadingView.showLoading();
    // Stays -1 as the request code when fromType is not 0, 1 or 2.
    int i = -1;
    switch (this.fromType) 
    {
      default:
        break;
      case 0:
        i = 38;
        break;
      case 1:
        i = 39;
        // Only fromType 1 also hides the adapter's titles before the request goes out.
        if (this.adapter != null)
          this.adapter.hideTitles();
        break;
      case 2:
        i = 40;
    }
    this.dataManager.requestTopics(i, this.cityId, new TopicDetailDataCallback(this));
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = getActivity();
    this.dataManager = new CgiDataManager(this.context);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fragment_topic_detail, container, false);
    this.loadingView = new NetLoadingView(root, 2131231358);
    this.loadingView.setOnRetryListener(new TopicDetailRetryListener(this));
    this.listView = ((ListView)root.findViewById(2131231357));
    this.listView.setDivider(null);
    this.adapter = new TopicAdapter(this.context, this.listView);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new TopicDetailItemClickListener(this));
    Bundle args = getArguments();
    if (args != null)
    {
      this.fromType = args.getInt("fragment_from", 0);
      // getString returns null when "city_id" is absent, so cityId can become null here even
      // though the field starts as "".
      this.cityId = args.getString("city_id");
    }
    loadTopics();
    return root;
  }

  public void onDestroy()
  {
    if (this.dataManager != null)
      this.dataManager.release();
    super.onDestroy();
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onResume()
  {
    super.onResume();
  }
}

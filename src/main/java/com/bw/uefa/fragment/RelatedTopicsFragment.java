/*
 * Shows a pull-to-refresh list with no adapter, so it stays empty. Only pulling up triggers a
 * refresh, which just stamps the current date and time as the last-updated label and ends the
 * refresh at once. Item clicks are received but do nothing.
 */
package com.bw.uefa.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bw.uefa.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 相关专题
 */

public class RelatedTopicsFragment extends Fragment {
    /**
     * Assigned in onCreateView and configured in onActivityCreated, which runs after the view
     * exists.
     */
    private PullToRefreshListView topicList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_related_topics, container, false);
        topicList = (PullToRefreshListView) v.findViewById(R.id.topic_list);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        topicList.setAdapter(null);
        initPullList();
    }

    private  void  initPullList(){
        // Only pulling up from the bottom of the list starts a refresh.
        topicList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        topicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Date and time are shown in abbreviated form, formatted for the device's locale.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Ends the refresh straight away because nothing is loaded, which hides the
                // loading indicator.
                topicList.onRefreshComplete();
            }
        });
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

}

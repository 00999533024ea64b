/*
 * Shows a paged, pull-to-refresh list of episodes fetched through the highlights manager, and
 * opens a tapped episode in the video player. Pulling down clears the list and starts again at
 * page 1; pulling up requests page pageId. Results arrive in search's callback, which appends to
 * or replaces mEpisodes, advances pageId and stops the refresh animation. The adapter holds the
 * same list object as mEpisodes, so changes show after notifyDataSetChanged.
 */
package com.bw.uefa.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.adapter.CommonViedoListAdapter;
import com.bw.uefa.manager.HighlightsManager;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.utils.Logger;
import com.bw30.service.bean.Episode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AroundFragment extends Fragment {
    private static final String TAG = "AroundFragment";
    @InjectView(R.id.lv_news)
    PullToRefreshListView freshListView;
    CommonViedoListAdapter videoListAdapter;
    private List<Episode> mEpisodes = new ArrayList<Episode>();
    private ProgressDialog progressDialog;
    /**
     * Next page to request: it starts at 1 and rises by one after each non-empty result.
     */
    private Integer pageId = 1 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_arround, container, false);
        // Fills freshListView, which onActivityCreated uses, so it has to run in onCreateView.
        ButterKnife.inject(this, v);
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPullList();
        videoListAdapter = new CommonViedoListAdapter(getActivity());
        videoListAdapter.setData(mEpisodes);
        freshListView.setAdapter(videoListAdapter);
        // Runs after videoListAdapter is assigned, because search's callback calls it.
        initSportListData();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载...");
    }

    private void initPullList() {
        // BOTH enables pull-down (refresh) and pull-up (next page).
        freshListView.setMode(PullToRefreshBase.Mode.BOTH);
        freshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initSportListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes the field value, which the last successful callback already moved past
                // the pages loaded.
                search(false,pageId);
            }
        });
        freshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes position 0
                Episode episode = mEpisodes == null ? null : mEpisodes.get(position-1);
                if (episode != null) {
                    PlayVideoServer.startDemandVideo(getActivity(), episode.getId(), null);

                }
            }
        });
    }

    /**
     * Asks the user manager to authorise contentId and, on either outcome, opens videoId through
     * PlayVideoServer; the progress dialog covers the wait.
     */
    private void playVideo(final int videoId,final  String title, String contentId) {
        progressDialog.show();
         GamecombApp.getInstance().getMiguUserManager().serviceAuth(getActivity(), GamecombApp.getInstance().getMiguUserManager().getSdk(), contentId, new ServiceAuthHandler() {
            @Override
            public void onResult(String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse extInfo) {
                // Dismissed before branching so both outcomes close it.
                progressDialog.dismiss();
                if (ResultCode.SUCCESS.name().equals(resultCode)) {
                    String playUrl = extInfo.getPlayUrl();
                    PlayVideoServer.startDemandVideo(getActivity(), videoId, null);
                }else{
                    String playUrl4Trial = "";
                    // extInfo may be null on the failure path, so it is checked before use.
                    if(null != extInfo){
                        playUrl4Trial = extInfo.getPlayUrl4Trial();
                    }
                    PlayVideoServer.startDemandVideo(getActivity(), videoId, null);
                }
            }
        });

    }

    private void initSportListData() {
        // Cleared in place so the adapter, which holds this same list, drops the old rows.
        if (mEpisodes != null && !mEpisodes.isEmpty()) {
            mEpisodes.clear();
        }
        pageId = 1 ;
        search(true,pageId);
    }

    /**
     * The parameter pageId hides the field, so the callback writes AroundFragment.this.pageId to
     * update the counter.
     */
    private void search(boolean isRefresh,Integer pageId) {
        GamecombApp.getInstance().getHighlightsManager().getArroundList(getActivity(), pageId, HighlightsManager.DEFAULT_PAGE_SIZE, new HighlightsManager.HighlightsNotifyResult() {
            @Override
            public void notifyResult(String code, String msg, List<Episode> list) {
                Logger.e(TAG, "search()  code = " + code + " msg = " + msg + "  size = " + (list == null ? 0 : list.size()));
                // A null or empty result leaves the rows and the page counter unchanged.
                if (list != null && !list.isEmpty()) {
                    if (mEpisodes != null && !mEpisodes.isEmpty()) {
                        // A refresh replaces rather than appends; this branch is reached only when
                        // rows are already present, because the pull-down path empties the list
                        // before asking.
                        if(isRefresh){
                            mEpisodes.clear();
                            // Reset here and incremented below, e.g. after a refresh pageId
                            // becomes 2, so the next pull-up loads page 2.
                            AroundFragment.this.pageId = 1 ;
                        }
                        mEpisodes.addAll(list);
                    } else {
                        // When the list is empty, the returned list object itself becomes
                        // mEpisodes and is handed to the adapter, so later appends change that
                        // object.
                        mEpisodes = list;
                        videoListAdapter.setData(mEpisodes);
                    }
                    AroundFragment.this.pageId ++ ;
                    videoListAdapter.notifyDataSetChanged();
                }

                // Runs on every result, empty or not, so the pull animation always stops.
                freshListView.onRefreshComplete();
            }
        });

    }

}

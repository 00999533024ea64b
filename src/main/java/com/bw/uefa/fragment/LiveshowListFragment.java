/*
 * Shows a pull-to-refresh list of sports events and requests them in pages of five. The first load
 * and any full reload search from the current time. Pulling from the top searches forward from the
 * first item's date, and pulling from the bottom searches backward from the last item's date, so
 * mSportList must keep the order the list shows. Every result arrives in one callback, which
 * either adopts it as the list or merges it in at the matching end. Local broadcasts keep the list
 * current: a sportId of "*" or a login change reloads everything, while a single sportId only
 * changes that event's follow flag.
 */
package com.bw.uefa.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.activity.LoginPage;
import com.bw.uefa.adapter.LiveShowListAdapter;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.server.UserService;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.ToastKit;
import com.bw30.service.bean.Sport;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class LiveshowListFragment extends Fragment {

    private static final String TAG = "LiveshowListFragment";
    public static final String ACTION_UPDATE_LIVE_SHOW = "ACTION_UPDATE_LIVE_SHOW";
    public static final String ACTION_LOGIN_IN_OR_OUT =  "login_in_or_out";
    /**
     * Number of events requested per search, used alike for the first load and both pull
     * directions.
     */
    private static final Integer PAGE_SIZE = 5;
    /**
     * Null until the first non-empty result, which is then handed to the adapter; it is also the
     * source for search dates and click lookups.
     */
    private List<Sport> mSportList;
    @InjectView(R.id.lv_live)
    PullToRefreshListView freshListView;

    private LiveShowListAdapter adapter;

    private ProgressDialog progressDialog;


    /**
     * Handles both actions registered in registerUpdateBroadcast; an intent carries one action, so
     * at most one branch runs per broadcast.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (LiveshowListFragment.ACTION_UPDATE_LIVE_SHOW.equals(action)) {
                String sportId = intent.getStringExtra("sportId");
                // -1 marks a missing "type" extra, which skips the single-item update.
                int isFollowed = intent.getIntExtra("type", -1);

                // "*" means every sport changed, so reload the whole list
                if ("*".equals(sportId)) {
                    initSportListData();
                } else if (isFollowed != -1 && sportId != null && !sportId.isEmpty()) {
                    // sportId must hold a decimal integer here, because Integer.valueOf throws
                    // NumberFormatException otherwise; an id that is not in the loaded list
                    // changes nothing.
                    updateFollowStatusUI(Integer.valueOf(sportId), isFollowed);
                }
            }


            // search sends the current user id, so a login or logout reloads the list under the
            // new id; LoginFragment sends this same action string after a successful login.
            if (LiveshowListFragment.ACTION_LOGIN_IN_OR_OUT.equals(action)) {
                Logger.e(TAG, "login in or out refresh collcet data");
                initSportListData();
            }
        }
    };
    public LiveshowListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveshow_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initSportListData, because the search callback calls
        // setData and notifyDataSetChanged on it.
        adapter = new LiveShowListAdapter(getActivity());
        freshListView.setAdapter(adapter);
        initPullList();
        initSportListData();

        // Broadcasts are received only from here until onDestroy unregisters the receiver.
        registerUpdateBroadcast();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reloads from scratch. Emptying the list first makes getSearchDate fall back to the current
     * time, and it makes the search callback take the adopt branch, so mSportList is replaced by
     * the result instead of being merged into.
     */
    private void initSportListData() {
        if (mSportList != null && !mSportList.isEmpty()) {
            mSportList.clear();
            adapter.notifyDataSetChanged();
            this.search(this.getSearchDate(LiveShowManager.DEFAULT_SEARCH), LiveShowManager.DEFAULT_SEARCH);
        } else {
            this.search(this.getSearchDate(LiveShowManager.DEFAULT_SEARCH), LiveShowManager.DEFAULT_SEARCH);
        }
    }

    private void initPullList() {
        // BOTH enables pulling from the top and from the bottom; getCurrentMode inside onRefresh
        // tells which one fired.
        freshListView.setMode(PullToRefreshBase.Mode.BOTH);
        freshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The label shows the date and time of this refresh, abbreviated in the device
                // locale's format.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (freshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    search(getSearchDate(LiveShowManager.FORWARD_SEARCH), LiveShowManager.FORWARD_SEARCH);
                } else if (freshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    search(getSearchDate(LiveShowManager.BACKWARD_SEARCH), LiveShowManager.BACKWARD_SEARCH);
                }
            }
        });

        freshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A user id of -1 means nobody is logged in, so the tap opens LoginPage instead of
                // playing anything.
                if(UserService.getUserId(getActivity())== -1) {
                    Intent intent = new Intent(getActivity(), LoginPage.class);
                    startActivity(intent);
                } else {
                    // position is offset by one because of the pull-to-refresh header
                    Sport sport = mSportList.get(position - 1);
                    // Default for an event without a follow flag, since getIsFollowed can return
                    // null and unboxing null would throw.
                    int isFollowed = LiveShowManager.NO_FOLLOWED;
                    if (sport.getIsFollowed() != null) {
                        isFollowed = sport.getIsFollowed();
                    }
                    // A finished event without playback only shows a toast; an event in any status
                    // other than the three tested here is ignored.
                    if (LiveShowManager.STATUS_FINISH_NO_PLAYBACK == sport.getStatus()) {
                        ToastKit.show(getActivity(), R.string.video_finish_no_playback);
                    } else if (LiveShowManager.STATUS_STARTING.equals(sport.getStatus())
                            || LiveShowManager.STATUS_NOT_START.equals(sport.getStatus())) {
                        Logger.e("this", "liveShowListFragement");
                        playVideo(sport.getId(), sport.getLabelname(), isFollowed, sport.getContid(), sport.getStatus());
                    }
                }
            }
        });


    }

    private void playVideo(int id, String labelName, int isFollowed, String contId, int status) {
        // The follow flag is passed as its decimal text, so 1 becomes "1".
        PlayVideoServer.startVideo(getActivity(), Integer.valueOf(id),  labelName, ""+isFollowed,contId, status, true);
    }

    /**
     * Picks the anchor date for a search: the first item's date for FORWARD_SEARCH and the last
     * item's date for BACKWARD_SEARCH. With a null or empty list, or any other search type, it
     * keeps the current time. For example, pulling down over five loaded events uses
     * mSportList.get(0).getDate().
     */
    private Date getSearchDate(Integer search) {
        Date date = new Date();
        if (mSportList != null && !mSportList.isEmpty()) {
            Sport sport = null;
            if (LiveShowManager.FORWARD_SEARCH.equals(search)) {
                sport = mSportList.get(0);
            } else if (LiveShowManager.BACKWARD_SEARCH.equals(search)) {
                sport = mSportList.get(mSportList.size() - 1);
            }
            if (sport != null) {
                date = sport.getDate();
            }
        }
        Logger.e(TAG, "search date = " + date.toString());
        return date;
    }

    private void search(Date date, final Integer searchType) {
        // -1 is sent when no one is logged in.
        Integer userId = UserService.getUserId(getActivity());
        GamecombApp.getInstance().getLiveShowManager().
                getLiveShowList(getActivity(), userId, PAGE_SIZE, date, searchType, new LiveShowManager.LiveShowNotifyResult() {
                    @Override
                    public void notifyResult(String code, String msg, List<Sport> result) {
                        // A null or empty result leaves the list untouched, but onRefreshComplete
                        // below still runs, so the pull indicator always stops.
                        if (result != null && !result.isEmpty()) {
                            // An empty list adopts the result object itself, which also completes
                            // the reload begun by initSportListData.
                            if (mSportList == null || mSportList.isEmpty()) {
                                mSportList = result;
                                adapter.setData(mSportList);
                            } else {
                                if(searchType == LiveShowManager.FORWARD_SEARCH) {
                                    // Inserting each item at index 0 reverses the result's order
                                    // at the head: result [a, b, c] ends up as c, b, a in front of
                                    // the old first item.
                                    for (Sport sport : result) {
                                        mSportList.add(0, sport);
                                    }
                                } else if (searchType == LiveShowManager.BACKWARD_SEARCH) {
                                    // Backward results go after the last item in their given
                                    // order; a search type that matches neither branch adds
                                    // nothing here.
                                    mSportList.addAll(result);
                                }

                            }
                            adapter.notifyDataSetChanged();
                        }
                        freshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Sets the follow flag on the first event with the given id and redraws only when the flag
     * actually changes; null arguments or an empty list do nothing.
     */
    private void updateFollowStatusUI(Integer sportId, Integer isFollowed) {
        if (mSportList != null && !mSportList.isEmpty() && sportId != null && isFollowed != null) {
            for (Sport sport : mSportList) {
                if (sportId.equals(sport.getId())) {
                    if (!isFollowed.equals(sport.getIsFollowed())) {
                        sport.setIsFollowed(isFollowed);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    private void registerUpdateBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts from inside this app process reach the receiver.
        intentFilter.addAction(LiveshowListFragment.ACTION_UPDATE_LIVE_SHOW);
        intentFilter.addAction(LiveshowListFragment.ACTION_LOGIN_IN_OR_OUT);
        localBroadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}

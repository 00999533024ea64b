/*
 * Shows the user's watch history as a paged list that loads more rows on pull-up and opens the
 * video player when a row is tapped. initData creates the adapter, wires the list listeners,
 * requests page 1 and registers a local broadcast receiver that onDestroy unregisters. Each
 * non-empty page from the history query is adopted or appended and advances pageId. A broadcast
 * either reloads from page 1 or changes one row's follow status in place; CollectActivity removes
 * the row instead.
 */
package com.bw.uefa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.adapter.LiveShowListAdapter;
import com.bw.uefa.manager.FollowSportManager;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.server.UserService;
import com.bw.uefa.utils.Logger;
import com.bw30.service.bean.Sport;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class HistoryActivity extends BaseActivity {
    /**
     * This is the same action string CollectActivity listens for, so one local broadcast reaches
     * both screens while both are registered.
     */
    public static final String ACTION_UPDATE_LIVE_SHOW = "ACTION_UPDATE_LIVE_SHOW";
    private static final String TAG = "HistoryActivity";
    private static final Integer PAGE_SIZE = 5;//底部列表每页加载默认条目

    @InjectView(R.id.play_history_back)
    ImageView backImageButton;
    @InjectView(R.id.lv_live)
    PullToRefreshListView freshListView;

    private LiveShowListAdapter adapter;
    private List<Sport> mSportList;
    /**
     * This is the next page to request. It goes up only after a non-empty page and is reset to 1
     * by initSportListData.
     */
    private Integer pageId = 1;//查询页码，每次加载+1

    //收藏取消关注全部列表，或者某一场次更新通知，通知UI刷新
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE_LIVE_SHOW)) {
                String sportId = intent.getStringExtra("sportId");
                int type = intent.getIntExtra("type", -1);

                // A sportId of "*" reloads everything. Any other value is applied only when it is
                // non-empty and comes with a type other than -1.
                if ("*".equals(sportId)) {
                    //刷新所有数据
                    initSportListData();
                } else {
                    if (type != -1 && sportId != null && !sportId.isEmpty()) {
                        updateFollowStatusUI(Integer.valueOf(sportId), type);
                    }
                }
            }
        }
    };

    /**
     * Starts the screen with the given Context, without expecting a result.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.play_history_layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        adapter = new LiveShowListAdapter(this);
        freshListView.setAdapter(adapter);
        Logger.e(TAG, "onCreate");
        initPullList();
        // search is called directly with pageId, which is 1 on a new instance, so the first page
        // loads without clearing anything.
        search(pageId);
        registerUpdateBroadcast();
    }

    @Override
    protected void initListener() {
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy()");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(HistoryActivity.this);
        manager.unregisterReceiver(mUpdateReceiver);
    }

    private void initPullList() {
        // Only pulling up from the list end triggers onRefresh, so each pull asks for the next
        // page.
        freshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置刷新模式，上拉加载
        freshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(HistoryActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示上次刷新的UI
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // 分页查询开始
                search(pageId);
            }
        });

        // Positions are offset by one for the list header, so position 1 reads mSportList index 0.
        // A null isFollowed is sent as NO_FOLLOWED. Rows with status STATUS_FINISH_NO_PLAYBACK are
        // not opened.
        freshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置
                Sport sport = mSportList.get(position - 1);
                int isFollowed = LiveShowManager.NO_FOLLOWED;
                if (sport.getIsFollowed() != null) {
                    isFollowed = sport.getIsFollowed();
                }
                //已结束且无回放的场次不能播放
                if (sport != null && !LiveShowManager.STATUS_FINISH_NO_PLAYBACK.equals(sport.getStatus())) {
                    PlayVideoServer.startVideo(HistoryActivity.this, sport.getId(), sport.getLabelname(), "" + isFollowed);
                }
            }
        });
    }

    /**
     * 分页查询
     */
    private void search(Integer pageId) {
        Integer userId = UserService.getUserId(HistoryActivity.this);
        //分页查询观看历史列表
        GamecombApp.getInstance().getFollowSportManager().getHistorySporsList(this, userId, pageId, PAGE_SIZE, new FollowSportManager.FollowSportListResult() {
            @Override
            public void notifyResult(String code, String msg, List<Sport> sportList) {

                Logger.e(TAG, " getHistorySporsList notifyResult() ");
                // Example: pageId is 1 and page 1 returns 5 rows, so mSportList becomes those rows
                // and pageId becomes 2. If page 2 then comes back empty, nothing changes and the
                // next pull asks for page 2 again.
                if (sportList != null && !sportList.isEmpty()) {
                    //有查询结果，下次查询下一页
                    HistoryActivity.this.pageId++;
                    if (mSportList != null && !mSportList.isEmpty()) {
                        mSportList.addAll(sportList);
                    } else {
                        mSportList = sportList;
                        adapter.setData(mSportList);
                    }
                    adapter.notifyDataSetChanged();
                }
                // This runs whether or not rows came back, so the pull indicator always stops.
                freshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 关注  状态发生改变，刷新UI
     */
    private void updateFollowStatusUI(Integer sportId, Integer followStatus) {
        // Only the first row whose id matches gets the new status, and it stays in the list.
        // Example: a broadcast with sportId "12" and type 1 sets that row's isFollowed to 1 and
        // redraws the list.
        if (mSportList != null && !mSportList.isEmpty() && sportId != null && followStatus != null) {
            for (Sport sport : mSportList) {
                if (sportId.equals(sport.getId())) {
                    sport.setIsFollowed(followStatus);
                    adapter.notifyDataSetChanged();
                    break;

                }
            }
        }
    }

    //注册收藏、活动状态更新广播
    private void registerUpdateBroadcast() {
        LocalBroadcastManager boardcastManager = LocalBroadcastManager.getInstance(HistoryActivity.this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE_LIVE_SHOW);
        boardcastManager.registerReceiver(mUpdateReceiver, myIntentFilter);
    }

    /**
     * The list is cleared before the reload, so the next result takes search's first-batch branch
     * and replaces the adapter data starting again from page 1.
     */
    private void initSportListData() {
        pageId = 1;
        Logger.e(TAG, "initSportListData()");
        if (mSportList != null && !mSportList.isEmpty()) {
            mSportList.clear();
            adapter.notifyDataSetChanged();
            search(pageId);
        } else {
            search(pageId);
        }
    }
}

/*
 * Shows the user's favorited matches as a paged list that loads more rows on pull-up and opens the
 * video player when a row is tapped. initData creates the adapter, wires the list listeners, loads
 * page 1 through initSportListData, and registers a local broadcast receiver that onDestroy
 * unregisters. search asks the follow-sport manager for one page. When rows come back, it either
 * adopts them as mSportList or appends them, and only then advances pageId. A broadcast either
 * reloads everything from page 1 or removes one match by id.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.adapter.CollectListAdapter;
import com.bw.uefa.manager.FollowSportManager;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.server.UserService;
import com.bw.uefa.utils.Logger;
import com.bw30.service.bean.Sport;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 已收藏界面，显示已关注的场次列表。
 */
public class CollectActivity extends BaseActivity {
    /**
     * Senders put a "sportId" string extra ("*" for the whole list) and an int "type" extra.
     * HistoryActivity's receiver listens for the same action string.
     */
    public static final String ACTION_UPDATE_LIVE_SHOW = "ACTION_UPDATE_LIVE_SHOW";
    private static final String TAG = "CollectActivity";
    private static final Integer PAGE_SIZE = 5;   //底部列表每页加载默认条目
    /**
     * This is the next page to request. It starts at 1 and is reset to 1 by initSportListData. It
     * goes up only after a non-empty page, so a pull-up that returns nothing asks for the same
     * page again next time.
     */
    private Integer pageId = 1;  //查询页码，每次加载+1
    @InjectView(R.id.iv_back)
    ImageView backImageButton;
    @InjectView(R.id.lv_collect)
    PullToRefreshListView freshListView;

    private CollectListAdapter adapter;
    /**
     * Stays null until the first non-empty page arrives. After that it is the list handed to the
     * adapter through setData; later pages are added to it, followed by notifyDataSetChanged.
     */
    private List<Sport> mSportList;

    //收藏取消关注全部列表，或者某一场次更新通知，通知UI刷新
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE_LIVE_SHOW)) {
                String sportId = intent.getStringExtra("sportId");
                int type = intent.getIntExtra("type", -1);

                // A sportId of "*" means the whole list changed. Any other value is acted on only
                // when it is non-empty and a type other than -1 was sent; otherwise the broadcast
                // is ignored.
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
     * The screen is started for a result, so the caller receives onActivityResult with this
     * requestCode when the screen finishes.
     */
    public static void launch(Activity fromActivity, Integer requestCode){
        Intent intent = new Intent(fromActivity, CollectActivity.class);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.collect_teams_layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Logger.e(TAG, "initData start");
        adapter = new CollectListAdapter(this);
        freshListView.setAdapter(adapter);
        initPullList();

        initSportListData();

        // The receiver is registered here and unregistered in onDestroy, so updates are only
        // handled while the activity is alive.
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
        LocalBroadcastManager.getInstance(CollectActivity.this).unregisterReceiver(mUpdateReceiver);
    }

    private void initPullList() {
        // Only pulling up from the list end triggers onRefresh, so a pull always loads the next
        // page rather than reloading the top.
        freshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置刷新模式，上拉加载
        freshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(CollectActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 更新显示上次刷新的UI
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // 分页查询开始
                search(pageId);
            }
        });

        // Positions are offset by one for the list header, so position 1 maps to mSportList index
        // 0. A null isFollowed is sent as NO_FOLLOWED. Matches whose status equals
        // STATUS_FINISH_NO_PLAYBACK are not opened.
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
                    PlayVideoServer.startVideo(CollectActivity.this, sport.getId(), sport.getLabelname(), "" + isFollowed);
                }
            }
        });
    }


    private void playVideo(final int sportId, final String labelName, final int followed) {
        // 播放前先鉴权
        GamecombApp.getInstance().getMiguUserManager().serviceAuth(this, GamecombApp.getInstance().getMiguUserManager().getSdk(), "601417670", new ServiceAuthHandler() {
            @Override
            public void onResult(String s, String s2, AuthInfo authInfo, PlayExtResponse playExtResponse) {
                if (ResultCode.SUCCESS.name().equals(s)) {
                    playExtResponse.getPlayUrl();
                    PlayVideoServer.startVideo(CollectActivity.this, sportId, labelName, "" + followed);
                } else if (playExtResponse != null) {
                    playExtResponse.getPlayUrl4Trial();
                }
            }
        });
    }


    /**
     * 分页查询
     */
    private void search(Integer pageId) {
        Integer userId = UserService.getUserId(this);
        //分页查询已关注的列表
        GamecombApp.getInstance().getFollowSportManager().getFavoritedSporsList(this, userId, pageId, PAGE_SIZE, new FollowSportManager.FollowSportListResult() {
            @Override
            public void notifyResult(String code, String msg, List<Sport> sportList) {
                Log.e(TAG, "search() code = " + code + " msg = " + msg + "  sportList = ");

                // A null or empty page leaves both the list and pageId unchanged.
                // onRefreshComplete below still runs in every case, so the pull indicator stops.
                if (sportList != null && !sportList.isEmpty()) {  //有查询结果
                    CollectActivity.this.pageId++;

                    //关注列表中的场次默认都是已关注状态
                    for (Sport sport: sportList) {
                        // Every row from the favorites query is marked FOLLOWED before it is
                        // shown.
                        sport.setIsFollowed(LiveShowManager.FOLLOWED);
                    }
                    // The first batch, including the first batch after initSportListData has
                    // cleared the list, becomes mSportList and is given to the adapter. Later
                    // batches are appended. Example: page 1 returns 5 rows, so mSportList is set
                    // to them and pageId becomes 2. Page 2 then returns 3 rows, which are appended
                    // for 8 in total.
                    if (mSportList != null && !mSportList.isEmpty()) {
                        mSportList.addAll(sportList);
                    } else {
                        mSportList = sportList;
                        adapter.setData(mSportList);
                    }
                    adapter.notifyDataSetChanged();
                }
                freshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 关注  状态发生改变，刷新UI
     */
    private void updateFollowStatusUI(Integer sportId, Integer followStatus) {
        // Any non-null status removes the matching match from this list. Breaking right after
        // remove stops the for-each before its iterator is used again on the changed list.
        if (mSportList != null && !mSportList.isEmpty() && sportId != null && followStatus != null) {
            for (Sport sport : mSportList) {
                if (sportId.equals(sport.getId())) {
                    mSportList.remove(sport);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //注册收藏、活动状态更新广播
    private void registerUpdateBroadcast() {
        LocalBroadcastManager boardcastManager = LocalBroadcastManager.getInstance(CollectActivity.this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE_LIVE_SHOW);
        boardcastManager.registerReceiver(mUpdateReceiver, myIntentFilter);
    }

    /**
     * Paging is reset to page 1 and the current rows are cleared and redrawn. The next result
     * therefore takes the first-batch branch in search and replaces the adapter data.
     */
    private void initSportListData() {
        Logger.e(TAG, " initSportListData start");
        pageId = 1;
        if (mSportList != null && !mSportList.isEmpty()) {
            mSportList.clear();
            adapter.notifyDataSetChanged();
            search(pageId);
        } else {
            Logger.e(TAG, " search pageId");
            search(pageId);
        }
    }
}

/*
 * Shows a home screen with a banner slider above a paged list of episodes, both inside a scroll
 * view that can be pulled at either end. Once the views are bound, onActivityCreated attaches the
 * adapter to mEpisodes and fetches banners and page 1. Pulling down fetches banners again and
 * restarts at page 1, and pulling up fetches the page held in pageId. The manager callbacks
 * replace or extend the shared lists, refresh the slider or adapter, and end the pull animation.
 * Banner and list clicks open live, on-demand or web screens.
 */
package com.bw.uefa.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.activity.BannerWebActivity;
import com.bw.uefa.adapter.CommonViedoListAdapter;
import com.bw.uefa.manager.BannerManager;
import com.bw.uefa.manager.HighlightsManager;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.NumberUtils;
import com.bw.uefa.utils.ToastKit;
import com.bw.ui.view.ListViewForScrollView;
import com.bw30.service.bean.Banner;
import com.bw30.service.bean.Episode;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private  static final String TAG = "HomeFragment";
    /**
     * ButterKnife.inject fills these in onCreateView, and they are null before that, so any code
     * touching them must run after it.
     */
    @InjectView(R.id.lv_news)
    ListViewForScrollView newsListView;
    @InjectView(R.id.sv_main)
    PullToRefreshScrollView refreshScrollView;
    @InjectView(R.id.slider)
    SliderLayout sliderLayout;

    /**
     * Created in onCreateView and shown only while playVideo waits for the authorization result.
     */
    private ProgressDialog progressDialog;

    /**
     * Replaced by the latest non-empty banner result, so an empty or failed result keeps the
     * previous list.
     */
    private List<Banner> mBannerList = new ArrayList<Banner>();
    /**
     * The adapter holds this same list object, so item positions index straight into it, and the
     * field is replaced only while it is still empty.
     */
    private List<Episode> mEpisodes = new ArrayList<Episode>();
    private Episode episode;
    /**
     * Next page to request, starting at 1, and it advances only after a page comes back with
     * episodes.
     */
    private int pageId = 1;

    CommonViedoListAdapter videoListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come first because initADView configures sliderLayout.
        ButterKnife.inject(this, view);
        initADView();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载...");
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initPullList();
        // The first fetches below run after the adapter exists, because their callbacks call into
        // it.
        videoListAdapter = new CommonViedoListAdapter(getActivity());

        videoListAdapter.setData(mEpisodes);
        newsListView.setAdapter(videoListAdapter);

        searchBannerList();
        searchEpisodeList(true,pageId);
    }

    private void initPullList()
    {
        // BOTH enables pull-down, which restarts from page 1, and pull-up, which loads the next
        // page.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchBannerList();
                // Resetting before the request makes a refresh always ask for page 1: after pages
                // 1 to 3 have loaded, pageId goes from 4 back to 1.
                pageId = 1;
                searchEpisodeList(true,pageId);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // isForRefresh false makes the callback append the page instead of clearing the
                // list first.
                searchEpisodeList(false,pageId);
            }
        });

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Episode episode;
                if(mEpisodes==null){
                    episode = null;
                } else {
                    // position maps directly to mEpisodes because the adapter reads the same list
                    // object.
                    episode = mEpisodes.get(position);
                }

                if (episode != null) {
                    PlayVideoServer.startDemandVideo(getActivity(), episode.getId(), null);
                }
            }
        });
    }

    private void playVideo(final int episodeId, String title, String contentId) {
        // The callback dismisses it whatever the result code.
        progressDialog.show();
        GamecombApp.getInstance().getMiguUserManager().serviceAuth(getActivity(), GamecombApp.getInstance().getMiguUserManager().getSdk(),
        contentId, new ServiceAuthHandler() {

            @Override
            public void onResult(String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse playExtResponse) {
                progressDialog.dismiss();
                // Success means the code equals the name of the SUCCESS constant, so any other
                // string, including null, counts as failure.
                boolean isSuccess = ResultCode.SUCCESS.name().equals(resultCode);

                Logger.e(TAG, "playVideo() resultCode = " + resultCode + " resultDesc " + resultDesc);

                if (isSuccess) {
                    Logger.e(TAG, " isSuccess = " + isSuccess);
                    Logger.e(TAG, "  url = " + playExtResponse.getPlayUrl());
                    PlayVideoServer.startDemandVideo(getActivity(), episodeId, null);
                } else {
                    if (playExtResponse != null) {
                        playExtResponse.getPlayUrl4Trial();
                    }
                }
            }
        });
    }


    private void initADView() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(3000);
    }

    public void initBannelData() {
        // An empty list does nothing and the slides already shown stay; otherwise every slide is
        // rebuilt from scratch, so a refresh does not add duplicates.
        if (mBannerList != null && mBannerList.size() > 0) {
            sliderLayout.removeAllSliders();
            for (Banner itemBanner : mBannerList) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                // The listener reads the bundle at click time, so it sees the values stored in the
                // lines below even though those values are attached after the listener is set.
                textSliderView.description(itemBanner.getTitle()).image(itemBanner.getPicurl()).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView baseSliderView) {
                        String title = baseSliderView.getBundle().getString("title");
                        String content = baseSliderView.getBundle().getString("clickContent");
                        int type = baseSliderView.getBundle().getInt("clickType");
                        onAdPager(type, content, title);

                    }
                });
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("title", itemBanner.getTitle());
                textSliderView.getBundle().putString("clickContent", itemBanner.getClickcontent());
                textSliderView.getBundle().putInt("clickType", itemBanner.getClicktype());

                sliderLayout.addSlider(textSliderView);
            }
        }
    }

    public void onAdPager(int clickType, String content, String title) {
        Logger.e(TAG,"onAdPager() clickType = " + clickType + " clickContent = " + " title = " + title);
        if (clickType == BannerManager.BANNER_TYPE_ZHIBO) {
            // Content carries a numeric id here, and a non-numeric value shows a toast instead of
            // reaching Integer.valueOf.
            if (NumberUtils.isNumeric(content)) {
                // The live player also gets the title and LiveShowManager.NO_FOLLOWED as a string.
                PlayVideoServer.startVideo(getActivity(), Integer.valueOf(content), title, "" + LiveShowManager.NO_FOLLOWED);
            } else {
                ToastKit.show(getActivity(), "获取直播地址失败");
            }
        } else if (clickType == BannerManager.BANNER_TYPE_DIANBO) {
            if (NumberUtils.isNumeric(content)) {

                PlayVideoServer.startDemandVideo(getActivity(), Integer.valueOf(content), null);
            } else {
                ToastKit.show(getActivity(), "获取直播地址失败");
            }
        } else if (clickType == BannerManager.BANNER_TYPE_WEB) {
            // For web banners, content is the page url, passed with the title to
            // BannerWebActivity; any other click type does nothing.
            Intent itemIntent = new Intent(getActivity(), BannerWebActivity.class);
            itemIntent.putExtra("url", content);
            itemIntent.putExtra("title",title);
            startActivity(itemIntent);
        }
    }


    private void  searchEpisodeList(final boolean isForRefresh,Integer currentPage )
    {
        // Every request uses DEFAULT_PAGE_SIZE, and currentPage is the value pageId held when the
        // call was made, not when the response arrives.
        GamecombApp.getInstance().getHighlightsManager().getNewsList(getActivity(), currentPage, HighlightsManager.DEFAULT_PAGE_SIZE, new HighlightsManager.HighlightsNotifyResult() {
            @Override
            public void notifyResult(String code, String msg, List<Episode> episodeList) {
                 // A null or empty page leaves the list, the adapter and pageId unchanged, so a
                 // later pull-up asks for the same page again.
                 if(episodeList!=null && !episodeList.isEmpty())
                {
                    pageId++;
                    // While the list is empty, the returned list object itself becomes mEpisodes,
                    // so the adapter has to be pointed at that new object.
                    if(mEpisodes==null || mEpisodes.isEmpty())
                    {
                        mEpisodes = episodeList;
                        videoListAdapter.setData(mEpisodes);
                    } else {
                        // For example, once pages 1 and 2 have loaded, pageId is 3; a pull-down
                        // then requests page 1, clears the list, appends page 1 and sets pageId to
                        // 2.
                        if(isForRefresh)
                        {
                            mEpisodes.clear();
                        }
                        mEpisodes.addAll(episodeList);
                    }
                    videoListAdapter.notifyDataSetChanged();
                }
                // This runs for every response, including empty ones, so the pull indicator does
                // not stay spinning.
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    private void searchBannerList()
    {
        GamecombApp.getInstance().getBannerManager().GetBannerList(getActivity(), new BannerManager.BannerNotifyResult() {
            @Override
            public void notifyResult(String resultcode, String resultdesc, List<Banner> bannerList) {
                if (bannerList != null && !bannerList.isEmpty()) {
                    mBannerList = bannerList;
                    initBannelData();
                }
                // A pull-down starts both this request and the episode request, and each one calls
                // onRefreshComplete when it answers.
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

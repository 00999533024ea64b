/*
 * Sets up process-wide state when the app starts and hands it out to the rest of the app through
 * getInstance, which returns null until onCreate has run. onCreate reads the installed version
 * name, configures the shared image loader and initialises AppHelper. It then registers for push;
 * a successful registration stores the device token through the user manager and sends a local
 * broadcast whose action is the application id. Feature managers are each created on first request
 * and reused for the life of the process. Activities passed to addActivity are all finished by
 * exit, which then ends the process.
 */
package com.bw.uefa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import cn.valrerex.sdk.common.ValreRexApplication;

import com.bw.uefa.manager.BannerManager;
import com.bw.uefa.manager.FollowSportManager;
import com.bw.uefa.manager.HighlightsManager;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.manager.MiguUserManager;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.manager.WatchVideoManager;
import com.bw.uefa.utils.AppHelper;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.ToastKit;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class GamecombApp extends ValreRexApplication {

    /**
     * Assigned in onCreate and kept static so code without a Context can reach the application
     * object.
     */
    private static GamecombApp app = null;

    /**
     * Filled only by addActivity; nothing here removes entries, so activities that have already
     * finished stay listed until exit.
     */
    private List<Activity> activityList; // Activity栈

    public static final int MOBCLICK_NAVIGATION_LIVE = 0x000; // 直播

    public static final int MOBCLICK_NAVIGATION_INFO = 0x001; // 资讯

    /**
     * onCreate overwrites this default with the installed version name, or with "" if
     * getVersionNum fails.
     */
    private String mVersion = "2.1.2"; // 当前程序的版本

    private UserManager userManager; // 用户信息

    private WatchVideoManager watchVideoManager; // 观看视频的Manager

    private LiveShowManager liveShowManager; // 直播秀Manager

    private HighlightsManager highlightsManager;

    private BannerManager bannerManager; // Banner Manager

    private FollowSportManager followSportManager;

    private MiguUserManager miguUserManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before any activity calls addActivity, which would otherwise hit a null list.
        this.activityList = new LinkedList<>();
        // Set before push registration, because the onSuccess callback reaches the user manager
        // through getInstance.
        app = this;
        this.mVersion = this.getVersionNum();
        initImageLoad();
        AppHelper.init(getApplicationContext());
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // getUserManager creates the manager if nothing has asked for it yet, so the token
                // is always stored somewhere.
                GamecombApp.getInstance().getUserManager().setDevice_token(deviceToken); //保存推送id

                // Receivers registered locally for the application-id action learn that the device
                // token is now available.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(BuildConfig.APPLICATION_ID));
            }

            @Override
            public void onFailure(String s, String s1) {
                ToastKit.show(getApplicationContext(), "onFairl " + s + "  " + s1);
            }
        });
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static GamecombApp getInstance() {
        return app;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Each finish call is wrapped separately, so one failing activity does not stop the rest
        // from being finished.
        for (Activity activity : activityList) {
            try {
                activity.finish();
            } catch (Exception e) {
                Logger.i("GameCombApp", "Activity already destroy");
            }
        }
        // Ends the whole process, so the static instance and every cached manager are discarded.
        System.exit(0);
    }

    /**
     * Asks PackageManager for this package's own info; on NameNotFoundException it returns "".
     */
    public String getPackageNames() {
        String packageName = "";
        try {
            PackageManager manager = this.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }


    private void initImageLoad() {
        // Disk cache folder named uefa/Cache in the app's storage; UnlimitedDiskCache does not
        // evict files by size.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "uefa/Cache");
        // Images decoded for the memory cache are limited to 800x760, downloads run on three
        // threads, and BaseImageDownloader uses a 5 s connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCacheExtraOptions(800, 760)
                .threadPoolSize(3)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .memoryCacheSize(2048).denyCacheImageMultipleSizesInMemory()
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000,
                                30 * 1000))
                .build();
        // Must run before any ImageLoader use elsewhere, because the loader refuses to work until
        // it is initialised.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 友盟统计信息
     */
    public void mobClick(Context context, int index) {
        switch (index) {
            case MOBCLICK_NAVIGATION_LIVE: // 直播
                break;
            case MOBCLICK_NAVIGATION_INFO: // 资讯
                break;
        }
    }

    /**
     * Returns the versionName of the installed package; any exception is caught and "" is returned
     * instead.
     */
    public String getVersionNum() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getBaseContext()
                    .getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Created on the first call and then reused; the other manager getters below follow the same
     * pattern.
     */
    public UserManager getUserManager() {
        if (this.userManager == null)
            this.userManager = new UserManager();

        return this.userManager;
    }

    public WatchVideoManager getWatchVideoManager() {
        if (this.watchVideoManager == null)
            this.watchVideoManager = new WatchVideoManager();
        return this.watchVideoManager;
    }

    public LiveShowManager getLiveShowManager() {
        if (this.liveShowManager == null)
            this.liveShowManager = new LiveShowManager();
        return this.liveShowManager;
    }

    public HighlightsManager getHighlightsManager() {
        if (this.highlightsManager == null)
            this.highlightsManager = new HighlightsManager();
        return this.highlightsManager;
    }

    public BannerManager getBannerManager() {
        if (this.bannerManager == null) {
            this.bannerManager = new BannerManager();
        }
        return this.bannerManager;
    }

    public FollowSportManager getFollowSportManager() {

        if (this.followSportManager == null) {
            this.followSportManager = new FollowSportManager();
        }

        return this.followSportManager;
    }

    public MiguUserManager getMiguUserManager() {

        if (this.miguUserManager == null) {

            // The access token is initialised only here, once per manager instance, when the
            // manager is first created.
            this.miguUserManager = new MiguUserManager();

            //初始化access token
            this.miguUserManager.initAccessToken(this);
        }

        return this.miguUserManager;
    }
}

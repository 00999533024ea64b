/*
 * Demo screen that pushes hand-built sample records into the NordetraStatistics SDK so that its
 * collection path can be tried from buttons. onCreate asks for any missing runtime permissions,
 * logs one analytics event and queues a fixed record. Every onResume queues another record and a
 * Wi-Fi connection sample. onClick picks a record type by the clicked view's id, fills a fresh map
 * with literal field values plus the click time, logs it and hands it to addClientData. Pressing
 * back reports app exit to the SDK and then ends the process with System.exit; MyApp initializes
 * the SDK in Application.onCreate.
 */
package com.valrerex.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetra.sdk.NordetraStatistics;
import com.valrerex.analitics.MGAnalitics;
import com.valrerex.analitics.bean.MapData;
import com.valrerex.analitics.core.Logcat;
import com.valrerex.appframework.MGRuntimeInfoHelper;
import com.valrerex.datauploadsdk.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {

    private TextView text;
    private TextView text2;
    private ListView FunctionList;
    private String permissionInfo;
    private ExecutorService service = Executors.newFixedThreadPool(3);
    /**
     * Request code sent with the permission request in getPersimmions, so that a returned result
     * can be matched to that request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Runs once per activity instance, before onStart and onResume, so the records queued here go
     * ahead of the type "4" record that onResume adds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // requestPermissions only shows a dialog and returns at once, so the records below are
        // queued before the user has answered it.
        getPersimmions();
        // Goes through the separate MGAnalitics entry point with an empty MapData, not through
        // NordetraStatistics.
        MGAnalitics.logEvent("heh", new MapData());
        MapData item = new MapData();
        // A fixed literal, not the current time, and it lacks the ":SSS" millisecond suffix that
        // onClick's timestamps carry.
        item.put("timestamp", "2016-05-05 21:21:11");
        item.put("category", "2");
        item.put("ContentID", "9df87adf90");
        item.put("account", "tester5");
        item.put("type", "18");
        NordetraStatistics.addClientData(item);
        NordetraStatistics.addClientData(null);
    }

    /**
     * Click handler shared by all the buttons. It compares the view id against each button id in
     * turn, and an id that matches no branch does nothing. Every branch builds a new map on each
     * click and does not touch it after addClientData, so records already handed off are not
     * changed later.
     */
    public void onClick(View v) {
        int vID = v.getId();
        // Built on each click because SimpleDateFormat is not thread-safe. A click on 5 May 2016
        // at 21:21:11.042 yields "2016-05-05 21:21:11:042", with the milliseconds joined by a
        // colon rather than a dot.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String time = format.format(new Date());

        // The only branch that passes a plain HashMap, so addClientData is exercised with a
        // Map<String, String> as well as with MapData.
        if (vID == R.id.login_main) {
            Map<String, String> loginMap = new HashMap<>();
            loginMap.put("ContentID", "yixiuge");
            loginMap.put("loadTime", "1000");
            loginMap.put("timestamp", time);
            loginMap.put("result", "0");
            loginMap.put("account", "13800000000");
            NordetraStatistics.addClientData(loginMap);
        } else if (vID == R.id.playFail_main) {
            MapData playFailMap = new MapData();
            playFailMap.put("account", "13800000000");
            playFailMap.put("timestamp", time);
            playFailMap.put("result", "2130");
            playFailMap.put("type", "9");
            playFailMap.put("ContentID", "621181178");
            playFailMap.put("playSessionID", "1896f1a49211a80d782fa0652e6d9d41");
            playFailMap.put("playerManif", "ziyan");
            playFailMap.put("playerVersion", "2.0.3");
            playFailMap.put("programeType", "2");
            // The doubled backslashes in the literal leave "\/" in the stored value, so this URL
            // is sent with escaped slashes exactly as written.
            playFailMap.put("programeUrl", "http:\\/\\/media1.example\\/depository\\/asset\\/zhengshi\\/5100\\/057\\/354\\/5100057354\\/media\\/5100057354_5000240302_54.mp4.m3u8?msisdn=13800000000&mdspid=&spid=800033&netType=4&sid=5500075046&pid=2028593060&timestamp=20160805175452&Channel_ID=0111_63000001-99000-100300010010001&ProgramID=621181178&ParentNodeID=-99&client_ip=203.0.113.10&assertID=5500075046&vormsid=2016080517531201763993&imei=ea056510b26ee385f77a68e5d6621b5d96280cdd80d34c39ed3ce770aad19c19&SecurityKey=20160805175452&encrypt=9c9c8066722af7661cb60d04f84b142c");
            playFailMap.put("rateType", "0");
            playFailMap.put("StreamIP", "34343241234");
            String iP1 = playFailMap.get("StreamIP1");
            Log.i("client", "--->" + playFailMap.toString());
            NordetraStatistics.addClientData(playFailMap);
        } else if (vID == R.id.firstPage_main) {
            MapData firstPageMap = new MapData();
            firstPageMap.put("account", "13800000000");
            firstPageMap.put("timestamp", time);
            firstPageMap.put("result", "0");
            firstPageMap.put("loadTime", "1000");
            firstPageMap.put("type", "10");
            Log.i("client", "--->" + firstPageMap.toString());
            NordetraStatistics.addClientData(firstPageMap);
        } else if (vID == R.id.detailPager_main) {
            MapData DetailMap = new MapData();
            DetailMap.put("account", "13800000000");
            DetailMap.put("ContentID", "B08999EA09760A2831ECFAB3C4C1579F");
            DetailMap.put("result", "0");
            DetailMap.put("loadTime", "1000");
            DetailMap.put("timestamp", time);
            DetailMap.put("type", "11");
            Log.i("client", "--->" + DetailMap.toString());
            NordetraStatistics.addClientData(DetailMap);
        } else if (vID == R.id.playStatus_main) {
            MapData playStatusMap = new MapData();
            playStatusMap.put("account", "13800000000");
            playStatusMap.put("ContentID", "B08999EA09760A2831ECFAB3C4C1579F");
            playStatusMap.put("result", "0");
            playStatusMap.put("loadTime", "1000");
            playStatusMap.put("playSessionID", "B08999EA09760A2831ECFAB3C4C1579F1470290596099");
            playStatusMap.put("stateNumID", "1");
            playStatusMap.put("programeType", "0");
            playStatusMap.put("rateType", "0");
            playStatusMap.put("state", "CONNECTED/CONNECTED");
            playStatusMap.put("StreamIP", "203.0.113.30");
            playStatusMap.put("programeUrl", "http://media2.example/zhengshi/2206/820/666/2206820666/media/cri_lh_54.mp4.m3u8?msisdn=2206820666&sid=2206820666&timestamp=20160804140431&Channel_ID=0117_2.7.0-00002-&pid=2028597139&spid=699019&IMEI=&netType=1&encrypt=ee7ecab7694745e9c36d161880af44f8");
            playStatusMap.put("type", "17");
            playStatusMap.put("timestamp", time);
            Log.i("client", "--->" + playStatusMap.toString());
            NordetraStatistics.addClientData(playStatusMap);
        } else if (vID == R.id.picLoad_main) {
            MapData picLoadMap = new MapData();
            picLoadMap.put("account", "13800000000");
            picLoadMap.put("timestamp", time);
            picLoadMap.put("result", "0");
            picLoadMap.put("loadTime", "1000");
            picLoadMap.put("size", "2097");
            picLoadMap.put("picID", "168.22.264.1");
            picLoadMap.put("nodeID", "168.22.264.212");
            picLoadMap.put("StreamIP", "203.0.113.30");
            picLoadMap.put("programeUrl", "http://media2.example/zhengshi/2206/820/666/2206820666/media/cri_lh_54.mp4.m3u8?msisdn=2206820666&sid=2206820666&timestamp=20160804140431&Channel_ID=0117_2.7.0-00002-&pid=2028597139&spid=699019&IMEI=&netType=1&encrypt=ee7ecab7694745e9c36d161880af44f8");
            picLoadMap.put("type", "19");
            Log.i("client", "--->" + picLoadMap.toString());
            NordetraStatistics.addClientData(picLoadMap);
        } else if (vID == R.id.playUrl_main) {
            MapData playUrlMap = new MapData();
            playUrlMap.put("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE", "44100");
            playUrlMap.put("MG_MSG_MEDIA_SEGMENT_IP", "203.0.113.20");
            playUrlMap.put("MG_MSG_ID", "741");
            playUrlMap.put("MG_MSG_MEDIA_INFO_VIDEO_BITRATE", "313");
            playUrlMap.put("channelID", "23000001-99000-100300010010001");
            playUrlMap.put("MG_MSG_MEDIA_INFO_TYPE", "AV");
            playUrlMap.put("clientID", "3772553896356");
            playUrlMap.put("first_render_time", "3709");
            playUrlMap.put("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE", "25.0");
            playUrlMap.put("type", "26000004");
            playUrlMap.put("MG_MSG_BUFFER_AVAILABLE_TIME", "300");
            playUrlMap.put("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS", "2");
            playUrlMap.put("MG_MSG_BUFFER_USED", "0");
            playUrlMap.put("sessionID", "afc4c21c477733d6811bf9d20864602d");
            playUrlMap.put("MG_MSG_MEDIA_INFO_VIDEO_CODEC", "h264");
            playUrlMap.put("MG_MSG_MEDIA_INFO_AUDIO_CODEC", "aac");
            playUrlMap.put("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION", "848x480");
            playUrlMap.put("MG_MSG_PLAYER_VERSION", "6.3.0");
            playUrlMap.put("MG_MSG_BUFFER_AVAILABLE", "13");
            playUrlMap.put("MG_MSG_BUFFER_TOTAL", "13");
            playUrlMap.put("MG_MSG_TIME", "1471085412278");
            playUrlMap.put("MG_MSG_PROGRAM_URL", "http: //media3.example: 8088/zhengshi/2206/878/772/2206878772/media/06_55.mp4@0-0.ts?msisdn=3772553896356&mdspid=&spid=699013&netType=4&sid=2206878772&pid=2028597139&timestamp=20160813185008&Channel_ID=0116_23000001-99000-100300010010001&ProgramID=621276784&ParentNodeID=-99&client_ip=203.0.113.40&assertID=2206878772&imei=63f2dd7d928ce47937d83e92f74b12ca26ce0c6da5f70bdd57c871c4affd5be0&SecurityKey=20160813185008&encrypt=7cdd49897d1bd0605778a4d27494bab2&hls_type=2&mtv_session=7cdd49897d1bd0605778a4d27494bab2&HlsSubType=2&HlsProfileId=0");
            Log.i("client", "--->" + playUrlMap.toString());
            NordetraStatistics.addClientData(playUrlMap);
        } else if (vID == R.id.type19_timeout_main) {
            MapData picLoadMap = new MapData();
            picLoadMap.put("account", "13800000000");
            picLoadMap.put("timestamp", time);
            picLoadMap.put("result", "0");
            picLoadMap.put("loadTime", "1000");
            picLoadMap.put("size", "2097");
            picLoadMap.put("picID", "168.22.264.1");
            picLoadMap.put("nodeID", "168.22.264.212");
            picLoadMap.put("StreamIP", "203.0.113.30");
            picLoadMap.put("programeUrl", "http://media2.example/zhengshi/2206/820/666/2206820666/media/cri_lh_54.mp4.m3u8?msisdn=2206820666&sid=2206820666&timestamp=20160804140431&Channel_ID=0117_2.7.0-00002-&pid=2028597139&spid=699019&IMEI=&netType=1&encrypt=ee7ecab7694745e9c36d161880af44f8");
            picLoadMap.put("type", "19");
            Log.i("client", "--->" + picLoadMap.toString());
            NordetraStatistics.addClientData(picLoadMap);

            // Same fields and URL as the record above, with loadTime raised to 4000.
            MapData timeoutPicLoadMap = new MapData();
            timeoutPicLoadMap.put("account", "13800000000");
            timeoutPicLoadMap.put("timestamp", time);
            timeoutPicLoadMap.put("result", "0");
            timeoutPicLoadMap.put("loadTime", "4000");
            timeoutPicLoadMap.put("size", "O");
            timeoutPicLoadMap.put("picID", "168.22.264.1");
            timeoutPicLoadMap.put("nodeID", "168.22.264.212");
            timeoutPicLoadMap.put("StreamIP", "203.0.113.30");
            timeoutPicLoadMap.put("programeUrl", "http://media2.example/zhengshi/2206/820/666/2206820666/media/cri_lh_54.mp4.m3u8?msisdn=2206820666&sid=2206820666&timestamp=20160804140431&Channel_ID=0117_2.7.0-00002-&pid=2028597139&spid=699019&IMEI=&netType=1&encrypt=ee7ecab7694745e9c36d161880af44f8");
            timeoutPicLoadMap.put("type", "19");
            Log.i("client", "--->" + timeoutPicLoadMap.toString());
            NordetraStatistics.addClientData(timeoutPicLoadMap);

            // Third record of the click, with loadTime 1200, queued after the 4000 one.
            MapData nextPicLoadMap = new MapData();
            nextPicLoadMap.put("account", "13800000000");
            nextPicLoadMap.put("timestamp", time);
            nextPicLoadMap.put("result", "0");
            nextPicLoadMap.put("loadTime", "1200");
            nextPicLoadMap.put("size", "O");
            nextPicLoadMap.put("picID", "168.22.264.1");
            nextPicLoadMap.put("nodeID", "168.22.264.212");
            nextPicLoadMap.put("StreamIP", "203.0.113.30");
            nextPicLoadMap.put("programeUrl", "http://media2.example/zhengshi/2206/820/666/2206820666/media/cri_lh_54.mp4.m3u8?msisdn=2206820666&sid=2206820666&timestamp=20160804140431&Channel_ID=0117_2.7.0-00002-&pid=2028597139&spid=699019&IMEI=&netType=1&encrypt=ee7ecab7694745e9c36d161880af44f8");
            nextPicLoadMap.put("type", "19");
            Log.i("client", "--->" + nextPicLoadMap.toString());
            NordetraStatistics.addClientData(nextPicLoadMap);
        } else if (vID == R.id.getDeviceInfo_main) {
            // Logs only the "appchannel" entry; if the map lacks that key, get returns null and
            // string concatenation prints "null".
            Map<String, String> map = MGRuntimeInfoHelper.getDeviceInfo();
            Log.i("TAG", "deviceInfo----->>>" + map.get("appchannel"));
        }
    }

    private void reflect() {
        try {
            String host = "nordetra.com";
            // Overwrites a character of the interned string literal through its backing array
            Field field = String.class.getDeclaredField("value");
            field.setAccessible(true);
            char[] chars = (char[]) field.get(host);
            chars[6] = '#';
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Logcat.loge("nordetra.com");
    }

    /**
     * Runs on every return to the foreground, not only at startup, so each resume queues one more
     * type "4" record for account "12".
     */
    @Override
    protected void onResume() {
        super.onResume();
        MapData item = new MapData();
        item.put("account", "12");
        item.put("type", "4");
        NordetraStatistics.addClientData(item);
        // All arguments are fixed literals, so each resume reports the same Wi-Fi connection
        // sample.
        NordetraStatistics.onWifiConnectionData("ChinaNet", "ad:cd:ef:rf", "192.168.1.1", 55, "17.0000", "23.0004", "登陆", 10000, "W21400002521", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String getApplicationMetaValue(String key) {
        String value = "";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private void startThread(final int threadId) {
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(1000);
                        Logcat.loge("Thread==>>" + threadId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        Logcat.loge("-----------------------onBackPressed-----------------------");
        // onAppExit must come first, because System.exit ends the process and does not return
        // normally; this way the SDK is told about the exit while the process is still alive.
        NordetraStatistics.onAppExit();
        System.exit(0);
        super.onBackPressed();
    }

    /**
     * 6.0权限申请
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    private void getPersimmions() {
        // The runtime check, not @TargetApi, keeps the API 23 calls from running on older devices.
        // Below M, permissions are granted at install time and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the permissions not yet granted, so a permission that is already held
            // is never asked for again.
            ArrayList<String> permissions = new ArrayList<String>();
            // 读写权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // 电话权限
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // When both permissions are already granted, the list is empty and no request is made.
            // Otherwise one request covers every missing permission, tagged with
            // SDK_PERMISSION_REQUEST.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            }
        }

        return true;
    }

}

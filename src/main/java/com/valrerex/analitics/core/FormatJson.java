/*
 * Collects analytics records as hand-built JSON text in static StringBuffers, one per kind of
 * record, and merges them into one upload payload. combineJson hands each bean to a single-thread
 * executor, which picks an add method by runtime type; that method splices a fragment in just
 * before the buffer's closing bracket. init must run first, because every buffer is null until
 * then. After most appends, logSize adds up several buffer lengths and, past 10240 characters,
 * sends data through HttpUtil. getJsonString builds the payload and uses SharedPreferences and
 * SdkUtil.flagOfSDKSessionInfo to decide whether device and client info are sent in full or as
 * "{}".
 */
package com.valrerex.analitics.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valrerex.analitics.bean.BufferDeviceInfo_Part;
import com.valrerex.analitics.bean.BufferSDKSessionInfo;
import com.valrerex.analitics.bean.ClickEventData;
import com.valrerex.analitics.bean.ClientData;
import com.valrerex.analitics.bean.DeviceData;
import com.valrerex.analitics.bean.ExceptionData;
import com.valrerex.analitics.bean.JsonBean;
import com.valrerex.analitics.bean.MapData;
import com.valrerex.analitics.bean.SDKSessionInfo;
import com.valrerex.analitics.bean.TimeStayData;
import com.valrerex.analitics.bean.Type19Data;
import com.valrerex.analitics.bean.UserInfo;
import com.valrerex.analitics.bean.WifiConnectionData;
import com.valrerex.analitics.util.HttpUtil;
import com.valrerex.analitics.util.SdkUtil;
import com.valrerex.analitics.util.UploadJsonListener;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FormatJson {
    /**
     * The buffers are static, so every FormatJson instance shares them. Each one holds either JSON
     * array text or JSON object text, and its last character is always the closing bracket,
     * because every append inserts at length()-1.
     */
    private volatile static StringBuffer timeData;
    private volatile static StringBuffer clickEventData;
    private static StringBuffer connectionInfo;
    private volatile static StringBuffer exceptionInfo;
    private volatile static StringBuffer deviceInfo;
    private volatile static StringBuffer customeInfo;
    private volatile static StringBuffer userInfo;
    private volatile static StringBuffer sdkSessionInfo;
    private volatile static StringBuffer clientInfo;
    private volatile static StringBuffer allData;

    /**
     * There is one executor per instance, so tasks from combineJson and getJsonData on that
     * instance run one at a time, in the order they were submitted.
     */
    private ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * The field is null until init has run, so calling this earlier throws NullPointerException;
     * the same holds for the two getters below.
     */
    public static String getDeviceInfo() {
        return deviceInfo.toString();
    }

    public static String getClientInfo() {
        return clientInfo.toString();
    }

    public static String getSdkSessionInfo() {
        return sdkSessionInfo.toString();
    }

    // init configuration
    public void init() {
        // Each array buffer is cut back to its brackets by deleting from index 1 to length-1. For
        // example, "[{a},{b}]" has length 9, delete(1,8) removes the seven inner characters, and
        // "[]" is left.
        if (timeData == null) {
            timeData = new StringBuffer("[]");
        } else {
            timeData.delete(1, timeData.length()-1);//回复每次收集数据之前的初始状态
        }
        if (clickEventData == null) {
            clickEventData = new StringBuffer("[]");
        } else {
            clickEventData.delete(1, clickEventData.length()-1);//回复每次收集数据之前的初始状态
        }
        if (connectionInfo == null) {
            connectionInfo = new StringBuffer("[]");
        } else {
            connectionInfo.delete(1, connectionInfo.length()-1);//回复每次收集数据之前的初始状态
        }
        if (customeInfo == null) {
            customeInfo = new StringBuffer("[]");
        } else {
            customeInfo.delete(1, customeInfo.length()-1);//回复每次收集数据之前的初始状态
        }
        // The object buffers (userInfo, sdkSessionInfo, clientInfo, allData, deviceInfo) are only
        // created here, never cleared, so their contents survive later init calls.
        if (userInfo == null) {
            userInfo = new StringBuffer("{}");
        }
        if (sdkSessionInfo == null) {
            sdkSessionInfo = new StringBuffer("{}");
        }
        if (clientInfo == null) {
            clientInfo = new StringBuffer("{}");
        }
        if (exceptionInfo == null) {
            exceptionInfo = new StringBuffer("[]");
        } else {
            exceptionInfo.delete(1, exceptionInfo.length()-1);//回复每次收集数据之前的初始状态
        }
        if (allData == null) {
            allData = new StringBuffer("{}");
        }
        if (deviceInfo == null) {
            deviceInfo = new StringBuffer("{}");
        }
    }

    public void combineJson(final JsonBean bean){
        if (bean == null) {
            // The exception is thrown and caught on the spot, so only a stack trace is printed;
            // the caller gets no error and nothing is queued.
            try {
                throw new Exception("上报的数据不能为空，请确认上传是否正确");
            }catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            Logcat.loge("combineJson：combineJson");
        }

        // Work runs on the executor, so the caller returns at once and appends keep their
        // submission order. A bean matching none of the types below is dropped without notice.
        // MapData is passed where a HashMap<String,String> is expected, so it must be such a map.
        service.submit(new Runnable(){
            @Override
            public void run() {
                Logcat.loge("combineJson：run");
                if(bean instanceof TimeStayData){
                    addTime((TimeStayData) bean);
                }else if(bean instanceof ClickEventData){
                    addEvent((ClickEventData) bean);
                }else if(bean instanceof WifiConnectionData){
                    addConnectionInfo((WifiConnectionData) bean);
                }else if(bean instanceof ExceptionData){
                    addExceptionInfo((ExceptionData)bean);
                }else if(bean instanceof DeviceData){
                    addDeviceInfo((DeviceData)bean);
                }else if(bean instanceof MapData){
                    addCustomeInfo((MapData)bean);
                }else if(bean instanceof ClientData){
                    addClientInfo((ClientData)bean);
                }else if(bean instanceof UserInfo){
                    addUserInfo((UserInfo)bean);
                }else if(bean instanceof SDKSessionInfo){
                    addSDKSenssionInfo((SDKSessionInfo)bean);
                }
            }
        });
    }

    /**
     * The buffer is parsed, the key is replaced, and the whole object is written back as text, so
     * an existing key is overwritten rather than duplicated. A null value or the literal string
     * "null" is stored as "". A JSONException is thrown if the buffer does not hold valid JSON.
     */
    public synchronized void updateDeviceInfo(DeviceData data) throws JSONException {
        JSONObject obj = new JSONObject(deviceInfo.toString());
        if(obj.has(data.getKey())){
            obj.remove(data.getKey());
        }
        if(data.getValue() == null || data.getValue().equals("null")){
            obj.put(data.getKey(),"");
        }else{
            obj.put(data.getKey(),data.getValue());
        }
        deviceInfo.replace(0,deviceInfo.length(),obj.toString());
    }

    /**
     * This works like updateDeviceInfo, except that a null value is passed straight to
     * JSONObject.put, which removes the key instead of storing "".
     */
    public synchronized void updateClientInfo(ClientData data) throws JSONException {
        JSONObject obj = new JSONObject(clientInfo.toString());
        if(obj.has(data.getKey())){
            obj.remove(data.getKey());
        }
        obj.put(data.getKey(),data.getValue());
        clientInfo.replace(0,clientInfo.length(),obj.toString());
    }

    public synchronized void updateSDKSessionInfo(SDKSessionInfo data) throws JSONException {
        JSONObject obj = new JSONObject(sdkSessionInfo.toString());
        if(obj.has(data.getKey())){
            obj.remove(data.getKey());
        }
        obj.put(data.getKey(),data.getValue());
        sdkSessionInfo.replace(0,sdkSessionInfo.length(),obj.toString());
    }

    /**
     * The text is appended without checking for duplicates, and a comma is added only when the
     * buffer holds more than "{}". For example, adding ("a","1") to "{}" gives {"a":"1"}; adding
     * ("b","2") then gives {"a":"1","b":"2"}, and adding "a" again would leave two "a" keys in the
     * text. The size check that follows may trigger an upload.
     */
    public synchronized  int addClientInfo(ClientData data){
        if(clientInfo.length()>2){
            clientInfo.insert(clientInfo.length()-1,(","+JSONObject.quote(data.getKey())+":"+JSONObject.quote(data.getValue())));
        }else{
            clientInfo.insert(clientInfo.length()-1,(JSONObject.quote(data.getKey())+":"+JSONObject.quote(data.getValue())));
        }
        return logSize();
    }

    /**
     * The whole map becomes a single object element of the customInfo array; the index counter
     * puts commas only between entries. For example, map {a=1,b=2} turns "[]" into
     * [{"a":"1","b":"2"}], and an empty map adds {}.
     */
    private synchronized  int addCustomeInfo(HashMap<String, String> data){
        Logcat.loge("addCustomeInfo：addCustomeInfo"+data);
        insertCustomeBodyStart();
        int index = 0;
        for(Map.Entry<String, String> entry : data.entrySet()){
            ++index;
            if(index == 1){
                inserCustomeInfo("",entry.getKey(),entry.getValue());
            }else{
                inserCustomeInfo(",",entry.getKey(),entry.getValue());
            }
        }
        insertCustomeBodyEnd();
        return logSize();
    }

    /**
     * This is the same as addCustomeInfo but skips logSize. getJsonString calls it while building
     * a payload, so adding this record cannot start a second upload through logSize.
     */
    private synchronized  void addCustomeInfo_Map19(HashMap<String, String> data){
        Logcat.loge("addCustomeInfo：addCustomeInfo"+data);
        insertCustomeBodyStart();
        int index = 0;
        for(Map.Entry<String, String> entry : data.entrySet()){
            ++index;
            if(index == 1){
                inserCustomeInfo("",entry.getKey(),entry.getValue());
            }else{
                inserCustomeInfo(",",entry.getKey(),entry.getValue());
            }
        }
        insertCustomeBodyEnd();
    }

    /**
     * The parameter hides the static field, so the buffer is reached as FormatJson.userInfo. The
     * result is saved to the "userInfo" preferences with a blocking commit, even if building it
     * failed; upadteRealTimeDeviceInfo reads that entry back to get userId.
     */
    private synchronized  void addUserInfo(UserInfo userInfo){
        try {
            insertUserInfoBody(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor contentEditor = MGRuntimeInfoHelper.getApplicationContext().
                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        contentEditor.putString("userInfo", FormatJson.userInfo.toString()).commit();

    }

    private void inserUserInfoBodyStart(){
        if(userInfo.substring(userInfo.length()-2,userInfo.length()-1).equals("}")){
            userInfo.insert(userInfo.length() - 1, ",{");
        }else{
            userInfo.insert(userInfo.length() - 1, "{");
        }
    }

    /**
     * The old content is deleted first, keeping only the braces, so the object always describes
     * just the latest user. phoneNumber is copied from deviceInfo; if that key is missing, get
     * throws, and the buffer is left as "{}".
     */
    private void insertUserInfoBody(UserInfo data) throws JSONException {
        if(FormatJson.userInfo.length()>2){
            FormatJson.userInfo.delete(1,FormatJson.userInfo.length()-1);
        }
        FormatJson.userInfo.insert(userInfo.length() - 1,("\"userId\":" + JSONObject.quote(data.getUserId()) + ",\"accountName\":" + JSONObject.quote(data.getAccountName()) + ",\"accountType\":" + JSONObject.quote(data.getAccountType()) + ",\"loginType\":" + JSONObject.quote(data.getLoginType()) + ",\"phoneNumber\":" + JSONObject.quote(String.valueOf(new JSONObject(deviceInfo.toString()).get("phoneNumber")))));
    }

    private void inserUserInfoBodyEnd(){
        userInfo.insert(userInfo.length() - 1, "}");
    }

    /**
     * The parameter hides the static field, hence the FormatJson. prefix. The comma rule is the
     * same as in addClientInfo, and duplicate keys are not checked.
     */
    private synchronized  int addSDKSenssionInfo(SDKSessionInfo sdkSessionInfo){
        if(FormatJson.sdkSessionInfo.length()>2){
            FormatJson.sdkSessionInfo.insert(FormatJson.sdkSessionInfo.length()-1,(","+JSONObject.quote(sdkSessionInfo.getKey())+":"+JSONObject.quote(sdkSessionInfo.getValue())));
        }else{
            FormatJson.sdkSessionInfo.insert(FormatJson.sdkSessionInfo.length()-1,(JSONObject.quote(sdkSessionInfo.getKey())+":"+JSONObject.quote(sdkSessionInfo.getValue())));
        }
        return logSize();
    }

    /**
     * A length of 2 means the buffer is only "[]", so the first element gets no leading comma. The
     * same test is used in the add methods below.
     */
    private synchronized  int addTime(TimeStayData data ){
        if(timeData.length()==2){
            inserTimeStatics("", data);
        }else{
            inserTimeStatics(",", data);
        }
        return logSize();
    }

    private synchronized  int addEvent(ClickEventData data){
        if(clickEventData.length()==2){
            inserEventStatics("",data);
        }else{
            inserEventStatics(",",data);
        }
        return logSize();
    }

    /**
     * For example, on "[]" the first record is added with no comma, and each later record is added
     * with a leading comma inside the array.
     */
    private int addConnectionInfo(WifiConnectionData data) {
        if(connectionInfo.length()==2){
            inserEventConnectionInfo("",data);
        }else{
            inserEventConnectionInfo(",",data);
        }
        return logSize();
    }

    /**
     * A key is added only if its text appears nowhere in the buffer, including inside other keys
     * or values, so the first value for a key stays. Use updateDeviceInfo to overwrite one.
     */
    private synchronized  int addDeviceInfo(DeviceData data) {
        Logcat.loge("addDeviceInfo：addDeviceInfo"+data);
        if(!FormatJson.deviceInfo.toString().contains(data.getKey())){
            if(deviceInfo.length()==2){
                inserDeviceStatics("",data.getKey(),data.getValue());
            }else{
                inserDeviceStatics(",",data.getKey(),data.getValue());
            }
        }
        return logSize();
    }

    private synchronized  int addExceptionInfo(ExceptionData data) {
        if(exceptionInfo.length()==2){
            inserException("",data);
        }else{
            inserException(",",data);
        }
        return logSize();

    }

    /**
     * JSONObject.quote wraps the text in quotes and escapes it, so special characters cannot break
     * the JSON structure.
     */
    private void inserDeviceStatics(String separator, String key, String value){
        deviceInfo.insert(deviceInfo.length() - 1, (separator + JSONObject.quote(key) + ":" + JSONObject.quote(value)));
    }

    /**
     * The character just before the closing "]" shows whether an element already exists. For
     * example, "[{"a":"1"}]" ends in "}" before "]", so ",{" is inserted; on "[]" only "{" is
     * inserted. The buffer must have at least 2 characters.
     */
    private void insertCustomeBodyStart(){
        if(customeInfo.substring(customeInfo.length()-2,customeInfo.length()-1).equals("}")){
            customeInfo.insert(customeInfo.length() - 1, ",{");
        }else{
            customeInfo.insert(customeInfo.length() - 1, "{");
        }
    }

    /**
     * This closes the object that insertCustomeBodyStart opened, so the two calls must come in
     * pairs around the entries.
     */
    private void insertCustomeBodyEnd(){
        customeInfo.insert(customeInfo.length() - 1, "}");
    }

    private void inserCustomeInfo(String separator, String key, String value){
        customeInfo.insert(customeInfo.length() - 1, (separator + JSONObject.quote(key) + ":" + JSONObject.quote(value)));
    }

    /**
     * rssi, code and actionway are written without quotes, as raw numbers or text; the other
     * fields go through quote.
     */
    private synchronized  void inserEventConnectionInfo(String separator,WifiConnectionData data){
        connectionInfo.insert(connectionInfo.length() - 1, (separator + "{"+"\"ssid\":" + JSONObject.quote(data.getSsid()) + ",\"bssid\":" + JSONObject.quote(data.getBssid()) + ",\"ip\":" + JSONObject.quote(data.getIp()) + ",\"rssi\":" + data.getRssi()+",\"longitude\":" + JSONObject.quote(data.getLongitude()) + ",\"latitude\":" + JSONObject.quote(data.getLatitude()) + ",\"actionname\":" + JSONObject.quote(data.getActionname()) + ",\"code\":" + data.getCode() +",\"account\":"+JSONObject.quote(data.getAccount())+",\"actionway\":"+data.getActionway()+"}"));
    }

    private  void inserEventStatics(String separator,ClickEventData data){
        // Click type and timestamp go in as unquoted numbers under ct and ts; location and event
        // id are quoted strings under lc and stid.
        clickEventData.insert(clickEventData.length() - 1, (separator + "{"+"\"ct\":" + data.getClickType() + ",\"lc\":" + JSONObject.quote(data.getClickLocation()) + ",\"stid\":" + JSONObject.quote(data.getClickEventId()) + ",\"ts\":" + data.getClickTimeStamp() + "}"));
    }

    private void inserException(String separator, ExceptionData data){
        // The reason field takes its text from getException, and ts is written as a raw number.
        exceptionInfo.insert(exceptionInfo.length() - 1, (separator +"{"+ "\"name\":" + JSONObject.quote(data.getName()) + ",\"reason\":" + JSONObject.quote(data.getException()) + ",\"ts\":" + data.getTimeStamp()+"}"));
    }

    private void inserTimeStatics(String separator,TimeStayData data ){
        // Start and end times are written as unquoted numbers under sts and ets, and the page name
        // is quoted.
        timeData.insert(timeData.length() - 1, (separator + "{" + "\"page\":" + JSONObject.quote(data.getPage()) + ",\"sts\":" + data.getStartTime() + ",\"ets\":" + data.getEndTime() + "}"));
    }

    /**
     * Only five buffers are counted; connectionInfo, clientInfo, sdkSessionInfo and userInfo are
     * not. When all five are empty the size is 10. Above 10240, stored local data is sent, and
     * then a payload built with reset=true is posted. IO and JSON errors are only printed, and the
     * size is returned either way.
     */
    public int logSize(){
        int size = exceptionInfo.length()+timeData.length()+clickEventData.length()+deviceInfo.length();
        size = size + customeInfo.length();
        if(size>10240){
            try {
                HttpUtil.getInstance().sendLocalDataToServer();
                HttpUtil.getInstance().sendDataByPost(new JSONObject(getJsonString(MGRuntimeInfoHelper.getApplicationContext(),true)));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * The task runs on the executor, so it comes after any appends already queued by combineJson.
     * The listener is called on the executor thread, and only when the payload is not empty.
     */
    public void getJsonData(final UploadJsonListener listener, final Context context, final boolean reset, final boolean saveLocal){
        service.submit(new Runnable() {
            @Override
            public void run() {
                String jsonStr = getJsonString(context,reset);
                if(!"".equals(jsonStr)){
                    listener.upload(jsonStr,saveLocal);
                }else{
                    Logcat.loge("无可上报数据！");
                }
            }
        });
    }

    public synchronized String getJsonString(Context context, boolean reset) {
        // The same preferences file is opened twice: the editor writes to it and the preferences
        // object reads from it.
        SharedPreferences.Editor contentEditor = context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE).edit();
        SharedPreferences preferences = context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE);

        Type19Data type19Data = Type19Data.getInstance();
        // A pending Type19Data record, meaning its number is not 0, is added to customInfo before
        // the emptiness check below, so that record alone makes the payload non-empty.
        if(type19Data.getNumber()!=0){
            //19上报
            HashMap<String,String> columns = new HashMap<String,String>();
            columns.put("type",type19Data.getType());
            columns.put("timestamp",type19Data.getTimestamp());
            columns.put("loadTime",type19Data.getLoadTime()+"");
            columns.put("number",type19Data.getNumber()+"");
            columns.put("result","0");
            addCustomeInfo_Map19(columns);
        }

        // allData is rebuilt from scratch on every call.
        allData.delete(0, allData.length());
        String resStr = "";
        // When all five array buffers are at "[]", "" is returned at once. The live refreshes are
        // then skipped, and so is the reset at the end.
        if(timeData.length() == 2 && clickEventData.length() == 2 && customeInfo.length() == 2 && exceptionInfo.length() == 2 && connectionInfo.length() == 2){
            return resStr;
        }else{
            allData.append("{}");

            // The live values are refreshed before the change checks below, so those checks
            // compare current data.
            upadteRealTimeDeviceInfo(context);//更新deviceInfo中属性

            upadteRealTimeClientInfo(context);
            upadteRealTimeSDKSensionInfo(context);

            boolean isFirstUploadInDay = false;
            // The stored value is the local date of the last first-of-day upload. When it is
            // missing, the default "" never matches today, so that call counts as the first upload
            // of the day.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            if(!ft.format(new Date()).equals(preferences.getString("isFirstUploadInDay_ClientInfo", ""))){
                isFirstUploadInDay = true;
            }

            // uploadTs was just set to the current time, so it is removed before comparing;
            // otherwise every call would count as a change. If parsing fails, "" is used for the
            // comparison.
            String newClientInfo = "";
            try {
                JSONObject obj = new JSONObject(clientInfo.toString());
                if (obj.has("uploadTs")) {
                    obj.remove("uploadTs");
                }
                newClientInfo = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean isChangedOfClientInfo = false;
            if(!(preferences!=null ? preferences.getString("isNoChangeOfClientInfo", "") : "" ).equals(newClientInfo)){
                isChangedOfClientInfo = true;
            }

            // Six session fields are read from the current sdkSessionInfo text, with optString
            // turning missing ones into "". The result is compared with the snapshot that
            // SdkUtil.flagOfSDKSessionInfo kept from the last time client info was sent in full,
            // and a null snapshot counts as a change.
            BufferSDKSessionInfo lastSdkSessionInfo = new BufferSDKSessionInfo();
            JSONObject lastObj;
            try {
                lastObj = new JSONObject(sdkSessionInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                lastObj = new JSONObject();
            }
            lastSdkSessionInfo.setApppkg(lastObj.optString("apppkg"));
            lastSdkSessionInfo.setAppVersion(lastObj.optString("appVersion"));
            lastSdkSessionInfo.setClientId(lastObj.optString("clientId"));
            lastSdkSessionInfo.setImei(lastObj.optString("imei"));
            lastSdkSessionInfo.setNetworkType(lastObj.optString("networkType"));
            lastSdkSessionInfo.setSessionId(lastObj.optString("sessionId"));
            boolean isChangedOfSDKSessionInfo = false;

            if(SdkUtil.flagOfSDKSessionInfo!=null){
                if(!SdkUtil.flagOfSDKSessionInfo.toString().equals(lastSdkSessionInfo.toString())){
                    isChangedOfSDKSessionInfo = true;
                }
            }else{
                isChangedOfSDKSessionInfo = true;
            }

            // If parsing fails, the object still exists but its fields stay unset, and its
            // toString becomes the new snapshot.
            BufferSDKSessionInfo currentSdkSessionInfo = null;
            try {
                currentSdkSessionInfo = new BufferSDKSessionInfo();
                JSONObject obj = new JSONObject(sdkSessionInfo.toString());
                currentSdkSessionInfo.setApppkg(obj.optString("apppkg"));
                currentSdkSessionInfo.setAppVersion(obj.optString("appVersion"));
                currentSdkSessionInfo.setClientId(obj.optString("clientId"));
                currentSdkSessionInfo.setImei(obj.optString("imei"));
                currentSdkSessionInfo.setNetworkType(obj.optString("networkType"));
                currentSdkSessionInfo.setSessionId(obj.optString("sessionId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // clientInfo is sent in full only on the first upload of the day, when client info has
            // changed, or when session info has changed; otherwise "{}" is sent. The first-of-day
            // branch stores only the date, not the client text. Every branch that sends in full
            // also stores the session snapshot for the next comparison.
            String clientInfoStr = "{}";
            if(isFirstUploadInDay){
                clientInfoStr = clientInfo.toString();

                if(contentEditor!=null) contentEditor.putString("isFirstUploadInDay_ClientInfo", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date())).commit();
                SdkUtil.flagOfSDKSessionInfo = currentSdkSessionInfo.toString();
            }else if(isChangedOfClientInfo){
                Logcat.loge("-----------isChangedOfClientInfo----------");
                clientInfoStr = clientInfo.toString();

                if(contentEditor!=null) contentEditor.putString("isNoChangeOfClientInfo", newClientInfo).commit();
                SdkUtil.flagOfSDKSessionInfo = currentSdkSessionInfo.toString();
            }else if(isChangedOfSDKSessionInfo){
                Logcat.loge("-----------isChangedOfSDKSessionInfo----------");
                clientInfoStr = clientInfo.toString();

                SdkUtil.flagOfSDKSessionInfo = currentSdkSessionInfo.toString();
            }

            boolean isChangedOfDeviceInfo = false;
            // Only the seven fields copied below take part in the comparison, so a change to
            // another key, such as imei or phoneNumber, does not cause deviceInfo to be sent
            // again.
            String oldDeviceInfo = preferences.getString("isChangedOfDeviceInfo", "");

            BufferDeviceInfo_Part newDeviceInfo_part = new BufferDeviceInfo_Part();
            try {
            JSONObject obj = new JSONObject(deviceInfo.toString());
            newDeviceInfo_part.setAppchannel(obj.optString("appchannel"));
            newDeviceInfo_part.setAppkey(obj.optString("appkey"));
            newDeviceInfo_part.setImsi(obj.optString("imsi"));
            newDeviceInfo_part.setLanguage(obj.optString("language"));
            newDeviceInfo_part.setOsversion(obj.optString("osversion"));
            newDeviceInfo_part.setSim(obj.optString("sim"));
            newDeviceInfo_part.setUserId(obj.optString("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(!oldDeviceInfo.equals(newDeviceInfo_part.toString())){
                isChangedOfDeviceInfo = true;
            }

            // deviceInfo is sent in full on the first upload of the day or when those seven fields
            // change, and both cases store the new snapshot; otherwise "{}" is sent.
            String deviceInfoStr = "{}";
            if(isFirstUploadInDay){
                deviceInfoStr = deviceInfo.toString();
                if(contentEditor!=null) contentEditor.putString("isChangedOfDeviceInfo",newDeviceInfo_part.toString()).commit();
            }else if(isChangedOfDeviceInfo){
                deviceInfoStr = deviceInfo.toString();

                if(contentEditor!=null)contentEditor.putString("isChangedOfDeviceInfo",newDeviceInfo_part.toString()).commit();
            }

            // The text goes inside the "{}" of allData. The array buffers are always included,
            // even when they are "[]", and sdkSessionInfo is always sent in full.
            allData.insert(allData.length()-1, "\"deviceInfo\":" + deviceInfoStr+
                    ",\"timeInfo\":"+ timeData.toString()+
                    ",\"eventInfo\":"+ clickEventData.toString()+
                    ",\"connectionInfo\":"+ connectionInfo.toString()+
                    ",\"customInfo\":"+ customeInfo.toString()+
                    ",\"exception\":"+ exceptionInfo.toString()+
                    ",\"sdkSessionInfo\":"+ sdkSessionInfo.toString()+
                    ",\"clientInfo\":"+ clientInfoStr
                    );
            resStr = allData.toString();

            // This record is cleared only after it has gone into a payload, so the next call does
            // not add it again. Adding it at the start also made customInfo non-empty, so the
            // early return cannot skip this step.
            if(type19Data.getNumber()!=0){
                type19Data.setType("");
                type19Data.setLoadTime(0);
                type19Data.setTimestamp("");
                type19Data.setNumber(0);
            }
        }

        // This is reached only when a payload was built; the early return above skips it.
        if(reset){
            SessionTime.getInstance(context).resetJsonData();
        }
        return resStr;
    }


    /**
     * 更新sdkSessionInfo的相关实时数据
     * @param context
     */
    private void upadteRealTimeSDKSensionInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String  imei =SdkUtil.imei;
        try {
            // Any failure is only printed, so the payload is still built with the values already
            // held.
            updateSDKSessionInfo(new SDKSessionInfo("networkType", SessionTime.getInstance(context).getCurrentNetworkType()));
            updateSDKSessionInfo(new SDKSessionInfo("imei", imei));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uploadTs is refreshed on every assembly; getJsonString removes it again before checking
     * whether client info changed.
     */
    private void upadteRealTimeClientInfo(Context context) {
        try {
            updateClientInfo(new ClientData("networkType", SessionTime.getInstance(context).getCurrentNetworkType()));
            updateClientInfo(new ClientData("uploadTs", String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新上报设备信息中的实时数据
     * @param context
     */
    private void upadteRealTimeDeviceInfo(Context context){
        // The updates run in order inside one try, so a failure, for example unparsable saved
        // userInfo, skips the updates after it and is only printed. When no userInfo was saved,
        // userId is set to "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            updateDeviceInfo(new DeviceData("sim",SdkUtil.sim));
            updateDeviceInfo(new DeviceData("imsi",SdkUtil.imsi));
            updateDeviceInfo(new DeviceData("imei",SdkUtil.imei));
            SharedPreferences userSharedPreferences=context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            //动态获取userInfo,更新UserId
            String userInfo = userSharedPreferences.getString("userInfo","");
            if (!TextUtils.isEmpty(userInfo)){
                JSONObject jsonObject = new JSONObject(userInfo);
                Logcat.loge(userInfo);
                String userId = jsonObject.optString("userId");
                updateDeviceInfo(new DeviceData("userId",userId));
            }else {
                updateDeviceInfo(new DeviceData("userId",""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

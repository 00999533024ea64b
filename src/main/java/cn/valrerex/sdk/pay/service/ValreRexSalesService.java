/*
 * Prices goods in two steps that must run in order. queryChargePoint builds an XML request, posts
 * it on a background thread and stores the parsed reply in myQueryChargePointResp. queryPrice
 * refuses to run until that stored reply has RspCode 0, then sends an asynchronous GET to the
 * sales price service. Its response handler keeps only successful prices, choosing V6 or non-V6
 * ones by the stored MigratePolicy. It writes matching mobile-boss charges to shared preferences
 * before passing the list on. The context, goodsId and handler fields are written by queryPrice
 * and snapshotted by each response handler.
 */
package cn.valrerex.sdk.pay.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.pay.bean.QueryChargePointResp;
import cn.valrerex.sdk.pay.bean.sales.Charge;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.constants.PaymentCode;
import cn.valrerex.sdk.pay.handler.GetUcpmcsHandler;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ValreRexSalesService {

    /**
     * Set by queryPrice just before QuerySalesServerHandler is built; that handler copies this and
     * the next two fields when constructed, so a later queryPrice call does not redirect an
     * earlier in-flight reply.
     */
    private Context context;

    private String goodsId;

    private QueryPriceHandler queryPriceHandler;

    private MGHttpClient client = new MGHttpClient();

    /**
     * Null until a postXML worker has parsed a full 200 reply; read by queryPrice as a gate and by
     * the price response for its MigratePolicy.
     */
    private QueryChargePointResp myQueryChargePointResp = null;




    /**
     * Returns null when services is null or empty, otherwise a new list that may be empty; e.g. A
     * (SUCCESS, V6), B (SUCCESS, non-V6), C (failed, V6) gives [A] when onlyV6 is true and [B]
     * when false.
     */
    private List<GoodsService> choosePrice(List<GoodsService> services ,boolean onlyV6){
        // 只保留成功的价格，onlyV6 为 true 时取V6的价格，否则取非V6的价格
        List<GoodsService> gsTmp = null;
        if(services != null && services.size()>0){
            gsTmp = new ArrayList<>();
            for (GoodsService gs : services) {
                // Compares against the enum constant's name, so a result code with any other
                // spelling or case is dropped.
                if(ResultCode.SUCCESS.name().equals(gs.getResultCode())){
                    if(onlyV6)
                    {
                        if(isV6(gs)){
                            gsTmp.add(gs);
                        }
                    }
                    else {
                        if(!isV6(gs)){
                            gsTmp.add(gs);
                        }
                    }
                }
            }
        }
        return gsTmp;
    }


    /**
     * Returns the serialized request, or null if the serializer throws; queryChargePoint treats
     * null or empty as a failure.
     */
    private String createXml(String callid, String productcode)
    {
        String oprationType = "2017";
        String actionCode = "0";
        //获取交易流水码
        UUID uuid = UUID.randomUUID();

        Date d = new Date();
        // ProcessTime is 14 digits, year through second, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String processtime = sdf.format(d);

        // A random UUID is 36 characters with 4 hyphens, so the TransactionID is 32 hex characters
        // and differs on each call.
        String flowNum =  uuid.toString().replace("-","");
        String version = "0001";

        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();

        String xml = null;

        try
        {
            xmlSerializer.setOutput(writer);

            // Writes an XML declaration with UTF-8 encoding and standalone="yes" before the root
            // element.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "QueryChargePointMigratePolicyInfoReq");
            {
                xmlSerializer.startTag(null, "Header");
                {
                    {
                        xmlSerializer.startTag(null, "MsgType");
                        xmlSerializer.text(oprationType);
                        xmlSerializer.endTag(null, "MsgType");
                    }
                    {
                        xmlSerializer.startTag(null, "ActionCode");
                        xmlSerializer.text(actionCode);
                        xmlSerializer.endTag(null, "ActionCode");
                    }

                    {
                        xmlSerializer.startTag(null, "TransactionID");
                        xmlSerializer.text(flowNum);
                        xmlSerializer.endTag(null, "TransactionID");
                    }

                    {
                        xmlSerializer.startTag(null, "Version");
                        xmlSerializer.text(version);
                        xmlSerializer.endTag(null, "Version");
                    }

                    {
                        xmlSerializer.startTag(null, "ProcessTime");
                        xmlSerializer.text(processtime);
                        xmlSerializer.endTag(null, "ProcessTime");
                    }
                }
                xmlSerializer.endTag(null , "Header");

                {
                    xmlSerializer.startTag(null , "Body");

                    {
                        xmlSerializer.startTag(null, "UserID");
                        // The serializer escapes XML-special characters in callid and productcode,
                        // so raw text can be passed.
                        xmlSerializer.text(callid);
                        xmlSerializer.endTag(null, "UserID");
                    }

                    {
                        xmlSerializer.startTag(null, "ProductCode");
                        xmlSerializer.text(productcode);
                        xmlSerializer.endTag(null, "ProductCode");
                    }

                    xmlSerializer.endTag(null , "Body");

                }
                xmlSerializer.endTag(null , "QueryChargePointMigratePolicyInfoReq");
            }
            xmlSerializer.endDocument();

            xml = writer.toString();

        }
        catch (Exception e)
        {
            Logg.e("create xml failed", e);
        }
        return xml;
    }


    //判断是否是V6
    private boolean isV6(GoodsService gs){
        // Stops at the first payment whose code passes the V6 check; an empty payments list yields
        // false.
        boolean isV6 = false;
        for (Payment payment : gs.getPayments()) {
            if(PaymentCode.is_SUNNY_V6_MOBILE_BOSS(payment.getCode()))
            {
                isV6 = true;
                break;
            }
        }
        return isV6;
    }

    /**
     * Starts a new thread per call, so the handler runs on that worker thread and not on the
     * caller's thread; with a null handler the reply is still stored but nobody is told.
     */
    private void postXML(final String xml, final GetUcpmcsHandler handler)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    String path = Resource.getUcpmcs();
                    byte[] data = xml.getBytes("UTF-8");
                    URL url = new URL(path);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // The connect attempt gives up after 5000 ms, and the exception is reported
                    // through the catch below.
                    con.setConnectTimeout(5000);
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = con.getOutputStream();
                    out.write(data);
                    out.flush();
                    out.close();
                    // Any status other than exactly 200 goes to the error branch, which reports
                    // the status code in the message.
                    if (con.getResponseCode() == 200) {
                        InputStream is = con.getInputStream();

                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(is, "UTF-8");
                        int code = parser.getEventType(); // 触发第一个事件
                        String tagName = "";

                        // Fields missing from the reply keep the defaults of a fresh
                        // QueryChargePointResp.
                        QueryChargePointResp resp = new QueryChargePointResp(); // kept once the whole reply is read

                        // Pull loop: only start tags are handled, and nextText() consumes the
                        // element's text up to its end tag before next() advances.
                        while (code != XmlPullParser.END_DOCUMENT)
                        {
                            switch (code) {
                                case XmlPullParser.START_TAG:
                                    tagName = parser.getName();
                                    if ("RspCode".equals(tagName)) {
                                        // A non-numeric RspCode or MigratePolicy throws
                                        // NumberFormatException, which the outer catch reports as
                                        // ERR_UNKNOWN; the stored reply is then left unchanged.
                                        resp.setRspCode(Integer.parseInt(parser.nextText()));
                                    } else if ("RspDesc".equals(tagName)) {
                                        resp.setRspDesc(parser.nextText());
                                    }else if("MigratePolicy".equals(tagName)){
                                        resp.setMigratePolicy(Integer.parseInt(parser.nextText()));
                                    }
                                    break;
                            }
                            code = parser.next(); // 进入下一个事件
                        }

                        // Assigned only after the whole document parses, so a partial or failed
                        // read never replaces the previously stored reply.
                        myQueryChargePointResp = resp;
                        if(handler!=null)handler.onResult(ResultCode.SUCCESS.name(),"success",myQueryChargePointResp);

                    } else {
                        if(handler!=null)handler.onResult(ResultCode.ERR_UNKNOWN.name(),"网络请求失败"+con.getResponseCode(),null);
                    }
                } catch (Exception e) {
                    // Covers URL, IO and parse failures alike, passing the exception text as the
                    // message.
                    if(handler!=null)handler.onResult(ResultCode.ERR_UNKNOWN.name(),e.toString(),null);
                }
            }
        }.start();
    }






    // 校验批价参数
    private void validateQueryPrice(QueryPriceInfo info) throws MissParameterException {

        // Checks run in order, so the first missing item (info, then goodsId, then goodsType) is
        // the one reported.
        if (info == null) {
            throw new MissParameterException("miss info [queryPriceInfo]");
        }

        if (TextUtils.isEmpty(info.getGoodsId())) {
            throw new MissParameterException("miss info [queryPriceInfo.goodsId]");
        }

        if (TextUtils.isEmpty(info.getGoodsType())) {
            throw new MissParameterException("miss info [queryPriceInfo.goodsType]");
        }
    }

    public void queryChargePoint(Context context, String callid, String productcode, GetUcpmcsHandler queryChargePointHandler) {

        // Blank input is reported right away on the caller's thread; no request is sent.
        if (TextUtils.isEmpty(callid) || TextUtils.isEmpty(productcode)) {
            if(queryChargePointHandler!=null)queryChargePointHandler.onResult(ResultCode.ERR_UNKNOWN.name(), "计费号码或产品id不能为空", null);

        } else {
            String xml = createXml(callid, productcode);

            if (!TextUtils.isEmpty(xml)) {
                postXML(xml, queryChargePointHandler);
            } else {
                if(queryChargePointHandler!=null)queryChargePointHandler.onResult(ResultCode.ERR_UNKNOWN.name(), "生产xml失败", null);
            }
        }
    }

    // 商品批价
	public void queryPrice(Context context, QueryPriceInfo queryPriceInfo, QueryPriceHandler handler)
			throws UnsupportedEncodingException, MissParameterException, PackageManager.NameNotFoundException {
		
		 // Throws before any field is touched, so an invalid call leaves earlier state intact.
		 validateQueryPrice(queryPriceInfo);
		 
		 // queryChargePoint must have completed with RspCode 0 first; otherwise the handler is
		 // told ERR_INIT at once on the caller's thread.
		 if(myQueryChargePointResp != null && myQueryChargePointResp.getRspCode() == 0)
		 {
             // These fields must be set before QuerySalesServerHandler is constructed below,
             // because its field initializers copy them.
             this.context = context;
             this.goodsId = queryPriceInfo.getGoodsId();
             this.queryPriceHandler = handler;

             Map<String, String> headerMap = new HashMap<String, String>();
             headerMap.put("version", MetaData.getValue(context, "SALES_VERSION"));

             MGHeader mgHeader = new MGHeader("application/json", headerMap);

             // The request parameter is a JSON array holding one goods object; goodsProperties,
             // when present, is nested as a JSON string rather than as an object.
             List<Map<String, String>> list = new ArrayList<Map<String, String>>();
             Map<String, String> goodsMap = new HashMap<String, String>();
             goodsMap.put("goodsId", goodsId);
             goodsMap.put("goodsType", queryPriceInfo.getGoodsType());
             if (queryPriceInfo.getGoodsProperties() != null) {
                 goodsMap.put("goodsProperties", JSON.toJSONString(queryPriceInfo.getGoodsProperties()));
             }
             list.add(goodsMap);

             Map<String, String> postMap = new HashMap<String, String>();
             postMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
             postMap.put("request", JSON.toJSONString(list));

             MGHttpRequest mgHttpRequest = new MGHttpRequest(Resource.getSalesPrice(), MGRequestMethod.GET, mgHeader, postMap, null);

             Logg.d(LogFormat.format("sunny", mgHttpRequest.getUrl()));
             // A fresh response handler per call captures this call's context, goodsId and
             // callback.
             client.startAsyncHttpRequest(context, mgHttpRequest, new QuerySalesServerHandler());

		 }
		 else {
			 handler.onResult(ResultCode.ERR_INIT.name(),"未获取到分省计费策略，所以无法批价",null);
		}
    }

    private class QuerySalesServerHandler extends MGHttpResponseHandler {
        /**
         * Snapshots taken when the enclosing queryPrice creates this handler; later writes to the
         * outer fields do not affect it.
         */
        private final Context context = ValreRexSalesService.this.context;
        private final String goodsId = ValreRexSalesService.this.goodsId;
        private final QueryPriceHandler queryPriceHandler = ValreRexSalesService.this.queryPriceHandler;

        @Override
        public void onSuccess(JSONObject resp) {
            Logg.d(LogFormat.format("sunny", resp.toString()));
            String resultCode = resp.getString("resultCode");
            String resultDesc = resp.getString("resultDesc");

            // Only ACCEPTED counts as success; any other code reaches the callback with a null
            // list.
            if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                // Prices come back keyed by goodsId; if that key is absent the list is null and
                // stays null through choosePrice.
                JSONArray pricing = resp.getJSONObject("pricing").getJSONArray(goodsId);
                List<GoodsService> goodsServices = pricing == null ? null : JSONObject.parseArray(pricing.toJSONString(), GoodsService.class);

                // MigratePolicy 1 keeps V6 prices and any other value keeps non-V6 ones; the
                // shared field is read when the reply arrives, not when the request was made.
                goodsServices = choosePrice(goodsServices, myQueryChargePointResp.getMigratePolicy()==1);
                if (goodsServices != null && goodsServices.size() > 0) {
                    for (GoodsService goodsService : goodsServices) {
                            for (Payment payment : goodsService.getPayments()) {
                                // Each charge is stored under its own operType, so two charges
                                // with the same operType overwrite each other and the last one
                                // wins; sunnyExpireOn is refreshed with the current time on every
                                // write.
                                if (PaymentCode.is_SUNNY_MOBILE_BOSS(payment.getCode())) {
                                    Charge charge = payment.getCharge();
                                    if (charge != null) {
                                        String chargeStr = JSON.toJSONString(charge);
                                        SharedPreferUtil.write(context, "sunnyExpireOn", String.valueOf(System.currentTimeMillis()));
                                        SharedPreferUtil.write(context, charge.getOperType(), chargeStr);
                                        Logg.d(LogFormat.format("sunny", chargeStr));
                                    }
                                }
                            }

                    }
                }

                // Still reports ACCEPTED when the filtered list is null or empty, so callers must
                // check the list as well as the code.
                queryPriceHandler.onResult(resultCode,resultDesc, goodsServices);
            }
            else{
                queryPriceHandler.onResult(resultCode,resultDesc, null);
            }

        }

        @Override
        public void onFailure(String code, String msg) {
            // Transport or client errors pass through with the client's own code and message.
            queryPriceHandler.onResult(code, msg, null);
        }
    }
}

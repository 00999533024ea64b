// Stand-in for the ValreRex video platform (sign-in, billing, entitlement, program search) that the
// cn.valrerex.sdk talks to. Seed data: valrerex-platform.json beside this file. Billing never takes money:
// every order stays WAIT2PAY (unpaid) unless a test itself calls markPaid.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class ValreRexPlatformServer implements HttpHandler {

    public static final String PROPERTY = "valrerex.url";

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final HttpServer server;
    private final JSONObject data;
    private final PrivateKey privateKey;

    private final Map<String, String> tokens = new HashMap<>();        // device token / access token -> userId
    private final Map<String, String> deviceUsers = new HashMap<>();   // deviceId -> userId
    private final Map<String, String> codes = new HashMap<>();         // oauth code -> userId
    private final Map<String, String> bound = new HashMap<>();         // userId -> bound phone number
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, String> orderUsers = new HashMap<>();
    private final Map<String, String> orderGoods = new HashMap<>();

    /** every request path received, in order */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** bodies of the log files uploaded */
    public final List<String> logUploads = new CopyOnWriteArrayList<>();
    /** while set, every request is answered with an HTML page, as a gateway in the way would */
    public volatile boolean gatewayPage;
    /** the date pattern in which a token's expiredOn is written */
    public volatile String expiredOnPattern;

    private ValreRexPlatformServer() throws Exception {
        try (InputStream in = ValreRexPlatformServer.class.getResourceAsStream("valrerex-platform.json")) {
            data = JSON.parseObject(new String(SportsBackendServer.readAll(in), "UTF-8"));
        }
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.getString("privateKey"))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    private static ValreRexPlatformServer running;

    /** Starts the stand-in once per class loader on a free loopback port and points valrerex.url at it. */
    public static synchronized ValreRexPlatformServer start() {
        if (running == null) {
            try {
                running = new ValreRexPlatformServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(PROPERTY, "http://127.0.0.1:" + running.server.getAddress().getPort());
        return running;
    }

    /** Forgets users, tokens, binds and orders, as a platform freshly started. */
    public synchronized void reset() {
        tokens.clear();
        deviceUsers.clear();
        codes.clear();
        bound.clear();
        orders.clear();
        orderUsers.clear();
        orderGoods.clear();
        requests.clear();
        logUploads.clear();
        gatewayPage = false;
        expiredOnPattern = "yyyy-MM-dd HH:mm:ss";
    }

    /** Marks an order paid, as the payment notice of a real payment would. Only tests call it. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).put("status", "SUCCESS");
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized String boundPhone(String userId) {
        return bound.get(userId);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            if (gatewayPage) {
                send(ex, 200, "text/html", "<html><body>gateway</body></html>");
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(SportsBackendServer.readAll(ex.getRequestBody()), "UTF-8");
            if (path.equals("/ucpmcs")) {
                send(ex, 200, "text/xml", ucpmcs(body));
                return;
            }
            if (path.equals("/log/upload")) {
                logUploads.add(body);
                send(ex, 200, "application/json", "{\"resultCode\":\"SUCCESS\"}");
                return;
            }
            if (path.equals("/oauth2/authorize") || path.equals("/payment/bind")) {
                redirect(ex, path, q);
                return;
            }
            String request = "POST".equals(ex.getRequestMethod()) ? body : q.get("request");
            JSONObject r;
            synchronized (this) {
                r = answer(path, q, request, ex);
            }
            if (r == null) {
                send(ex, 404, "application/json", "{\"resultCode\":\"FAILED\",\"resultDesc\":\"no such api\"}");
            } else {
                send(ex, r.containsKey("httpStatus") ? (Integer) r.remove("httpStatus") : 200, "application/json", r.toJSONString());
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
                // connection gone
            }
        }
    }

    private JSONObject answer(String path, Map<String, String> q, String request, HttpExchange ex) throws Exception {
        JSONObject req = request == null || request.isEmpty() || request.startsWith("[") ? new JSONObject() : JSON.parseObject(request);
        String headerUser = ex.getRequestHeaders().getFirst("userId");
        if (path.equals("/sdk/launch")) {
            String instanceId = req.getString("instanceId");
            JSONObject r = result("SUCCESS", "");
            r.put("instanceId", instanceId == null || instanceId.isEmpty() ? UUID.randomUUID().toString() : instanceId);
            r.put("clientInfo", data.getJSONObject("client").toJSONString());
            return r;
        }
        if (path.equals("/sales/price")) {
            JSONObject goods = JSON.parseArray(request).getJSONObject(0);
            JSONArray services = data.getJSONObject("pricing").getJSONArray(goods.getString("goodsId"));
            if (services == null) {
                return result("FAILED", "no such goods");
            }
            JSONObject r = result("ACCEPTED", "");
            JSONObject pricing = new JSONObject();
            pricing.put(goods.getString("goodsId"), services);
            r.put("pricing", pricing);
            return r;
        }
        if (!signed(q.get("sign"), request)) {
            return result("FAILED", "sign invalid");
        }
        switch (path) {
            case "/login/device": {
                String userId = deviceUsers.get(req.getString("deviceId"));
                if (userId == null) {
                    userId = "d" + (deviceUsers.size() + 1);
                    deviceUsers.put(req.getString("deviceId"), userId);
                }
                JSONObject r = result("LOGIN_SUCCESS", "");
                r.put("userToken", userToken(userId, "DEVICE"));
                return r;
            }
            case "/login/token/refresh": {
                String token = ex.getRequestHeaders().getFirst("userToken");
                if (headerUser == null || !headerUser.equals(tokens.remove(token))) {
                    return result("ERR_USER_NOT_VALID", "token invalid");
                }
                JSONObject r = result("REFRESH_TOKEN_SUCCESS", "");
                r.put("userToken", userToken(headerUser, "DEVICE"));
                return r;
            }
            case "/oauth2/accessToken": {
                String userId = codes.remove(q.get("code"));
                if (userId == null) {
                    JSONObject r = result("FAILED", "invalid code");
                    r.put("httpStatus", 400);
                    return r;
                }
                JSONObject r = result("SUCCESS", "");
                String token = UUID.randomUUID().toString();
                tokens.put(token, userId);
                r.put("userId", userId);
                r.put("accessToken", token);
                r.put("tokenExpirein", String.valueOf(30 * DAY / 1000));
                r.put("userNum", data.getJSONObject("oauthUser").getString("usernum"));
                return r;
            }
            case "/program/search":
                return search("programs", req.getString("key"), null, null);
            case "/program/playbill/search":
                return search("playbills", req.getString("key"), req.getString("date"), null);
            case "/program/openSearch":
                return search("programs", req.getString("keyword"), null, req.getJSONArray("packId"));
        }
        // the calls below need a signed-in user
        String token = ex.getRequestHeaders().getFirst("accessToken");
        if (token == null) {
            token = ex.getRequestHeaders().getFirst("userToken");
        }
        if (headerUser == null || !headerUser.equals(tokens.get(token))) {
            return result("ERR_USER_NOT_VALID", "user not valid");
        }
        switch (path) {
            case "/payment/queryBind": {
                JSONObject r = result("ACCEPTED", "");
                r.put("bindPhoneNum", bound.get(headerUser));
                return r;
            }
            case "/payment/subscribe":
                return subscribe(headerUser, req);
            case "/payment/order": {
                JSONObject order = orders.get(req.getString("orderId"));
                if (order == null || !headerUser.equals(orderUsers.get(req.getString("orderId")))) {
                    return result("FAILED", "no such order");
                }
                JSONObject r = result("ACCEPTED", "");
                r.put("order", order);
                return r;
            }
            case "/payment/orders": {
                List<JSONObject> mine = new ArrayList<>();
                for (Map.Entry<String, JSONObject> e : orders.entrySet()) {
                    if (headerUser.equals(orderUsers.get(e.getKey()))) {
                        mine.add(e.getValue());
                    }
                }
                int size = Math.max(1, req.getIntValue("pageSize"));
                int from = Math.min(mine.size(), Math.max(0, req.getIntValue("pageIndex") - 1) * size);
                JSONObject r = result("ACCEPTED", "");
                r.put("totalRecord", mine.size());
                r.put("totalPageCount", (mine.size() + size - 1) / size);
                r.put("orders", mine.subList(from, Math.min(mine.size(), from + size)));
                return r;
            }
            case "/payment/validate": {
                JSONObject paid = paidOrder(headerUser, req.getString("contentId"), req.getString("orderId"));
                JSONObject r = result("ACCEPTED", "");
                r.put("isBuy", String.valueOf(paid != null));
                r.put("order", paid);
                return r;
            }
            case "/payment/stopAutoSubscription": {
                JSONObject order = orders.get(req.getString("orderId"));
                if (order == null || !headerUser.equals(orderUsers.get(req.getString("orderId")))) {
                    return result("FAILED", "no such order");
                }
                order.put("autoSubscription", false);
                JSONObject r = result("ACCEPTED", "");
                r.put("order", order);
                return r;
            }
            case "/service/auth":
                return serviceAuth(headerUser, req);
        }
        return null;
    }

    private JSONObject subscribe(String userId, JSONObject req) {
        String paymentCode = req.getJSONObject("payInfo").getString("paymentCode");
        String goodsId = req.getJSONObject("goodsInfo").getString("id");
        JSONObject order = new JSONObject();
        String orderId = "O" + (orders.size() + 1);
        order.put("orderId", orderId);
        order.put("status", "WAIT2PAY");
        order.put("serviceCode", req.getJSONObject("serviceInfo") == null ? null : req.getJSONObject("serviceInfo").getString("code"));
        order.put("autoSubscription", req.getBooleanValue("autoSubscription"));
        order.put("createTime", System.currentTimeMillis());
        orders.put(orderId, order);
        orderUsers.put(orderId, userId);
        orderGoods.put(orderId, goodsId);
        if (paymentCode.endsWith("MOBILE_BOSS")) {
            // carrier billing asks the user to confirm with the image captcha first
            JSONObject r = result("NEED_VALIDATE_ORDER", "need validate");
            r.put("order", order);
            r.put("validId", "V" + orderId);
            r.put("imgCaptcha", data.getString("captchaHex"));
            return r;
        }
        JSONObject r = result("ACCEPTED", "");
        r.put("order", order);
        r.put("payParams", "out_trade_no=\"" + orderId + "\"&total_fee=\"" + req.getJSONObject("payInfo").getIntValue("amount") + "\"");
        return r;
    }

    private JSONObject paidOrder(String userId, String resourceId, String orderId) {
        for (Map.Entry<String, JSONObject> e : orders.entrySet()) {
            if (!userId.equals(orderUsers.get(e.getKey())) || !"SUCCESS".equals(e.getValue().getString("status"))) {
                continue;
            }
            JSONArray covered = data.getJSONObject("entitlements").getJSONArray(orderGoods.get(e.getKey()));
            if (e.getKey().equals(orderId) || (covered != null && covered.contains(resourceId))) {
                return e.getValue();
            }
        }
        return null;
    }

    private JSONObject serviceAuth(String userId, JSONObject req) {
        String resourceId = req.getString("resourceId");
        JSONObject resource = data.getJSONObject("resources").getJSONObject(resourceId);
        if (resource == null) {
            return result("FAILED", "no such resource");
        }
        boolean entitled = paidOrder(userId, resourceId, null) != null;
        JSONObject authInfo = new JSONObject();
        authInfo.put("userId", userId);
        authInfo.put("resourceId", resourceId);
        authInfo.put("resourceType", req.getString("resourceType"));
        authInfo.put("authType", entitled ? "ORDER" : "TRIAL");
        JSONObject play = new JSONObject();
        play.put("codec", req.getJSONObject("playExtRequest") == null ? null : req.getJSONObject("playExtRequest").getString("preferredCodec"));
        play.put("playUrl4Trial", resource.getString("playUrl4Trial"));
        if (entitled) {
            play.put("playUrl", resource.getString("playUrl"));
            play.put("downloadUrl", resource.getString("playUrl"));
        }
        JSONObject r = result(entitled ? "SUCCESS" : "AUTH_FAILED", entitled ? "" : "not ordered");
        r.put("authInfo", authInfo.toJSONString());
        r.put("playExtResponse", play.toJSONString());
        return r;
    }

    private JSONObject search(String collection, String key, String date, JSONArray packIds) {
        JSONArray found = new JSONArray();
        JSONArray items = data.getJSONArray(collection);
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("name").contains(key)
                    && (date == null || date.equals(item.getString("date")))
                    && (packIds == null || packIds.contains(item.getString("packId")))) {
                found.add(item);
            }
        }
        JSONObject r = result("SUCCESS", "");
        r.put("total", found.size());
        r.put("data", found);
        return r;
    }

    // the OAuth page and the bind page: the user agrees, the page redirects to redirectUri
    private void redirect(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        JSONObject req = JSON.parseObject(q.get("request"));
        if (!signed(q.get("sign"), q.get("request"))) {
            send(ex, 403, "text/plain", "sign invalid");
            return;
        }
        String location;
        if (path.equals("/oauth2/authorize")) {
            String userId = "u" + data.getJSONObject("oauthUser").getString("usernum");
            String code = UUID.randomUUID().toString();
            synchronized (this) {
                codes.put(code, userId);
            }
            location = q.get("redirectUri") + "?code=" + code + "&state=" + URLEncoder.encode(q.get("state"), "UTF-8");
        } else {
            synchronized (this) {
                bound.put(req.getString("userId"), data.getJSONObject("oauthUser").getString("usernum"));
            }
            location = req.getString("redirectUri") + "?state=" + URLEncoder.encode(req.getString("state"), "UTF-8");
        }
        ex.getResponseHeaders().add("Location", location);
        send(ex, 302, "text/html", "<a href=\"" + location + "\">continue</a>");
    }

    private String ucpmcs(String xml) {
        Matcher m = Pattern.compile("<UserID>([^<]*)</UserID>").matcher(xml);
        boolean ok = m.find() && !m.group(1).isEmpty() && xml.contains("<ProductCode>");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><QueryChargePointMigratePolicyInfoResp><Header>"
                + "<MsgType>2017</MsgType></Header><Body><RspCode>" + (ok ? 0 : 1) + "</RspCode><RspDesc>"
                + (ok ? "success" : "bad request") + "</RspDesc><MigratePolicy>0</MigratePolicy></Body>"
                + "</QueryChargePointMigratePolicyInfoResp>";
    }

    private JSONObject userToken(String userId, String loginType) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        JSONObject profile = new JSONObject();
        profile.put("userId", userId);
        JSONObject t = new JSONObject();
        t.put("token", token);
        t.put("loginType", loginType);
        t.put("expiredOn", new SimpleDateFormat(expiredOnPattern).format(new Date(System.currentTimeMillis() + 7 * DAY)));
        t.put("userProfile", profile);
        return t;
    }

    // sign = RSA(public key of the app) of the MD5 hex of the request
    private boolean signed(String sign, String request) {
        if (sign == null || sign.isEmpty() || request == null) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            String md5 = new String(cipher.doFinal(Base64.getDecoder().decode(sign)), "UTF-8");
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(request.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equals(md5);
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject result(String code, String desc) {
        JSONObject r = new JSONObject();
        r.put("resultCode", code);
        r.put("resultDesc", desc);
        return r;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws Exception {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}

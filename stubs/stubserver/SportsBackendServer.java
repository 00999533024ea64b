// Stands in for the sports backend behind GameConfig.BASE_URL (the com.bw30 services that
// com.bw30.client.ServiceFactory posts to as <base>/<Name>Service.do): a small working replacement
// on loopback, seeded from sports_seed.json beside it, keeping the users, follows and watch history.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

public class SportsBackendServer {
    /** The setting GameConfig.BASE_URL is read from. */
    public static final String PROPERTY = "sportslive.url";

    private static final Logger LOG = Logger.getLogger("stubserver.SportsBackendServer");
    private static SportsBackendServer running;

    private final HttpServer server;
    private final String base;
    private final List<JSONObject> sports = new ArrayList<JSONObject>();
    private final List<JSONObject> banners = new ArrayList<JSONObject>();
    private final List<JSONObject> episodes = new ArrayList<JSONObject>();
    private final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> verifiedTeles = new HashSet<String>();
    private final Map<Integer, LinkedList<Integer>> follows = new HashMap<Integer, LinkedList<Integer>>();
    private final Map<Integer, LinkedList<Integer>> history = new HashMap<Integer, LinkedList<Integer>>();
    private final Map<Integer, byte[]> heads = new HashMap<Integer, byte[]>();
    private final Random random = new Random();
    private int nextUserId;

    /** Starts the stand-in once per class loader and points {@link #PROPERTY} at it. */
    public static synchronized SportsBackendServer start() {
        if (running == null) {
            try {
                running = new SportsBackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty(PROPERTY, running.base);
        return running;
    }

    private SportsBackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/sportslive";
        loadSeed();
        server.createContext("/sportslive/", this::handle);
        server.start();
        LOG.info("sports backend on " + base);
    }

    public String getBaseUrl() {
        return base;
    }

    /** The SMS code last sent to this number (also written to the log), or null. */
    public synchronized String smsCode(String tele) {
        return smsCodes.get(tele);
    }

    public void stop() {
        server.stop(0);
        synchronized (SportsBackendServer.class) {
            if (running == this) running = null;
        }
    }

    private void loadSeed() throws IOException {
        InputStream in = SportsBackendServer.class.getResourceAsStream("sports_seed.json");
        JSONObject seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", base));
        in.close();
        JSONObject teams = seed.getJSONObject("teams");
        Calendar today = Calendar.getInstance();
        for (Object o : seed.getJSONArray("sports")) {
            JSONObject s = (JSONObject) o;
            String[] hm = s.getString("time").split(":");
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_MONTH, s.getIntValue("day"));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            s.put("date", c.getTimeInMillis());
            s.put("team_1", teams.getJSONObject(s.getString("team_1")));
            s.put("team_2", teams.getJSONObject(s.getString("team_2")));
            sports.add(s);
        }
        Collections.sort(sports, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("date"), b.getLongValue("date"));
            }
        });
        for (Object o : seed.getJSONArray("banners")) banners.add((JSONObject) o);
        for (Object o : seed.getJSONArray("episodes")) episodes.add((JSONObject) o);
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getInteger("id"), u);
            nextUserId = Math.max(nextUserId, u.getIntValue("id"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/sportslive/".length());
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("head/")) {
                synchronized (this) {
                    body = heads.get(Integer.valueOf(path.substring(5)));
                }
                if (body == null) throw new IllegalArgumentException(path);
            } else if (path.endsWith("Service.do") && "POST".equals(ex.getRequestMethod())) {
                Map<String, byte[]> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                byte[] json = parts.get("json-data");
                JSONObject req = json == null ? new JSONObject() : JSON.parseObject(new String(json, StandardCharsets.UTF_8));
                String service = path.substring(0, path.length() - "Service.do".length());
                LOG.fine(service + " <- " + req);
                JSONObject rsp;
                synchronized (this) {
                    rsp = serve(service, req, parts);
                }
                if (rsp == null) throw new IllegalArgumentException(path);
                body = rsp.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                throw new IllegalArgumentException(path);
            }
        } catch (IllegalArgumentException e) {
            status = 404;
            body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Answers one service in BaseResponseBean's shape; null for a service it does not know. */
    private JSONObject serve(String service, JSONObject req, Map<String, byte[]> parts) {
        JSONObject data = new JSONObject();
        String tele = req.getString("tele");
        JSONObject user;
        switch (service) {
            case "GetVerifyCode":
                boolean registered = userByTele(tele) != null;
                if (Boolean.TRUE.equals(req.getBoolean("isNewUser")) && registered) return error(1, "该手机号已注册");
                if (!Boolean.TRUE.equals(req.getBoolean("isNewUser")) && !registered) return error(2, "用户不存在");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(tele, code);
                LOG.info("SMS to " + tele + ": verify code " + code);
                return ok(data);
            case "Register":
                if (userByTele(tele) != null) return error(1, "该手机号已注册");
                if (!checkCode(tele, req.getString("code"))) return error(3, "验证码错误");
                user = new JSONObject();
                user.put("id", ++nextUserId);
                user.put("tele", tele);
                user.put("pwd", req.getString("pwd"));
                user.put("nickname", tele);
                user.put("imageurl", "");
                users.put(nextUserId, user);
                data.put("user", publicUser(user));
                return ok(data);
            case "Login":
                user = userByTele(tele);
                if (user == null) return error(2, "用户不存在");
                if (!user.getString("pwd").equals(req.getString("pwd"))) return error(1, "密码错误");
                data.put("user", publicUser(user));
                return ok(data);
            case "ResetPwd":
                if (userByTele(tele) == null) return error(2, "用户不存在");
                if (!checkCode(tele, req.getString("code"))) return error(3, "验证码错误");
                verifiedTeles.add(tele);
                return ok(data);
            case "ModifyPwd":
                user = userByTele(tele);
                if (user == null) return error(2, "用户不存在");
                if (!verifiedTeles.remove(tele)) return error(4, "请先验证手机号");
                user.put("pwd", req.getString("pwd"));
                return ok(data);
            case "UpdateUserinfo":
                user = users.get(req.getInteger("userid"));
                if (user == null) return error(2, "用户不存在");
                if (!user.getString("pwd").equals(req.getString("oldpwd"))) return error(1, "密码错误");
                if (req.getString("newpwd") != null && !req.getString("newpwd").isEmpty()) user.put("pwd", req.getString("newpwd"));
                if (req.getString("nickname") != null) user.put("nickname", req.getString("nickname"));
                if (parts.get("headimage") != null && parts.get("headimage").length > 0) { // an empty part when no new head is sent
                    heads.put(user.getInteger("id"), parts.get("headimage"));
                    user.put("imageurl", base + "/head/" + user.getInteger("id"));
                }
                data.put("user", publicUser(user));
                return ok(data);
            case "GetBannerList":
                data.put("bannerList", byLabel(banners, req.getString("label")));
                return ok(data);
            case "GetHighlightsList":
                data.put("episodeList", page(byLabel(episodes, req.getString("label")), req.getIntValue("pageid"), req.getIntValue("size")));
                return ok(data);
            case "GetSportsByLabel":
                if (!knownOrAnonymous(req.getInteger("userid"))) return error(2, "用户不存在");
                data.put("sportList", sportsAround(req));
                return ok(data);
            case "FollowSport":
                if (users.get(req.getInteger("userid")) == null) return error(2, "用户不存在");
                if (sport(req.getInteger("sportid")) == null) return error(5, "比赛不存在");
                LinkedList<Integer> followed = list(follows, req.getInteger("userid"));
                followed.remove(req.getInteger("sportid"));
                if (req.getIntValue("type") == 0) followed.addFirst(req.getInteger("sportid"));
                data.put("status", 0); // done: the match is now followed / unfollowed as asked
                return ok(data);
            case "GetFollowSport":
                Integer userId = req.getInteger("userid");
                if (users.get(userId) == null) return error(2, "用户不存在");
                List<Object> result = new ArrayList<Object>();
                for (Integer id : list(req.getIntValue("type") == 1 ? follows : history, userId)) {
                    JSONObject s = sport(id);
                    if (req.getString("label") == null || req.getString("label").equals(s.getString("labelname"))) {
                        result.add(sportFor(s, userId));
                    }
                }
                data.put("nowTime", System.currentTimeMillis());
                data.put("list", page(result, req.getIntValue("pageid"), req.getIntValue("pagesize")));
                return ok(data);
            case "WatchLive":
                JSONObject s = sport(req.getInteger("sportid"));
                if (s == null) return error(5, "比赛不存在");
                if (!knownOrAnonymous(req.getInteger("userid"))) return error(2, "用户不存在");
                int status = s.getIntValue("status");
                if (status == 3) return error(6, "该比赛无回放");
                if (users.containsKey(req.getInteger("userid"))) {
                    LinkedList<Integer> watched = list(history, req.getInteger("userid"));
                    watched.remove(s.getInteger("id"));
                    watched.addFirst(s.getInteger("id"));
                }
                data.put("url", status == 0 ? "" : stream(s, req.getIntValue("rate")));
                data.put("fee", s.getIntValue("fee"));
                data.put("isLive", status == 1 ? 1 : status == 0 ? 2 : 0);
                data.put("shareTitle", s.getString("title"));
                data.put("shareDesc", s.getJSONObject("team_1").getString("name") + " VS " + s.getJSONObject("team_2").getString("name"));
                return ok(data);
            case "WatchOnDemand":
                if (!knownOrAnonymous(req.getInteger("userid"))) return error(2, "用户不存在");
                for (JSONObject e : episodes) {
                    if (e.getInteger("id").equals(req.getInteger("episodeid"))
                            || (req.getString("contentid") != null && req.getString("contentid").equals(e.getString("contid")))) {
                        data.put("url", stream(e, req.getIntValue("rate")));
                        data.put("fee", e.getIntValue("fee"));
                        return ok(data);
                    }
                }
                return error(7, "节目不存在");
            default:
                return null;
        }
    }

    /** Matches of the label: type 0 the ones before date (nearest first), 1 the ones after it, 2 from date's day on. */
    private List<Object> sportsAround(JSONObject req) {
        long date = req.getLongValue("date");
        int type = req.getIntValue("type");
        int size = req.getIntValue("size");
        if (type == 2) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            date = c.getTimeInMillis() - 1;
        }
        List<Object> result = new ArrayList<Object>();
        for (JSONObject s : byLabel(sports, req.getString("label"), "labelname")) {
            long d = s.getLongValue("date");
            if (type == 0 ? d < date : d > date) {
                result.add(sportFor(s, req.getInteger("userid")));
            }
        }
        if (type == 0) Collections.reverse(result);
        return result.subList(0, Math.min(size, result.size()));
    }

    private JSONObject sportFor(JSONObject s, Integer userId) {
        JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(s));
        copy.remove("streams");
        copy.put("isFollowed", list(follows, userId).contains(s.getInteger("id")) ? 1 : 0);
        return copy;
    }

    /** The stream of the asked rate, else of the highest rate below it, else of the lowest rate there is. */
    private String stream(JSONObject item, int rate) {
        JSONObject streams = item.getJSONObject("streams");
        int best = Integer.MAX_VALUE;
        for (String key : streams.keySet()) {
            int r = Integer.parseInt(key);
            if (best == Integer.MAX_VALUE || (r <= rate ? best > rate || r > best : best > rate && r < best)) best = r;
        }
        return streams.getString(String.valueOf(best));
    }

    private JSONObject sport(Integer id) {
        for (JSONObject s : sports) {
            if (s.getInteger("id").equals(id)) return s;
        }
        return null;
    }

    private JSONObject userByTele(String tele) {
        for (JSONObject u : users.values()) {
            if (u.getString("tele").equals(tele)) return u;
        }
        return null;
    }

    private boolean knownOrAnonymous(Integer userId) {
        return userId == null || userId == -1 || users.containsKey(userId);
    }

    private boolean checkCode(String tele, String code) {
        return code != null && code.equals(smsCodes.get(tele));
    }

    private static JSONObject publicUser(JSONObject user) {
        JSONObject u = new JSONObject();
        for (String key : new String[]{"id", "pwd", "nickname", "imageurl"}) u.put(key, user.get(key));
        return u;
    }

    private static LinkedList<Integer> list(Map<Integer, LinkedList<Integer>> lists, Integer userId) {
        LinkedList<Integer> l = lists.get(userId);
        if (l == null) {
            l = new LinkedList<Integer>();
            lists.put(userId, l);
        }
        return l;
    }

    private static List<JSONObject> byLabel(List<JSONObject> items, String label) {
        return byLabel(items, label, "label");
    }

    private static List<JSONObject> byLabel(List<JSONObject> items, String label, String key) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (label == null || label.equals(item.getString(key))) result.add(item);
        }
        return result;
    }

    private static <T> List<T> page(List<T> items, int pageId, int size) {
        int from = Math.max(0, (pageId - 1) * size);
        return new ArrayList<T>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject rsp = error(0, "ok");
        rsp.put("data", data);
        return rsp;
    }

    private static JSONObject error(int code, String message) {
        JSONObject rsp = new JSONObject();
        rsp.put("code", code);
        rsp.put("message", message);
        return rsp;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) break;
            String header = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = header.indexOf("name=\"");
            if (n >= 0) {
                String name = header.substring(n + 6, header.indexOf('"', n + 6));
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // the CRLF before the next delimiter
                byte[] value = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The whole stream (the other stand-ins read their bodies with it too). */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
        return out.toByteArray();
    }
}

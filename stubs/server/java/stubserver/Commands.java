package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.str;

/**
 * The backend stand-in's account commands, and the base of the other areas' commands: each computes its
 * answer from the server's state and the request.
 */
class Commands {
    /** Order states that are sent but not yet received: awaiting the seller, not picked, shipped. */
    static final int[] TO_RECEIVE = {2, 4, 5};

    final StubServer server;
    final Map<String, String> p;

    Commands(StubServer server, Map<String, String> params) {
        this.server = server;
        this.p = params;
    }

    /** Every area's commands for one request, asked in turn. */
    static Commands[] areas(StubServer server, Map<String, String> params) {
        return new Commands[]{new Commands(server, params), new OrderingCommands(server, params),
                new OrderCommands(server, params), new CookbookCommands(server, params)};
    }

    /** The answer to the command ("service/cmd"), or null when it is not one of this area's. */
    JsonObject run(String command) {
        switch (command) {
            case "stcpservice/login": return login();
            case "stcpservice/getBuyerOrderStatusCount": return orderStatusCount();
            case "stcpservice/updateAppShowType": return updateAppShowType();
            case "stcpservice/getUpdateVersion": return updateVersion();
            case "stcpservice/getAccountNoticeSetting": return noticeSetting();
            case "stcpservice/updateAccountNoticeSetting": return updateNoticeSetting();
            default: return null;
        }
    }

    private JsonObject login() {
        for (JsonElement e : server.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "login_no").equals(p.get("userName"))) {
                if (!str(u, "user_pwd").equals(p.get("passWord"))) {
                    break;
                }
                u.addProperty("deviceNo", p.get("deviceNo"));
                JsonObject user = u.deepCopy();
                user.remove("user_pwd");
                user.remove("funcIdList");
                JsonArray funcs = new JsonArray();
                for (JsonElement f : u.getAsJsonArray("funcIdList")) {
                    JsonObject func = new JsonObject();
                    func.add("funcId", f);
                    funcs.add(func);
                }
                JsonObject reply = new JsonObject();
                reply.add("user", user);
                reply.add("funcIdList", funcs);
                if (u.has("appShowType")) {
                    reply.add("appShowType", u.get("appShowType"));
                }
                return reply;
            }
        }
        throw new StubServer.Failure("用户名或密码错误");
    }

    /** The calling user, known by customerCode and userId. */
    JsonObject caller() {
        for (JsonElement e : server.array("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "customer_code").equals(p.get("customerCode")) && str(u, "user_id").equals(p.get("userId"))) {
                return u;
            }
        }
        throw new StubServer.Failure("用户不存在");
    }

    /** The element of the named state array whose key has the given value, or null. */
    JsonObject find(String array, String key, String value) {
        for (JsonElement e : server.array(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new id for the named kind of record, counted in the state so it survives across requests. */
    int nextId(String kind) {
        JsonObject ids = server.state.has("nextIds") ? server.state.getAsJsonObject("nextIds") : new JsonObject();
        server.state.add("nextIds", ids);
        int id = ids.has(kind) ? ids.get(kind).getAsInt() : 1000;
        ids.addProperty(kind, id + 1);
        return id;
    }

    /** A request date in yyyy-MM-dd, padding the unpadded form some screens send (2019-8-5). */
    static String date(String value) {
        String[] parts = value == null ? new String[0] : value.trim().split("-");
        if (parts.length != 3) {
            return value;
        }
        return String.format("%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private JsonObject orderStatusCount() {
        String customer = str(caller(), "customer_code");
        int toSubmit = 0, toReceive = 0;
        for (JsonElement e : server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (customer.equals(str(o, "customer_code"))) {
                int status = o.get("status").getAsInt();
                if (status == 0) {
                    toSubmit++;
                }
                for (int s : TO_RECEIVE) {
                    if (status == s) {
                        toReceive++;
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("waitSubmitCount", toSubmit);
        reply.addProperty("waitConfirmCount", toReceive);
        return reply;
    }

    private JsonObject updateAppShowType() {
        caller().addProperty("appShowType", Integer.parseInt(p.get("appShowType")));
        return new JsonObject();
    }

    /** The notice switches the app sends back on each change; all start on (1). */
    static final String[] NOTICES = {"createOrder", "orderPass", "orderReturn", "orderTake", "budgetOver",
            "orderCallback", "orderSendback", "dailyCreate", "dailyCallback", "monthCreate"};

    private JsonObject notices() {
        JsonObject user = caller();
        if (!user.has("notice")) {
            JsonObject notice = new JsonObject();
            for (String name : NOTICES) {
                notice.addProperty(name, 1);
            }
            user.add("notice", notice);
        }
        return user.getAsJsonObject("notice");
    }

    private JsonObject noticeSetting() {
        JsonObject reply = new JsonObject();
        reply.add("item", notices().deepCopy());
        return reply;
    }

    /** Saves each switch sent; "" leaves a switch as it is. */
    private JsonObject updateNoticeSetting() {
        JsonObject notice = notices();
        for (String name : NOTICES) {
            String value = p.get(name);
            if (value != null && !value.isEmpty()) {
                notice.addProperty(name, Integer.parseInt(value));
            }
        }
        return new JsonObject();
    }

    private JsonObject updateVersion() {
        JsonObject v = server.state.getAsJsonObject("version");
        JsonObject reply = new JsonObject();
        reply.add("versionCode", v.get("versionCode"));
        reply.add("versionName", v.get("versionName"));
        reply.addProperty("url", "https://api.canteen-service.example/download/" + str(v, "file"));
        return reply;
    }

    // ---------------------------------------------------------------- helpers the areas share

    /** The caller's customer code. */
    String customer() {
        return str(caller(), "customer_code");
    }

    /** A required param as sent, or a Failure. */
    String need(String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new StubServer.Failure("缺少参数" + key);
        }
        return v;
    }

    /** A required date param as yyyy-MM-dd (unpadded accepted). */
    String needDate(String key) {
        String v = need(key).trim();
        try {
            return LocalDate.parse(date(v)).toString();
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new StubServer.Failure("日期格式错误");
        }
    }

    /** The keyword, URL-decoded once more when the app encoded it ("" when absent). */
    String keyword() {
        String k = p.getOrDefault("keyword", "");
        if (k.contains("%") || k.contains("+")) {
            try {
                k = URLDecoder.decode(k, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep it as sent
            }
        }
        return k.trim();
    }

    /** A JSON array of objects in the param, URL-decoded once more when needed. */
    JsonArray jsonArray(String key) {
        JsonArray a = tryArray(need(key));
        if (a == null) {
            throw new StubServer.Failure("参数" + key + "格式错误");
        }
        return a;
    }

    /** A JSON array of objects, as sent or URL-decoded once, or null. */
    static JsonArray tryArray(String raw) {
        for (int pass = 0; pass < 2; pass++) {
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (e.isJsonArray()) {
                    for (JsonElement item : e.getAsJsonArray()) {
                        if (!item.isJsonObject()) {
                            return null;
                        }
                    }
                    return e.getAsJsonArray();
                }
            } catch (RuntimeException e) {
                // try the URL-decoded form
            }
            try {
                raw = URLDecoder.decode(raw, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /** Comma-separated ids, leaving out blanks (none when null). */
    static List<String> ids(String value) {
        List<String> list = new ArrayList<>();
        for (String id : (value == null ? "" : value).split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** An int field stored as a number or a numeric string, else def. */
    static int intOf(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean hasFunc(JsonObject user, String func) {
        if (user.has("funcIdList")) {
            for (JsonElement f : user.getAsJsonArray("funcIdList")) {
                if (func.equals(f.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    JsonArray carts() {
        if (!server.state.has("carts")) {
            server.state.add("carts", new JsonArray());
        }
        return server.array("carts");
    }

    int newCartId(JsonArray carts) {
        while (true) {
            int id = nextId("cart");
            boolean used = false;
            for (JsonElement e : carts) {
                used |= str(e.getAsJsonObject(), "id").equals(String.valueOf(id));
            }
            if (!used) {
                return id;
            }
        }
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.StubServer.str;

/**
 * The fixed-URL requests that the app's RetrofitUtils sends (and the photo upload): host and path
 * select the command. The body is a form "authenCode=..&userId=..&appCode=..&data=..&" whose data
 * is the parameters "k=v&k=v" (values URL-encoded), Triple DES encrypted (DESede/ECB/PKCS5) with
 * the key the app's DesUtils holds, as hex left-padded with '0'. Answers are plain JSON with
 * "result":{"success","message"} and "data". The cookbook data is the same state the CommonModel
 * commands use: cookbooks (extra fields cookbookCode, salePrice, cookieStep, cuisineId and per line
 * foodType, usageUnitType, usageWeight, productRate, convertRateBig, convertRateSmall),
 * cookbookCategories, cookCuisines, goods, canteens, orders, images; plus cookbookPlans (meal
 * plans) and cookbookOrderGoods (the goods lines createOrder worked out).
 */
class DirectCommands extends Commands {
    /** The app's DesUtils key: the 24-byte Triple DES key both sides share. */
    static final String KEY = "stcpapp-cookbook-des3key";
    static final List<String> HOSTS = Arrays.asList("api.example", "www.recipe-server.example",
            "www.shop.example", "api.canteen-service.example");

    private String path = "";

    DirectCommands(StubServer server) {
        super(server, new HashMap<>());
    }

    /** The reply body for a request to host and path, or null when there is no such page. */
    String run(String host, String path, byte[] body) {
        if (!HOSTS.contains(host) || !(path.startsWith("/app/") || path.startsWith("/ttcp/"))) {
            return null;
        }
        this.path = path.substring(path.indexOf('/', 1) + 1);
        JsonObject reply;
        boolean ok = true;
        String message = "";
        try {
            if (this.path.equals("util/uploadFile")) {
                p.putAll(multipart(body));
            } else {
                p.putAll(params(body));
            }
            reply = answer();
            if (reply == null) {
                return null;
            }
        } catch (StubServer.Failure f) {
            reply = failed();
            ok = false;
            message = f.getMessage();
        }
        return server.gson.toJson(StubServer.withResult(reply, ok, message));
    }

    private JsonObject answer() {
        switch (path) {
            case "cookbook/pageCookbookList": return pageCookbooks();
            case "cookbook/getCookbookDetail": return cookbookDetail();
            case "cookbook/editCookbook": return editCookbook();
            case "cookbook/delCookbook": return deleteCookbooks();
            case "util/uploadFile": return upload();
            case "cookbook/getCookbookCategoryList": return data(categoryList());
            case "cookbook/getCookbookCuisineList": return data(cuisineList());
            case "cookbook/addCookbookCategory": return addNamed("cookbookCategories", "cookbookCategory", "categoryName", "菜品分类");
            case "cookbook/addCookbookCuisine": return addNamed("cookCuisines", "cookCuisine", "cuisineName", "菜系");
            case "cookbook/delCookbookCategory": return deleteNamed("cookbookCategories", "cookbookCategoryIds", "categoryId", "菜品分类");
            case "cookbook/delCookbookCuisine": return deleteNamed("cookCuisines", "cookbookCuisineIds", "cuisineId", "菜系");
            case "dinningPlan/getCookbookList": return planCookbooks();
            case "dinningPlan/getcookbookPlanList": return plans();
            case "dinningPlan/editCookbookPlan": return editPlans();
            case "dinningPlan/delCookbookPlan": return deletePlans();
            case "cookbookOrder/createOrder": return createOrder();
            case "cookbookOrder/saveOrder": return placeOrder(false);
            case "cookbookOrder/submitOrder": return placeOrder(true);
            default: return null;
        }
    }

    /** The data a refused request still carries, of the shape its caller reads before the check. */
    private JsonObject failed() {
        JsonObject reply = new JsonObject();
        if (path.equals("cookbook/pageCookbookList")) {
            JsonObject data = new JsonObject();
            data.add("items", new JsonArray());
            reply.add("data", data);
        } else if (path.equals("cookbook/getCookbookDetail")) {
            reply.add("data", new JsonObject());
        } else if (path.startsWith("cookbook/getCookbook") || path.equals("dinningPlan/getCookbookList")) {
            reply.add("data", new JsonArray());
        }
        return reply;
    }

    // ---------------------------------------------------------------- request encoding

    /** The form's data, decrypted into its parameters (the outer userId when data has none). */
    private static Map<String, String> params(byte[] body) {
        Map<String, String> outer = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                outer.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Map<String, String> p = decodeQuery(decrypt(outer.getOrDefault("data", "")));
        if (!p.containsKey("userId") && outer.containsKey("userId")) {
            p.put("userId", outer.get("userId"));
        }
        return p;
    }

    /** Hex of whole 8-byte blocks, after dropping the '0's the app puts in front. */
    static String decrypt(String data) {
        String hex = data.trim();
        hex = hex.substring(hex.length() % 16);
        if (hex.isEmpty()) {
            throw new StubServer.Failure("参数错误");
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DESede"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (NumberFormatException | GeneralSecurityException e) {
            throw new StubServer.Failure("参数解密失败");
        }
    }

    static Map<String, String> decodeQuery(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    throw new StubServer.Failure("参数错误");
                }
            }
        }
        return map;
    }

    /** A multipart body: its boundary is the first line's text after "--". */
    private static Map<String, String> multipart(byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int end = all.indexOf("\r\n");
        if (!all.startsWith("--") || end < 0) {
            throw new StubServer.Failure("请上传图片文件");
        }
        return CookbookCommands.parseMultipart(body, all.substring(2, end));
    }

    // ---------------------------------------------------------------- cookbooks

    /** pageNum is a row offset; categoryId and cuisineId "" = all; cookbookName matches part of the name. */
    private JsonObject pageCookbooks() {
        String customer = customer();
        String category = p.getOrDefault("categoryId", "").trim();
        String cuisine = p.getOrDefault("cuisineId", "").trim();
        String name = p.getOrDefault("cookbookName", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : mine("cookbooks", customer)) {
            if ((category.isEmpty() || str(b, "categoryId").equals(category))
                    && (cuisine.isEmpty() || str(b, "cuisineId").equals(cuisine))
                    && (str(b, "name").contains(name) || str(b, "cookbookCode").contains(name))) {
                found.add(b);
            }
        }
        int first = number("pageNum", 0);
        int size = number("pageSize", 20);
        JsonArray items = new JsonArray();
        for (int i = first; i < found.size() && i < first + size; i++) {
            items.add(summary(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("total", found.size());
        return data(data);
    }

    private JsonObject cookbookDetail() {
        JsonObject b = cookbook(customer(), need("cookbookId"));
        JsonObject d = summary(b);
        d.addProperty("cuisineId", str(b, "cuisineId"));
        d.addProperty("cuisineName", name("cookCuisines", str(b, "cuisineId")));
        d.addProperty("categoryId", str(b, "categoryId"));
        d.addProperty("categoryName", name("cookbookCategories", str(b, "categoryId")));
        d.addProperty("cookieStep", str(b, "cookieStep"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            goods.add(ingredient(str(b, "customer_code"), e.getAsJsonObject()));
        }
        d.add("cookbookGoods", goods);
        return data(d);
    }

    /** A cookbook as listed: id, code, name, price and photo (stored path and address). */
    private static JsonObject summary(JsonObject b) {
        JsonObject v = new JsonObject();
        v.add("cookbookId", b.get("id"));
        v.addProperty("cookbookCode", str(b, "cookbookCode"));
        v.addProperty("cookbookName", str(b, "name"));
        v.addProperty("salePrice", str(b, "salePrice"));
        String image = str(b, "image");
        v.addProperty("cookbookImage", image.startsWith(CookbookCommands.IMAGE_URL) ? image.substring(CookbookCommands.IMAGE_URL.length()) : image);
        v.addProperty("cookbookImageView", image);
        return v;
    }

    /** An ingredient line with its goods' name, price, unit and spec. */
    private JsonObject ingredient(String customer, JsonObject line) {
        JsonObject g = goods(customer, str(line, "goodsNo"));
        JsonObject u = unit(g, str(line, "unitId"));
        JsonObject v = new JsonObject();
        v.add("logicId", line.get("id"));
        v.addProperty("goodsNo", str(line, "goodsNo"));
        v.addProperty("goodsName", g == null ? "" : str(g, "goodsName"));
        v.addProperty("price", u == null ? "0.00" : str(u, "priceStr"));
        v.addProperty("unitName", u == null ? "" : str(u, "unitName"));
        v.addProperty("originName", g == null ? "" : str(g, "originName"));
        v.addProperty("standardName", g == null ? "" : str(g, "standardName"));
        v.addProperty("foodType", intOf(line, "foodType"));
        v.addProperty("usageUnitType", intOf(line, "usageUnitType"));
        for (String key : new String[]{"usageWeight", "productRate", "convertRateBig", "convertRateSmall"}) {
            v.addProperty(key, str(line, key));
        }
        return v;
    }

    /**
     * Creates (cookbookId "") or updates a cookbook; goodsFormats replaces its ingredient lines
     * (a line whose logicId is one of the cookbook's keeps its id and dosage range).
     */
    private JsonObject editCookbook() {
        String customer = customer();
        String id = p.getOrDefault("cookbookId", "").trim();
        JsonObject book = id.isEmpty() ? null : cookbook(customer, id);
        String name = need("cookbookName").trim();
        for (JsonObject b : mine("cookbooks", customer)) {
            if (b != book && str(b, "name").equals(name)) {
                throw new StubServer.Failure("菜谱名称已存在");
            }
        }
        String cuisine = own("cookCuisines", customer, need("cuisineId"), "请选择菜系");
        String category = own("cookbookCategories", customer, need("categoryId"), "请选择菜品分类");
        String price = p.getOrDefault("salePrice", "").trim();
        if (!price.isEmpty() && decimal(price) == null) {
            throw new StubServer.Failure("售价格式错误");
        }
        JsonArray lines = lines(customer, book, jsonArray("goodsFormats"));
        if (book == null) {
            book = new JsonObject();
            book.addProperty("id", nextId("cookbook"));
            book.addProperty("customer_code", customer);
            book.addProperty("image", "");
            server.array("cookbooks").add(book);
        }
        book.addProperty("name", name);
        book.addProperty("categoryId", Integer.parseInt(category));
        book.addProperty("cuisineId", Integer.parseInt(cuisine));
        book.addProperty("cookbookCode", p.getOrDefault("cookbookCode", "").trim());
        book.addProperty("salePrice", price);
        book.addProperty("cookieStep", p.getOrDefault("cookieStep", ""));
        String image = p.getOrDefault("cookbookImage", "").trim();
        String url = image.isEmpty() || image.startsWith("https://") ? image : CookbookCommands.IMAGE_URL + image;
        if (!url.equals(str(book, "image"))) {
            dropImage(str(book, "image"));
        }
        book.addProperty("image", url);
        book.add("items", lines);
        return new JsonObject();
    }

    private JsonArray lines(String customer, JsonObject book, JsonArray formats) {
        if (formats.size() == 0) {
            throw new StubServer.Failure("请添加食材");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : formats) {
            JsonObject f = e.getAsJsonObject();
            JsonObject g = goods(customer, str(f, "goodsNo"));
            if (g == null) {
                throw new StubServer.Failure("商品不存在");
            }
            JsonObject old = null;
            if (book != null) {
                for (JsonElement l : book.getAsJsonArray("items")) {
                    if (str(l.getAsJsonObject(), "id").equals(str(f, "logicId"))) {
                        old = l.getAsJsonObject();
                    }
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", old == null ? nextId("cookbookGoods") : old.get("id").getAsInt());
            line.addProperty("goodsNo", str(g, "goodsNo"));
            line.add("goodsType", g.get("goodsType"));
            line.add("unitId", old == null ? defaultUnit(g).get("unitId") : old.get("unitId"));
            line.addProperty("minDosage", old == null ? "" : str(old, "minDosage"));
            line.addProperty("maxDosage", old == null ? "" : str(old, "maxDosage"));
            line.addProperty("foodType", choice(f, "foodType", 2, "食材类型错误"));
            line.addProperty("usageUnitType", choice(f, "usageUnitType", 1, "用量单位错误"));
            for (String key : new String[]{"usageWeight", "productRate", "convertRateBig", "convertRateSmall"}) {
                String v = str(f, key).trim();
                if (v.equals("null")) {
                    v = "";
                }
                if (!v.isEmpty() && (decimal(v) == null || decimal(v).signum() < 0)) {
                    throw new StubServer.Failure(str(g, "goodsName") + "的用量格式错误");
                }
                line.addProperty(key, v);
            }
            lines.add(line);
        }
        return lines;
    }

    private static int choice(JsonObject f, String key, int max, String refused) {
        String v = str(f, key).trim();
        try {
            int n = v.isEmpty() || v.equals("null") ? 0 : Integer.parseInt(v);
            if (n >= 0 && n <= max) {
                return n;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Failure(refused);
    }

    /** cookbookIds: comma-separated; a cookbook in a meal plan or an open cookbook order is kept. */
    private JsonObject deleteCookbooks() {
        String customer = customer();
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids(need("cookbookIds"))) {
            JsonObject b = cookbook(customer, id);
            for (JsonObject plan : mine("cookbookPlans", customer)) {
                if (str(plan, "cookbookId").equals(id)) {
                    throw new StubServer.Failure("菜谱“" + str(b, "name") + "”已用于" + str(plan, "diningDate") + "的用餐计划，不能删除");
                }
            }
            for (JsonObject o : mine("cookbookOrders", customer)) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    if (intOf(o, "orderStatus") == 0 && str(e.getAsJsonObject(), "cookbookId").equals(id)) {
                        throw new StubServer.Failure("菜谱“" + str(b, "name") + "”已用于" + str(o, "orderDate") + "的菜谱下单，不能删除");
                    }
                }
            }
            gone.add(b);
        }
        for (JsonObject b : gone) {
            dropImage(str(b, "image"));
            server.array("cookbooks").remove(b);
        }
        return new JsonObject();
    }

    /**
     * Stores the part "file" in state "images" (as CookbookCommands does); editCookbook then points
     * at it. The upload's encrypted data (userId, file name) travels in the query string, which the
     * transport does not hand over, so the photo is stored for whoever sends it.
     */
    private JsonObject upload() {
        String file = p.get("file");
        String type = p.getOrDefault("file.type", "").trim();
        String fileName = p.getOrDefault("file.name", "").toLowerCase();
        if (file == null || file.isEmpty()) {
            throw new StubServer.Failure("请上传图片文件");
        }
        if (!type.startsWith("image/") || type.equals("image/*")) {
            type = fileName.endsWith(".png") ? "image/png" : fileName.endsWith(".gif") ? "image/gif"
                    : fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") ? "image/jpeg" : "";
        }
        if (type.isEmpty()) {
            throw new StubServer.Failure("请上传图片文件");
        }
        String name = "upload-" + nextId("image") + "." + type.substring("image/".length()).replace("jpeg", "jpg");
        JsonObject image = new JsonObject();
        image.addProperty("contentType", type);
        image.addProperty("data", file);
        images().add(name, image);
        JsonObject data = new JsonObject();
        data.add("filePath", single(name));
        data.add("fileView", single(CookbookCommands.IMAGE_URL + name));
        return data(data);
    }

    private static JsonArray single(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private void dropImage(String url) {
        if (url.startsWith(CookbookCommands.IMAGE_URL)) {
            images().remove(url.substring(CookbookCommands.IMAGE_URL.length()));
        }
    }

    private JsonObject images() {
        if (!server.state.has("images")) {
            server.state.add("images", new JsonObject());
        }
        return server.state.getAsJsonObject("images");
    }

    // ---------------------------------------------------------------- categories and cuisines

    private JsonArray categoryList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : mine("cookbookCategories", customer())) {
            JsonObject v = new JsonObject();
            v.add("categoryId", c.get("id"));
            v.addProperty("categoryName", str(c, "name"));
            list.add(v);
        }
        return list;
    }

    private JsonArray cuisineList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : mine("cookCuisines", customer())) {
            JsonObject v = new JsonObject();
            v.addProperty("cuisineId", str(c, "id"));
            v.addProperty("cuisineName", str(c, "name"));
            list.add(v);
        }
        return list;
    }

    /** Adds a category or cuisine by name (at most 8 characters, not yet used). */
    private JsonObject addNamed(String array, String kind, String key, String what) {
        String customer = customer();
        String name = p.getOrDefault(key, "").trim();
        if (name.isEmpty()) {
            throw new StubServer.Failure("请输入" + what + "名称");
        }
        if (name.length() > 8) {
            throw new StubServer.Failure(what + "名称不能超过8个字");
        }
        for (JsonObject c : mine(array, customer)) {
            if (str(c, "name").equals(name)) {
                throw new StubServer.Failure(what + "“" + name + "”已存在");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(kind));
        c.addProperty("name", name);
        c.addProperty("customer_code", customer);
        array(array).add(c);
        return new JsonObject();
    }

    /** Deletes categories or cuisines (comma-separated ids); one that cookbooks still use is kept. */
    private JsonObject deleteNamed(String array, String idsKey, String bookKey, String what) {
        String customer = customer();
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids(need(idsKey))) {
            own(array, customer, id, what + "不存在");
            JsonObject c = find(array, "id", id);
            for (JsonObject b : mine("cookbooks", customer)) {
                if (str(b, bookKey).equals(id)) {
                    throw new StubServer.Failure(what + "“" + str(c, "name") + "”下还有菜谱，不能删除");
                }
            }
            gone.add(c);
        }
        for (JsonObject c : gone) {
            array(array).remove(c);
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- meal plans

    /** The cookbooks to plan, by category and cuisine ("" = all) and keywords in name or code. */
    private JsonObject planCookbooks() {
        String customer = customer();
        String category = p.getOrDefault("categoryId", "").trim();
        String cuisine = p.getOrDefault("cuisineId", "").trim();
        String keywords = p.getOrDefault("keywords", "").trim();
        JsonArray list = new JsonArray();
        for (JsonObject b : mine("cookbooks", customer)) {
            if ((category.isEmpty() || str(b, "categoryId").equals(category))
                    && (cuisine.isEmpty() || str(b, "cuisineId").equals(cuisine))
                    && (str(b, "name").contains(keywords) || str(b, "cookbookCode").contains(keywords))) {
                JsonObject v = planned(b);
                v.addProperty("diningMunber", "");
                v.addProperty("planId", 0);
                v.addProperty("canteenId", 0);
                list.add(v);
            }
        }
        return data(list);
    }

    /** A cookbook's fields that the dish list and the plan share. */
    private JsonObject planned(JsonObject b) {
        JsonObject v = summary(b);
        v.add("categoryId", b.get("categoryId"));
        v.addProperty("categoryName", name("cookbookCategories", str(b, "categoryId")));
        v.addProperty("cuisineId", str(b, "cuisineId"));
        v.addProperty("cuisineName", name("cookCuisines", str(b, "cuisineId")));
        return v;
    }

    /** The plan of canteen canId on quoteTime, each row with its cost per diner and in all. */
    private JsonObject plans() {
        String customer = customer();
        int canteen = canteen(customer, need("canId"));
        String date = day(need("quoteTime"));
        JsonArray list = new JsonArray();
        for (JsonObject plan : mine("cookbookPlans", customer)) {
            JsonObject b = find("cookbooks", "id", str(plan, "cookbookId"));
            if (b != null && intOf(plan, "canteenId") == canteen && str(plan, "diningDate").equals(date)) {
                JsonObject v = planned(b);
                v.add("planId", plan.get("planId"));
                v.addProperty("canteenId", canteen);
                v.addProperty("diningMunber", str(plan, "diningMunber"));
                BigDecimal cost = BigDecimal.ZERO;
                JsonArray goods = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("items")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject g = goods(customer, str(line, "goodsNo"));
                    JsonObject u = unit(g, str(line, "unitId"));
                    BigDecimal price = u == null ? BigDecimal.ZERO : decimal(str(u, "priceStr"));
                    cost = cost.add(price.multiply(perDiner(line)));
                    JsonObject item = new JsonObject();
                    item.addProperty("goodsName", g == null ? "" : str(g, "goodsName"));
                    item.addProperty("price", u == null ? "0.00" : str(u, "priceStr"));
                    goods.add(item);
                }
                v.addProperty("projectedCost", money(cost));
                v.addProperty("projectedCostTotal", money(cost.multiply(decimal(str(plan, "diningMunber")))));
                v.add("cookbookGoodsList", goods);
                list.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("plansList", list);
        return data(data);
    }

    /**
     * jsonFormats: rows {planId (saved rows), canteenId, cookbookId, diningMunber} for diningDate;
     * a row keyed by planId, else by canteen, date and cookbook, is updated or added; a count of
     * "" or 0 removes it.
     */
    private JsonObject editPlans() {
        String customer = customer();
        String date = day(need("diningDate"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : jsonArray("jsonFormats")) {
            rows.add(e.getAsJsonObject());
        }
        if (rows.isEmpty()) {
            throw new StubServer.Failure("请添加菜谱");
        }
        List<Runnable> changes = new ArrayList<>();
        for (JsonObject row : rows) {
            int canteen = canteen(customer, str(row, "canteenId"));
            JsonObject b = cookbook(customer, str(row, "cookbookId"));
            String count = str(row, "diningMunber").trim();
            BigDecimal n = count.isEmpty() ? BigDecimal.ZERO : decimal(count);
            if (n == null || n.signum() < 0) {
                throw new StubServer.Failure(str(b, "name") + "的用餐人数格式错误");
            }
            JsonObject plan = null;
            for (JsonObject o : mine("cookbookPlans", customer)) {
                boolean same = str(row, "planId").isEmpty()
                        ? intOf(o, "canteenId") == canteen && str(o, "diningDate").equals(date) && str(o, "cookbookId").equals(str(b, "id"))
                        : str(o, "planId").equals(str(row, "planId"));
                if (same) {
                    plan = o;
                }
            }
            if (plan == null && !str(row, "planId").isEmpty()) {
                throw new StubServer.Failure("用餐计划不存在");
            }
            JsonObject target = plan;
            if (n.signum() == 0) {
                changes.add(() -> array("cookbookPlans").remove(target));
            } else {
                changes.add(() -> {
                    JsonObject o = target;
                    if (o == null) {
                        o = new JsonObject();
                        o.addProperty("planId", nextId("cookbookPlan"));
                        o.addProperty("customer_code", customer);
                        array("cookbookPlans").add(o);
                    }
                    o.addProperty("canteenId", canteen);
                    o.addProperty("diningDate", date);
                    o.add("cookbookId", b.get("id"));
                    o.addProperty("diningMunber", n.stripTrailingZeros().toPlainString());
                });
            }
        }
        changes.forEach(Runnable::run);
        return new JsonObject();
    }

    /** planIds: comma-separated; 0 and "" stand for rows never saved and are skipped. */
    private JsonObject deletePlans() {
        String customer = customer();
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids(p.getOrDefault("planIds", ""))) {
            if (!id.equals("0")) {
                JsonObject plan = null;
                for (JsonObject o : mine("cookbookPlans", customer)) {
                    if (str(o, "planId").equals(id)) {
                        plan = o;
                    }
                }
                if (plan == null) {
                    throw new StubServer.Failure("用餐计划不存在");
                }
                gone.add(plan);
            }
        }
        for (JsonObject plan : gone) {
            array("cookbookPlans").remove(plan);
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- cookbook orders

    /**
     * The goods the canteen's plan for diningDate needs: per goods the usage (diners × dosage per
     * diner, summed over the planned cookbooks), the quantity already ordered for that canteen and
     * date (orders not refused), and the suggested order quantity, the rest.
     */
    private JsonObject createOrder() {
        JsonObject user = user();
        String customer = str(user, "customer_code");
        int canteen = canteen(customer, need("canteenId"));
        String date = day(need("diningDate"));
        Map<String, BigDecimal> usage = new LinkedHashMap<>();
        for (JsonObject plan : mine("cookbookPlans", customer)) {
            JsonObject b = find("cookbooks", "id", str(plan, "cookbookId"));
            if (b != null && intOf(plan, "canteenId") == canteen && str(plan, "diningDate").equals(date)) {
                for (JsonElement e : b.getAsJsonArray("items")) {
                    JsonObject line = e.getAsJsonObject();
                    BigDecimal need = perDiner(line).multiply(decimal(str(plan, "diningMunber")));
                    usage.merge(str(line, "goodsNo"), need, BigDecimal::add);
                }
            }
        }
        JsonArray drafts = array("cookbookOrderGoods");
        List<JsonObject> old = new ArrayList<>();
        for (JsonElement e : drafts) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "customer_code").equals(customer) && intOf(d, "canteenId") == canteen && str(d, "diningDate").equals(date)) {
                old.add(d);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> entry : usage.entrySet()) {
            JsonObject g = goods(customer, entry.getKey());
            if (g == null) {
                continue;
            }
            JsonObject u = defaultUnit(g);
            BigDecimal used = entry.getValue().setScale(2, RoundingMode.UP);
            BigDecimal ordered = ordered(customer, canteen, date, entry.getKey());
            BigDecimal rest = used.subtract(ordered).max(BigDecimal.ZERO);
            JsonObject d = null;
            for (JsonObject o : old) {
                if (str(o, "goodsNo").equals(entry.getKey())) {
                    d = o;
                }
            }
            if (d == null) {
                d = new JsonObject();
                d.addProperty("logicId", nextId("cookbookOrderGoods"));
                d.addProperty("customer_code", customer);
                d.addProperty("canteenId", canteen);
                d.addProperty("diningDate", date);
                d.addProperty("goodsNo", entry.getKey());
                drafts.add(d);
            }
            d.addProperty("unitId", str(u, "unitId"));
            JsonObject v = new JsonObject();
            v.add("logicId", d.get("logicId"));
            v.addProperty("goodsNo", entry.getKey());
            v.addProperty("goodsName", str(g, "goodsName"));
            v.addProperty("standardName", str(g, "standardName"));
            v.addProperty("unitName", str(u, "unitName"));
            v.addProperty("price", str(u, "priceStr"));
            v.addProperty("usageQty", plain(used));
            v.addProperty("qty", plain(ordered));
            v.addProperty("orderQty", plain(rest));
            v.addProperty("remark", "");
            v.addProperty("customerCode", customer);
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("orderGoodsList", list);
        return data(data);
    }

    /**
     * Turns goodsItems {id (logicId of createOrder's line), orderQty, remark} into an order of the
     * canteen for diningDate; lines with no quantity and no remark are left out. saveOrder keeps
     * it unsent (status 0), submitOrder sends it as OrderCommands does (approval or seller).
     */
    private JsonObject placeOrder(boolean send) {
        JsonObject user = user();
        String customer = str(user, "customer_code");
        if (!hasFunc(user, "12000000")) {
            throw new StubServer.Failure("您没有下单的权限");
        }
        int canteen = canteen(customer, need("canteenId"));
        String date = day(need("diningDate"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : jsonArray("goodsItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject d = null;
            for (JsonElement de : array("cookbookOrderGoods")) {
                JsonObject o = de.getAsJsonObject();
                if (str(o, "logicId").equals(str(item, "id")) && str(o, "customer_code").equals(customer)
                        && intOf(o, "canteenId") == canteen && str(o, "diningDate").equals(date)) {
                    d = o;
                }
            }
            if (d == null) {
                throw new StubServer.Failure("商品不存在，请刷新后重试");
            }
            JsonObject g = goods(customer, str(d, "goodsNo"));
            String qty = str(item, "orderQty").trim();
            BigDecimal n = qty.isEmpty() ? BigDecimal.ZERO : decimal(qty);
            if (g == null || n == null || n.signum() < 0) {
                throw new StubServer.Failure((g == null ? "" : str(g, "goodsName")) + "的数量格式错误");
            }
            String remark = str(item, "remark").trim();
            if (n.signum() == 0 && remark.isEmpty()) {
                continue;
            }
            JsonObject u = unit(g, str(d, "unitId"));
            JsonObject line = new JsonObject();
            line.addProperty("id", nextId("orderLine"));
            line.addProperty("customer_code", customer);
            line.addProperty("canteenId", canteen);
            line.addProperty("orderDate", date);
            line.addProperty("goodsNo", str(g, "goodsNo"));
            line.addProperty("goodsName", str(g, "goodsName"));
            line.add("goodsType", g.get("goodsType"));
            line.addProperty("unitId", Integer.parseInt(str(u, "unitId")));
            line.addProperty("unitName", str(u, "unitName"));
            line.addProperty("priceStr", str(u, "priceStr"));
            line.addProperty("sellerCode", str(g, "sellerCode"));
            line.addProperty("orderQty", plain(n));
            line.addProperty("remark", remark);
            items.add(line);
            total = total.add(n.multiply(decimal(str(u, "priceStr"))));
        }
        if (items.size() == 0) {
            throw new StubServer.Failure("请填写下单数量");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo(date));
        order.addProperty("customer_code", customer);
        order.addProperty("canteenId", canteen);
        order.addProperty("orderDate", date);
        order.addProperty("orderTime", now);
        order.addProperty("status", 0);
        order.add("creator", user.get("user_id"));
        order.addProperty("createName", str(user, "user_name"));
        order.addProperty("batchNo", "");
        String[] window = {"00", "00", "23", "59"};
        String[] keys = {"deliverStartHour", "deliverStartMinute", "deliverEndHour", "deliverEndMinute"};
        for (int i = 0; i < 4; i++) {
            order.addProperty(keys[i], window[i]);
        }
        JsonArray remarks = new JsonArray();
        String remark = p.getOrDefault("remark", "").trim();
        if (!remark.isEmpty()) {
            JsonObject r = new JsonObject();
            r.addProperty("logicId", nextId("orderRemark"));
            r.addProperty("remark", remark);
            r.add("creator", user.get("user_id"));
            r.addProperty("createName", str(user, "user_name"));
            r.addProperty("createTime", now);
            remarks.add(r);
        }
        order.add("remarkItems", remarks);
        order.add("approvalLog", new JsonArray());
        order.add("items", items);
        if (send) {
            OrderCommands.submit(this, order, user);
        }
        server.array("orders").add(order);
        JsonObject canteenRow = find("canteens", "canteenId", String.valueOf(canteen));
        JsonObject info = new JsonObject();
        info.addProperty("orderNo", str(order, "orderNo"));
        info.addProperty("canteenId", canteen);
        info.addProperty("canteenName", str(canteenRow, "canteenName"));
        info.addProperty("status", order.get("status").getAsInt());
        info.addProperty("total", money(total));
        JsonArray infoJson = new JsonArray();
        infoJson.add(info);
        JsonObject reply = new JsonObject();
        reply.add("infoJson", infoJson);
        reply.addProperty("orderTime", now);
        reply.addProperty("orderDate", date);
        reply.addProperty("deliver", "00:00-23:59");
        reply.addProperty("total", money(total));
        return reply;
    }

    /** Already ordered of the goods for the canteen and date, in orders not refused (status 3). */
    private BigDecimal ordered(String customer, int canteen, String date, String goodsNo) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "customer_code").equals(customer) && intOf(o, "canteenId") == canteen
                    && str(o, "orderDate").equals(date) && intOf(o, "status") != 3) {
                for (JsonElement l : o.getAsJsonArray("items")) {
                    JsonObject line = l.getAsJsonObject();
                    BigDecimal q = decimal(str(line, "orderQty"));
                    if (str(line, "goodsNo").equals(goodsNo) && q != null) {
                        sum = sum.add(q);
                    }
                }
            }
        }
        return sum;
    }

    private String orderNo(String date) {
        for (int n = 1; ; n++) {
            String no = String.format("D%s%03d", date.replace("-", ""), n);
            if (find("orders", "orderNo", no) == null) {
                return no;
            }
        }
    }

    /** Dosage per diner in the goods' unit: the most of its range, else its usage weight, else 0. */
    private static BigDecimal perDiner(JsonObject line) {
        for (String key : new String[]{"maxDosage", "usageWeight"}) {
            BigDecimal v = decimal(str(line, key));
            if (v != null) {
                return v;
            }
        }
        return BigDecimal.ZERO;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The calling user, by the userId the request carries. */
    private JsonObject user() {
        JsonObject u = find("users", "user_id", p.getOrDefault("userId", "").trim());
        if (u == null) {
            throw new StubServer.Failure("用户不存在");
        }
        return u;
    }

    /** By user(): Direct requests carry no customerCode. */
    @Override
    String customer() {
        return str(user(), "customer_code");
    }

    private JsonArray array(String name) {
        if (!server.state.has(name)) {
            server.state.add(name, new JsonArray());
        }
        return server.array(name);
    }

    private List<JsonObject> mine(String name, String customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(name)) {
            if (str(e.getAsJsonObject(), "customer_code").equals(customer)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The id of the customer's record in the array, or a Failure with the message. */
    private String own(String name, String customer, String id, String missing) {
        for (JsonObject o : mine(name, customer)) {
            if (str(o, "id").equals(id.trim())) {
                return str(o, "id");
            }
        }
        throw new StubServer.Failure(missing);
    }

    private JsonObject cookbook(String customer, String id) {
        for (JsonObject b : mine("cookbooks", customer)) {
            if (str(b, "id").equals(id.trim())) {
                return b;
            }
        }
        throw new StubServer.Failure("菜谱不存在");
    }

    /** The name of a category or cuisine by id, or "". */
    private String name(String array, String id) {
        JsonObject o = id.isEmpty() ? null : find(array, "id", id);
        return o == null ? "" : str(o, "name");
    }

    private int canteen(String customer, String id) {
        for (JsonObject c : mine("canteens", customer)) {
            if (str(c, "canteenId").equals(id.trim())) {
                return c.get("canteenId").getAsInt();
            }
        }
        throw new StubServer.Failure("请选择食堂");
    }

    /** The goods by number, of the catalogue or the customer's own (or null). */
    private JsonObject goods(String customer, String goodsNo) {
        for (JsonElement e : server.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "goodsNo").equals(goodsNo) && (!g.has("customer_code") || str(g, "customer_code").equals(customer))) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject unit(JsonObject g, String unitId) {
        if (g == null) {
            return null;
        }
        for (JsonElement e : g.getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "unitId").equals(unitId)) {
                return e.getAsJsonObject();
            }
        }
        return defaultUnit(g);
    }

    private static JsonObject defaultUnit(JsonObject g) {
        JsonArray units = g.getAsJsonArray("units");
        for (JsonElement e : units) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("isDefault") && u.get("isDefault").getAsBoolean()) {
                return u;
            }
        }
        return units.get(0).getAsJsonObject();
    }

    /** Direct's own form: trimmed, and its message has a space. */
    @Override
    String need(String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new StubServer.Failure("缺少参数 " + key);
        }
        return v.trim();
    }

    private String day(String value) {
        try {
            return LocalDate.parse(date(value)).toString();
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new StubServer.Failure("日期格式错误");
        }
    }

    private int number(String key, int def) {
        try {
            return Math.max(0, Integer.parseInt(p.getOrDefault(key, "").trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Direct's own form: as sent only, with a plain message. */
    @Override
    JsonArray jsonArray(String key) {
        try {
            JsonElement e = JsonParser.parseString(p.getOrDefault(key, ""));
            if (e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    if (!item.isJsonObject()) {
                        throw new StubServer.Failure("参数格式错误");
                    }
                }
                return e.getAsJsonArray();
            }
        } catch (JsonParseException e) {
            // refused below
        }
        throw new StubServer.Failure("参数格式错误");
    }

    /** Unlike Commands.intOf, does not trim. */
    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Integer.parseInt(str(o, key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }
}

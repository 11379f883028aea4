package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.str;

/**
 * Cookbooks (recipes: ingredient lines with a per-diner dosage range), their categories and photos,
 * and cookbook orders: the cookbooks chosen per canteen, date and number of diners, which
 * submitCookBookOrder expands into purchase-plan cart lines.
 */
class CookbookCommands extends Commands {
    /** Where the transport serves the stored photos (state "images", see image()). */
    static final String IMAGE_URL = "https://api.canteen-service.example/images/";
    /** Funcid needed to place (cookbook) orders. */
    private static final String ORDER_FUNC = "12000000";

    CookbookCommands(StubServer server, Map<String, String> params) {
        super(server, params);
    }

    @Override
    JsonObject run(String command) {
        switch (command) {
            case "stcpservice/findCookBookCategory": return categories();
            case "stcpservice/addCookBookCategory": return addCategory();
            case "stcpservice/deleteCookBookCategory": return deleteCategories();
            case "stcpservice/findCookBook": return findCookBooks();
            case "stcpservice/viewCookBook": return viewCookBook();
            case "stcpservice/editCookBook": return editCookBook();
            case "stcpservice/deleteCookBook": return deleteCookBooks();
            case "stcpservice/deleteCookBookGoods": return deleteCookBookGoods();
            case "stcpservice/getCookBookOrderCalendar": return orderCalendar();
            case "stcpservice/getBuyerCookBookOrderDetailByDate": return ordersByDate();
            case "stcpservice/addCookBookOrder": return saveOrder();
            case "stcpservice/submitCookBookOrder": return submitOrders();
            case "cookbookAppservice/getCustomerCanteenList": return canteenList();
            case "cookbookAppservice/getCookCuisineList": return cuisines();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- categories

    /** The customer's categories; with includeCookBook=1 each with its cookbooks. */
    private JsonObject categories() {
        String customer = customer();
        boolean withBooks = "1".equals(p.get("includeCookBook"));
        JsonArray items = new JsonArray();
        for (JsonObject c : mine("cookbookCategories", customer)) {
            JsonObject v = new JsonObject();
            v.add("id", c.get("id"));
            v.addProperty("name", str(c, "name"));
            if (withBooks) {
                JsonArray books = new JsonArray();
                for (JsonObject b : mine("cookbooks", customer)) {
                    if (str(b, "categoryId").equals(str(c, "id"))) {
                        books.add(bookTile(b));
                    }
                }
                v.add("items", books);
            }
            items.add(v);
        }
        return reply("items", items);
    }

    private JsonObject addCategory() {
        JsonObject c = category(customer(), "0", need("categoryName"));
        JsonObject reply = new JsonObject();
        reply.add("id", c.get("id"));
        reply.addProperty("name", str(c, "name"));
        return reply;
    }

    /** categoryIds: comma-separated; a category that still holds cookbooks is kept. */
    private JsonObject deleteCategories() {
        String customer = customer();
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids(need("categoryIds"))) {
            JsonObject c = own("cookbookCategories", customer, id, "菜谱分类不存在");
            for (JsonObject b : mine("cookbooks", customer)) {
                if (str(b, "categoryId").equals(id)) {
                    throw new StubServer.Failure("分类“" + str(c, "name") + "”下还有菜谱，不能删除");
                }
            }
            gone.add(c);
        }
        for (JsonObject c : gone) {
            server.array("cookbookCategories").remove(c);
        }
        return new JsonObject();
    }

    /** The category by id, or by name when the id is "0"/empty (created when new). */
    private JsonObject category(String customer, String id, String name) {
        if (id != null && !id.trim().isEmpty() && !id.trim().equals("0")) {
            return own("cookbookCategories", customer, id.trim(), "菜谱分类不存在");
        }
        String n = name == null ? "" : name.trim();
        if (n.isEmpty()) {
            throw new StubServer.Failure("请输入菜谱分类");
        }
        if (n.length() > 8) {
            throw new StubServer.Failure("菜谱分类不能超过8个字");
        }
        for (JsonObject c : mine("cookbookCategories", customer)) {
            if (str(c, "name").equals(n)) {
                return c;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("cookbookCategory"));
        c.addProperty("name", n);
        c.addProperty("customer_code", customer);
        server.array("cookbookCategories").add(c);
        return c;
    }

    // ---------------------------------------------------------------- cookbooks

    /** categoryId "0"/absent = all; keyword (possibly URL-encoded) matches part of the name. */
    private JsonObject findCookBooks() {
        String customer = customer();
        String category = p.getOrDefault("categoryId", "").trim();
        String keyword = keyword();
        JsonArray items = new JsonArray();
        for (JsonObject b : mine("cookbooks", customer)) {
            boolean inCategory = category.isEmpty() || category.equals("0") || str(b, "categoryId").equals(category);
            if (inCategory && str(b, "name").contains(keyword)) {
                items.add(bookTile(b));
            }
        }
        return reply("items", items);
    }

    private JsonObject viewCookBook() {
        String customer = customer();
        JsonObject b = own("cookbooks", customer, need("cookBookId"), "菜谱不存在");
        JsonObject c = find("cookbookCategories", "id", str(b, "categoryId"));
        JsonObject v = new JsonObject();
        v.add("id", b.get("id"));
        v.addProperty("cookbookName", str(b, "name"));
        v.addProperty("cookBookName", str(b, "name"));
        v.add("categoryId", b.get("categoryId"));
        v.addProperty("categoryName", c == null ? "" : str(c, "name"));
        v.addProperty("image", str(b, "image"));
        JsonArray items = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = findGoods(customer, str(line, "goodsNo"));
            JsonObject u = g == null ? null : findUnit(g, str(line, "unitId"));
            JsonObject item = line.deepCopy();
            item.addProperty("goodsName", g == null ? "" : str(g, "goodsName"));
            item.addProperty("unitName", u == null ? "" : str(u, "unitName"));
            items.add(item);
        }
        v.add("items", items);
        return v;
    }

    /**
     * Creates (no cookBookId) or updates a cookbook: name, category (categoryId "0" = by the
     * categoryName, created when new), photo (multipart part "file", see parseMultipart) and its
     * ingredient lines, replaced by goodsItems (lines with an id keep it).
     */
    private JsonObject editCookBook() {
        String customer = customer();
        String bookId = p.getOrDefault("cookBookId", "").trim();
        JsonObject book = bookId.isEmpty() ? null : own("cookbooks", customer, bookId, "菜谱不存在");
        String name = need("cookBookName").trim();
        if (name.length() > 10) {
            throw new StubServer.Failure("菜谱名称不能超过10个字");
        }
        for (JsonObject b : mine("cookbooks", customer)) {
            if (b != book && str(b, "name").equals(name)) {
                throw new StubServer.Failure("菜谱名称已存在");
            }
        }
        JsonArray lines = bookLines(customer, book, jsonArray("goodsItems"));
        JsonObject category = category(customer, p.get("categoryId"), p.get("categoryName"));
        if (book == null) {
            book = new JsonObject();
            book.addProperty("id", nextId("cookbook"));
            book.addProperty("customer_code", customer);
            book.addProperty("image", "");
            server.array("cookbooks").add(book);
        }
        book.addProperty("name", name);
        book.add("categoryId", category.get("id"));
        book.add("items", lines);
        if (p.containsKey("file")) {
            storeImage(book);
        }
        JsonObject reply = new JsonObject();
        reply.add("id", book.get("id"));
        reply.addProperty("image", str(book, "image"));
        return reply;
    }

    /** The new ingredient lines from goodsItems, checked against the goods and the old lines. */
    private JsonArray bookLines(String customer, JsonObject book, JsonArray in) {
        Set<String> deleted = new LinkedHashSet<>(ids(p.get("deletedIds")));
        JsonArray lines = new JsonArray();
        for (JsonElement e : in) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = findGoods(customer, str(item, "goodsNo"));
            if (g == null) {
                throw new StubServer.Failure("商品不存在");
            }
            JsonObject unit = findUnit(g, str(item, "unitId"));
            if (unit == null) {
                throw new StubServer.Failure(str(g, "goodsName") + "没有这个单位");
            }
            String min = dosage(g, str(item, "minDosage"));
            String max = dosage(g, str(item, "maxDosage"));
            if (min.isEmpty() != max.isEmpty()) {
                throw new StubServer.Failure(str(g, "goodsName") + "的最小和最大定量需同时填写");
            }
            if (!min.isEmpty() && new BigDecimal(min).compareTo(new BigDecimal(max)) > 0) {
                throw new StubServer.Failure(str(g, "goodsName") + "的最小定量不能大于最大定量");
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", lineId(book, str(item, "id").trim(), deleted));
            line.addProperty("goodsNo", str(g, "goodsNo"));
            line.addProperty("goodsType", g.get("goodsType").getAsInt());
            line.addProperty("unitId", unit.get("unitId").getAsInt());
            line.addProperty("minDosage", min);
            line.addProperty("maxDosage", max);
            lines.add(line);
        }
        if (lines.size() == 0) {
            throw new StubServer.Failure("请添加食材");
        }
        return lines;
    }

    /** The id a sent line keeps (it must be one of the cookbook's lines), or a new one. */
    private int lineId(JsonObject book, String id, Set<String> deleted) {
        if (id.isEmpty() || id.equals("0")) {
            return nextId("cookbookGoods");
        }
        if (book != null && !deleted.contains(id)) {
            for (JsonElement e : book.getAsJsonArray("items")) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject().get("id").getAsInt();
                }
            }
        }
        throw new StubServer.Failure("菜谱食材不存在");
    }

    /** A dosage per diner: "" (not set) or a positive number. */
    private static String dosage(JsonObject g, String value) {
        String v = value.trim();
        if (v.isEmpty()) {
            return "";
        }
        try {
            if (new BigDecimal(v).signum() > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Failure(str(g, "goodsName") + "的定量格式错误");
    }

    /** ids: comma-separated; a cookbook still chosen in an unsubmitted cookbook order is kept. */
    private JsonObject deleteCookBooks() {
        String customer = customer();
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids(need("ids"))) {
            JsonObject b = own("cookbooks", customer, id, "菜谱不存在");
            for (JsonObject o : mine("cookbookOrders", customer)) {
                if (intOf(o, "orderStatus", 0) == 0 && orderLine(o, "cookbookId", id) != null) {
                    throw new StubServer.Failure("菜谱“" + str(b, "name") + "”已用于" + str(o, "orderDate") + "的菜谱下单，不能删除");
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

    private JsonObject deleteCookBookGoods() {
        JsonObject b = own("cookbooks", customer(), need("cookBookId"), "菜谱不存在");
        JsonArray lines = b.getAsJsonArray("items");
        List<JsonElement> gone = new ArrayList<>();
        for (String id : ids(need("deletedIds"))) {
            JsonElement line = null;
            for (JsonElement e : lines) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    line = e;
                }
            }
            if (line == null) {
                throw new StubServer.Failure("菜谱食材不存在");
            }
            gone.add(line);
        }
        for (JsonElement e : gone) {
            lines.remove(e);
        }
        return new JsonObject();
    }

    /** A cookbook as a grid tile (CookBookCategoryBean.ItemsBeanX.ItemsBean). */
    private static JsonObject bookTile(JsonObject b) {
        JsonObject t = new JsonObject();
        t.add("cookBookId", b.get("id"));
        t.addProperty("cookBookName", str(b, "name"));
        t.addProperty("image", str(b, "image"));
        return t;
    }

    // ---------------------------------------------------------------- photos

    /** Stores the uploaded part "file" in state "images" and points the cookbook's image at it. */
    private void storeImage(JsonObject book) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(p.get("file"));
        } catch (IllegalArgumentException e) {
            throw new StubServer.Failure("图片上传失败");
        }
        if (data.length == 0) {
            throw new StubServer.Failure("图片上传失败");
        }
        String type = p.getOrDefault("file.type", "").trim();
        if (type.isEmpty() || type.equals("application/octet-stream")) {
            type = imageType(p.getOrDefault("file.name", ""));
        }
        if (!type.startsWith("image/")) {
            throw new StubServer.Failure("请上传图片文件");
        }
        String ext = type.substring("image/".length()).replace("jpeg", "jpg").replaceAll("[^a-z0-9]", "");
        String name = "cookbook-" + str(book, "id") + "-" + nextId("image") + "." + ext;
        JsonObject image = new JsonObject();
        image.addProperty("contentType", type);
        image.addProperty("data", p.get("file"));
        images().add(name, image);
        dropImage(str(book, "image"));
        book.addProperty("image", IMAGE_URL + name);
    }

    private static String imageType(String fileName) {
        String n = fileName.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        return n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "";
    }

    /** Removes a stored photo the cookbook no longer uses. */
    private void dropImage(String url) {
        if (url.startsWith(IMAGE_URL)) {
            images().remove(url.substring(IMAGE_URL.length()));
        }
    }

    private JsonObject images() {
        if (!server.state.has("images")) {
            server.state.add("images", new JsonObject());
        }
        return server.state.getAsJsonObject("images");
    }

    /** For the transport: the stored photo's bytes (GET /images/<name>), or null. */
    static byte[] image(JsonObject state, String name) {
        JsonObject image = imageEntry(state, name);
        return image == null ? null : Base64.getDecoder().decode(str(image, "data"));
    }

    /** For the transport: the stored photo's Content-Type, or null. */
    static String imageContentType(JsonObject state, String name) {
        JsonObject image = imageEntry(state, name);
        return image == null ? null : str(image, "contentType");
    }

    private static JsonObject imageEntry(JsonObject state, String name) {
        JsonObject images = state.getAsJsonObject("images");
        JsonElement e = images == null ? null : images.get(name);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    // ---------------------------------------------------------------- multipart

    /** For the transport: the boundary of a multipart/form-data Content-Type, or null. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String s = part.trim();
            if (s.toLowerCase().startsWith("boundary=")) {
                String b = s.substring("boundary=".length()).trim();
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /**
     * For the transport: the params of a multipart/form-data body. Text parts become params
     * (UTF-8); a part with a filename becomes three params: name = its bytes in Base64,
     * name + ".name" = the file name, name + ".type" = its Content-Type.
     */
    static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> map = new HashMap<>();
        // ISO-8859-1 maps bytes to chars one to one, so positions and bytes survive.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            part(map, all.substring(start, next));
            at = next + 2;
        }
        return map;
    }

    /** One part: CRLF, headers, blank line, content. */
    private static void part(Map<String, String> map, String part) {
        int split = part.indexOf("\r\n\r\n");
        if (split < 0) {
            return;
        }
        String name = null, fileName = null, type = "";
        for (String header : part.substring(0, split).split("\r\n")) {
            String h = header.toLowerCase();
            if (h.startsWith("content-disposition:")) {
                name = headerParam(header, "name");
                fileName = headerParam(header, "filename");
            } else if (h.startsWith("content-type:")) {
                type = header.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
        if (fileName == null) {
            map.put(name, new String(content, StandardCharsets.UTF_8));
        } else {
            map.put(name, Base64.getEncoder().encodeToString(content));
            map.put(name + ".name", fileName);
            map.put(name + ".type", type);
        }
    }

    /** A quoted parameter of a Content-Disposition header (its bytes read as UTF-8), or null. */
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String s = piece.trim();
            if (s.startsWith(key + "=")) {
                String v = s.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                v = new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // OkHttp escapes these in names
                return v.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cookbook orders

    /**
     * Each day of initDate's month: -1 nothing, 0 cookbook orders not yet turned into purchase
     * plans, 1 some of them turned, 2 all turned.
     */
    private JsonObject orderCalendar() {
        String customer = customer();
        LocalDate first = LocalDate.parse(needDate("initDate")).withDayOfMonth(1);
        JsonArray items = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            int open = 0, done = 0;
            for (JsonObject o : ordersOn(customer, d.toString())) {
                if (intOf(o, "orderStatus", 0) == 0) {
                    open++;
                } else {
                    done++;
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("status", open + done == 0 ? -1 : done == 0 ? 0 : open == 0 ? 2 : 1);
            items.add(day);
        }
        return reply("items", items);
    }

    /** Every canteen of the customer with its cookbook order for the date (empty when none). */
    private JsonObject ordersByDate() {
        String customer = customer();
        String date = needDate("orderDate");
        JsonArray items = new JsonArray();
        for (JsonObject c : mine("canteens", customer)) {
            JsonObject o = orderOf(customer, c.get("canteenId").getAsInt(), date);
            JsonArray books = new JsonArray();
            if (o != null) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    books.add(chosenBook(e.getAsJsonObject()));
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("orderNo", o == null ? "" : str(o, "orderNo"));
            v.add("canteenId", c.get("canteenId"));
            v.addProperty("canteenName", str(c, "canteenName"));
            v.addProperty("orderDate", date);
            v.addProperty("dinersQty", o == null ? 0 : intOf(o, "dinersQty", 0));
            v.addProperty("cookbookQty", books.size());
            v.addProperty("orderStatus", o == null ? 0 : intOf(o, "orderStatus", 0));
            v.add("items", books);
            items.add(v);
        }
        return reply("items", items);
    }

    /** A chosen cookbook (ItemsXBean); the name stored with the line outlives a deleted cookbook. */
    private JsonObject chosenBook(JsonObject line) {
        JsonObject b = find("cookbooks", "id", str(line, "cookbookId"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(line, "id"));
        v.addProperty("cookBookId", str(line, "cookbookId"));
        v.addProperty("cookBookName", b == null ? str(line, "cookBookName") : str(b, "name"));
        v.addProperty("image", b == null ? "" : str(b, "image"));
        return v;
    }

    /**
     * Saves a canteen's cookbook selection and diner count for a date: the order is the given
     * cookBookOrderNo or the canteen's order of that day (created when none); its lines become
     * exactly items (lines named by id keep it), so deselected ones (deletedIds) go.
     */
    private JsonObject saveOrder() {
        JsonObject user = orderingUser();
        String customer = str(user, "customer_code");
        String date = needDate("orderDate");
        int canteen = canteen(customer, need("canteenId"));
        int diners = diners();
        JsonObject order = orderToSave(customer, canteen, date);
        JsonArray in = jsonArray("items");
        Set<String> deleted = new LinkedHashSet<>(ids(p.get("deletedIds")));
        JsonArray lines = new JsonArray();
        Set<String> chosen = new LinkedHashSet<>();
        for (JsonElement e : in) {
            JsonObject item = e.getAsJsonObject();
            JsonObject b = own("cookbooks", customer, str(item, "cookbookId"), "菜谱不存在");
            if (chosen.add(str(b, "id"))) {
                lines.add(orderLineFor(order, b, str(item, "id").trim(), deleted));
            }
        }
        if (lines.size() == 0) {
            throw new StubServer.Failure("请选择菜谱");
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderNo", "CB" + date.replace("-", "") + nextId("cookbookOrder"));
            order.addProperty("customer_code", customer);
            order.addProperty("canteenId", canteen);
            order.addProperty("orderDate", date);
            order.addProperty("orderStatus", 0);
            order.add("creator", user.get("user_id"));
            order.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            cookbookOrders().add(order);
        }
        order.addProperty("dinersQty", diners);
        order.add("items", lines);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNo", str(order, "orderNo"));
        return reply;
    }

    /** The existing order to change, refused once it has been turned into purchase plans. */
    private JsonObject orderToSave(String customer, int canteen, String date) {
        String no = p.getOrDefault("cookBookOrderNo", "").trim();
        JsonObject order = orderOf(customer, canteen, date);
        if (!no.isEmpty()) {
            JsonObject named = own("cookbookOrders", customer, "orderNo", no, "菜谱订单不存在");
            if (named != order) {
                throw new StubServer.Failure("菜谱订单与食堂或日期不符");
            }
        }
        if (order != null && intOf(order, "orderStatus", 0) != 0) {
            throw new StubServer.Failure("该菜谱订单已生成采购计划，不能修改");
        }
        return order;
    }

    /** A cookbook order line: the named one (which must be the order's) or a new one. */
    private JsonObject orderLineFor(JsonObject order, JsonObject book, String id, Set<String> deleted) {
        JsonObject line = new JsonObject();
        JsonObject old = null;
        if (!id.isEmpty() && !id.equals("0")) {
            old = order == null || deleted.contains(id) ? null : orderLine(order, "id", id);
            if (old == null) {
                throw new StubServer.Failure("菜谱订单明细不存在");
            }
        } else if (order != null) {
            old = orderLine(order, "cookbookId", str(book, "id"));
        }
        line.addProperty("id", old == null ? nextId("cookbookOrderLine") : old.get("id").getAsInt());
        line.add("cookbookId", book.get("id"));
        line.addProperty("cookBookName", str(book, "name"));
        return line;
    }

    private int diners() {
        String v = need("dinersQty").trim();
        try {
            int n = new BigDecimal(v).intValueExact();
            if (n > 0) {
                return n;
            }
        } catch (ArithmeticException | NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Failure("请输入正确的就餐人数");
    }

    /**
     * Turns the date's unsubmitted cookbook orders into purchase plans: per canteen, each chosen
     * cookbook's ingredient lines x maxDosage x diners (rounded up to 2 decimals) are added to the
     * cart of that date, to an existing line of the same goods and unit when there is one.
     * Lines without a dosage add nothing. submitStatus "0" only checks.
     */
    private JsonObject submitOrders() {
        String customer = str(orderingUser(), "customer_code");
        String date = needDate("orderDate");
        String submit = p.getOrDefault("submitStatus", "1").trim();
        if (!submit.equals("0") && !submit.equals("1")) {
            throw new StubServer.Failure("提交状态错误");
        }
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject o : ordersOn(customer, date)) {
            if (intOf(o, "orderStatus", 0) == 0) {
                open.add(o);
            }
        }
        if (open.isEmpty()) {
            throw new StubServer.Failure("当天没有待生成采购计划的菜谱订单");
        }
        JsonArray carts = carts().deepCopy();
        int added = 0;
        for (JsonObject o : open) {
            added += expand(carts, customer, o);
        }
        if (submit.equals("1")) {
            server.state.add("carts", carts);
            for (JsonObject o : open) {
                o.addProperty("orderStatus", 1);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cookbookDate", date);
        reply.addProperty("orderCount", open.size());
        reply.addProperty("goodsCount", added);
        return reply;
    }

    /** Adds one cookbook order's ingredients to the carts; the number of lines touched. */
    private int expand(JsonArray carts, String customer, JsonObject order) {
        int canteen = order.get("canteenId").getAsInt();
        BigDecimal diners = new BigDecimal(intOf(order, "dinersQty", 0));
        int touched = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject book = find("cookbooks", "id", str(e.getAsJsonObject(), "cookbookId"));
            if (book == null) {
                throw new StubServer.Failure("菜谱“" + str(e.getAsJsonObject(), "cookBookName") + "”已删除，请重新选择");
            }
            for (JsonElement l : book.getAsJsonArray("items")) {
                JsonObject line = l.getAsJsonObject();
                String dose = str(line, "maxDosage").isEmpty() ? str(line, "minDosage") : str(line, "maxDosage");
                if (dose.isEmpty()) {
                    continue;
                }
                BigDecimal qty = new BigDecimal(dose).multiply(diners).setScale(2, RoundingMode.CEILING);
                addToCart(carts, customer, canteen, str(order, "orderDate"), line, qty);
                touched++;
            }
        }
        return touched;
    }

    /** Adds qty of the ingredient's goods and unit to the canteen's cart line (new when none). */
    private void addToCart(JsonArray carts, String customer, int canteen, String date, JsonObject in, BigDecimal qty) {
        JsonObject g = findGoods(customer, str(in, "goodsNo"));
        JsonObject unit = g == null ? null : findUnit(g, str(in, "unitId"));
        if (unit == null) {
            throw new StubServer.Failure("菜谱食材" + str(in, "goodsNo") + "已下架");
        }
        JsonObject line = null;
        for (JsonElement e : carts) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "customer_code").equals(customer) && str(c, "canteenId").equals(String.valueOf(canteen))
                    && date(str(c, "orderDate")).equals(date) && str(c, "goodsNo").equals(str(g, "goodsNo"))
                    && str(c, "unitId").equals(str(unit, "unitId"))) {
                line = c;
            }
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", newCartId(carts));
            line.addProperty("customer_code", customer);
            line.addProperty("canteenId", canteen);
            line.addProperty("orderDate", date);
            line.addProperty("goodsNo", str(g, "goodsNo"));
            line.addProperty("goodsName", str(g, "goodsName"));
            line.addProperty("goodsType", g.get("goodsType").getAsInt());
            line.addProperty("unitId", unit.get("unitId").getAsInt());
            line.addProperty("unitName", str(unit, "unitName"));
            line.addProperty("priceStr", str(unit, "priceStr"));
            line.addProperty("sellerCode", str(g, "sellerCode"));
            line.addProperty("orderQty", "0");
            line.addProperty("remark", "");
            carts.add(line);
        }
        BigDecimal old;
        try {
            old = new BigDecimal(str(line, "orderQty").trim());
        } catch (NumberFormatException e) {
            old = BigDecimal.ZERO;
        }
        line.addProperty("orderQty", old.add(qty).stripTrailingZeros().toPlainString());
    }

    // ---------------------------------------------------------------- cookbookAppservice

    private JsonObject canteenList() {
        JsonArray items = new JsonArray();
        for (JsonObject c : mine("canteens", customer())) {
            JsonObject v = new JsonObject();
            v.add("canteenId", c.get("canteenId"));
            v.addProperty("canteenName", str(c, "canteenName"));
            items.add(v);
        }
        JsonObject reply = reply("canteenItems", items);
        if (items.size() > 0) {
            reply.add("defaultCanteenId", items.get(0).getAsJsonObject().get("canteenId"));
            reply.add("defaultCanteenName", items.get(0).getAsJsonObject().get("canteenName"));
        }
        return reply;
    }

    /** The cuisines (state "cookCuisines"), paged by firstIndex/pageSize. */
    private JsonObject cuisines() {
        String customer = customer();
        int first = intParam("firstIndex", 0);
        int size = intParam("pageSize", 20);
        List<JsonObject> all = new ArrayList<>();
        if (server.state.has("cookCuisines")) {
            for (JsonElement e : server.array("cookCuisines")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("customer_code") || str(c, "customer_code").equals(customer)) {
                    all.add(c);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (int i = first; i < all.size() && i < first + size; i++) {
            JsonObject v = new JsonObject();
            v.add("id", all.get(i).get("id"));
            v.addProperty("name", str(all.get(i), "name"));
            items.add(v);
        }
        JsonObject reply = reply("items", items);
        reply.addProperty("total", all.size());
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    /** The caller, who must be allowed to place orders. */
    private JsonObject orderingUser() {
        JsonObject user = caller();
        if (hasFunc(user, ORDER_FUNC)) {
            return user;
        }
        throw new StubServer.Failure("没有菜谱下单的权限");
    }

    private static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    /** The records of a state array that belong to the customer (none when the array is absent). */
    private List<JsonObject> mine(String array, String customer) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = server.state.has(array) ? server.array(array) : new JsonArray();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "customer_code").equals(customer)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The customer's record with this id, or the Failure message. */
    private JsonObject own(String array, String customer, String id, String missing) {
        return own(array, customer, "id", id, missing);
    }

    private JsonObject own(String array, String customer, String key, String value, String missing) {
        for (JsonObject o : mine(array, customer)) {
            if (str(o, key).equals(value.trim())) {
                return o;
            }
        }
        throw new StubServer.Failure(missing);
    }

    private int canteen(String customer, String id) {
        return own("canteens", customer, "canteenId", id, "食堂不存在").get("canteenId").getAsInt();
    }

    private JsonArray cookbookOrders() {
        if (!server.state.has("cookbookOrders")) {
            server.state.add("cookbookOrders", new JsonArray());
        }
        return server.array("cookbookOrders");
    }

    private List<JsonObject> ordersOn(String customer, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine("cookbookOrders", customer)) {
            if (str(o, "orderDate").equals(date) && o.getAsJsonArray("items").size() > 0) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject orderOf(String customer, int canteen, String date) {
        for (JsonObject o : mine("cookbookOrders", customer)) {
            if (str(o, "orderDate").equals(date) && o.get("canteenId").getAsInt() == canteen) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject orderLine(JsonObject order, String key, String value) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Catalogue goods, or the customer's own goods, with this goodsNo. */
    private JsonObject findGoods(String customer, String goodsNo) {
        for (JsonElement e : server.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean visible = !g.has("customer_code") || str(g, "customer_code").equals(customer);
            if (visible && str(g, "goodsNo").equals(goodsNo)) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject findUnit(JsonObject g, String unitId) {
        for (JsonElement e : g.getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "unitId").equals(unitId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int intParam(String key, int def) {
        String v = p.getOrDefault(key, "").trim();
        try {
            return v.isEmpty() ? def : Math.max(0, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("参数" + key + "格式错误");
        }
    }
}

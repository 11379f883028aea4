package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.str;

/**
 * Goods catalogue and search, the cart (purchase plan per customer, canteen and delivery date),
 * turning carts into orders, and the by-date, by-batch and calendar views of carts and orders.
 */
class OrderingCommands extends Commands {
    OrderingCommands(StubServer server, Map<String, String> params) {
        super(server, params);
    }

    @Override
    JsonObject run(String command) {
        switch (command) {
            case "stcpservice/getFirstAndSecondCategory": return categoryTabs();
            case "stcpservice/getGoodsByCategoryId": return goodsPage(false);
            case "stcpservice/getBuyerCommonGoodsList": return goodsPage(true);
            case "stcpservice/collectOrNotGoods": return collect();
            case "stcpservice/getCommonUsedGoods": return commonUsedGoods();
            case "stcpservice/findGoods": return findGoods();
            case "stcpservice/findGoodsCategory": return goodsCategories();
            case "stcpservice/addCustomerGoods": return addCustomerGoods();
            case "stcpservice/getUnitList": return unitList();
            case "stcpservice/viewGoods": return viewGoods();
            case "stcpservice/getCanteensAndCustomerCar": return canteensAndCart();
            case "stcpservice/addCart": return addCart();
            case "stcpservice/deleteCartGoods": return deleteCartGoods();
            case "stcpservice/clearCart": return clearCart();
            case "stcpservice/getCartListByOrderDate": return cartsByDate();
            case "stcpservice/submitCart": return submitCart();
            case "stcpservice/deleteCartOrOrderGoods": return deleteCartOrOrderGoods();
            case "stcpservice/getOrderCalendar": return calendar();
            case "stcpservice/getBuyerOrderDetailByDate": return detailByDate();
            case "stcpservice/getBuyerHistoryOrderDetailByDate": return history();
            case "stcpservice/getBuyerOrderDetailByBatchNo": return detailByBatch();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- B. goods catalogue

    /** The category tabs: a synthetic "常用" tab first, then each first-level category. */
    private JsonObject categoryTabs() {
        caller();
        JsonArray tabs = new JsonArray();
        JsonArray commonRows = new JsonArray();
        commonRows.add(category(0, "全部", 0));
        for (JsonElement e : server.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            commonRows.add(category(c.get("categoryId").getAsInt(), str(c, "categoryName"), 1));
        }
        tabs.add(tab(category(0, "常用", 0), commonRows));
        for (JsonElement e : server.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("categoryId").getAsInt();
            JsonArray rows = new JsonArray();
            rows.add(category(id, "全部", 1));
            for (JsonElement child : c.getAsJsonArray("childItems")) {
                JsonObject ch = child.getAsJsonObject();
                rows.add(category(ch.get("categoryId").getAsInt(), str(ch, "categoryName"), 2));
            }
            tabs.add(tab(category(id, str(c, "categoryName"), 1), rows));
        }
        JsonObject reply = new JsonObject();
        reply.add("items", tabs);
        return reply;
    }

    private static JsonObject category(int id, String name, int depth) {
        JsonObject c = new JsonObject();
        c.addProperty("categoryId", id);
        c.addProperty("categoryName", name);
        c.addProperty("depth", depth);
        return c;
    }

    private static JsonObject tab(JsonObject head, JsonArray rows) {
        head.add("childItems", rows);
        return head;
    }

    /** One page of goods by category and keyword; common = only the customer's favourites. */
    private JsonObject goodsPage(boolean common) {
        String customer = customer();
        String keyword = keyword();
        Set<String> favs = favourites(customer);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : visibleGoods(customer)) {
            if ((!common || favs.contains(str(g, "goodsNo"))) && inCategory(g) && matches(g, keyword)) {
                hits.add(g);
            }
        }
        String date = optDate("orderDate");
        int canteen = date.isEmpty() ? 0 : optCanteen(customer);
        int first = intParam("firstIndex", 0), size = intParam("pageSize", 20);
        JsonArray items = new JsonArray();
        for (int i = first; i < hits.size() && i < first + size; i++) {
            items.add(goodsRow(hits.get(i), favs, customer, canteen, date));
        }
        JsonObject reply = new JsonObject();
        reply.add("categoryItems", keyword.isEmpty() ? new JsonArray() : hitCategories(hits));
        reply.add("items", items);
        return reply;
    }

    /** "全部" plus the first-level categories of the hits, for the search-mode tabs. */
    private JsonArray hitCategories(List<JsonObject> hits) {
        Set<Integer> tops = new LinkedHashSet<>();
        for (JsonObject g : hits) {
            tops.add(topCategory(g));
        }
        JsonArray cats = new JsonArray();
        cats.add(category(0, "全部", 0));
        for (JsonElement e : server.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (tops.contains(c.get("categoryId").getAsInt())) {
                cats.add(category(c.get("categoryId").getAsInt(), str(c, "categoryName"), 1));
            }
        }
        return cats;
    }

    /** A goods row of the browse lists, in its default unit, with the cart quantity if any. */
    private JsonObject goodsRow(JsonObject g, Set<String> favs, String customer, int canteen, String date) {
        JsonObject unit = defaultUnit(g);
        JsonObject line = null;
        for (JsonObject c : cartLines(customer, canteen, date)) {
            if (str(c, "goodsNo").equals(str(g, "goodsNo")) && str(c, "unitId").equals(str(unit, "unitId"))) {
                line = c;
            }
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"goodsNo", "goodsName", "goodsSimpleNo", "goodsType", "sellerCode", "image",
                "standardName", "originName", "gradeName", "packingName"}) {
            row.addProperty(key, str(g, key));
        }
        row.addProperty("unitId", str(unit, "unitId"));
        row.addProperty("unitName", str(unit, "unitName"));
        row.addProperty("unitType", str(unit, "unitType"));
        row.addProperty("price", str(unit, "priceStr"));
        row.addProperty("priceStr", str(unit, "priceStr"));
        row.addProperty("orderQty", line == null ? "0" : str(line, "orderQty"));
        row.addProperty("remark", line == null ? "" : str(line, "remark"));
        row.addProperty("cartId", line == null ? 0 : intOf(line, "id", 0));
        row.addProperty("isCollected", favs.contains(str(g, "goodsNo")));
        row.add("unitItems", unitItems(g));
        return row;
    }

    private JsonObject collect() {
        String customer = customer();
        JsonObject g = goods(customer, need("goodsNo"));
        String flag = need("isCollect");
        if (!flag.equals("0") && !flag.equals("1")) {
            throw new StubServer.Failure("收藏参数错误");
        }
        JsonObject all = server.state.getAsJsonObject("favourites");
        if (all == null) {
            all = new JsonObject();
            server.state.add("favourites", all);
        }
        JsonArray list = all.has(customer) ? all.getAsJsonArray(customer) : new JsonArray();
        all.add(customer, list);
        JsonElement no = g.get("goodsNo");
        list.remove(no);
        if (flag.equals("1")) {
            list.add(no);
        }
        return new JsonObject();
    }

    /** Favourites plus goods the customer has ordered before, grouped by first-level category. */
    private JsonObject commonUsedGoods() {
        String customer = customer();
        if (p.containsKey("orderDate")) {
            optDate("orderDate");
        }
        Set<String> nos = new LinkedHashSet<>(favourites(customer));
        for (JsonObject o : orders(customer)) {
            for (JsonElement l : items(o)) {
                nos.add(str(l.getAsJsonObject(), "goodsNo"));
            }
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject g : visibleGoods(customer)) {
            if (nos.contains(str(g, "goodsNo"))) {
                lines.add(pickLine(g, defaultUnit(g), "", ""));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("items", groupByCategory(lines));
        return reply;
    }

    /** Keyword search over all goods the customer can order, grouped by first-level category. */
    private JsonObject findGoods() {
        String customer = customer();
        String keyword = keyword();
        if (p.containsKey("orderDate")) {
            optDate("orderDate");
        }
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject g : visibleGoods(customer)) {
            if (inCategory(g) && matches(g, keyword)) {
                JsonObject unit = defaultUnit(g);
                JsonObject hit = new JsonObject();
                hit.addProperty("goodsNo", str(g, "goodsNo"));
                hit.addProperty("goodsName", str(g, "goodsName"));
                hit.addProperty("goodsShortNo", str(g, "goodsSimpleNo"));
                hit.addProperty("goodsSimpleNo", str(g, "goodsSimpleNo"));
                hit.addProperty("goodsType", g.get("goodsType").getAsInt());
                hit.addProperty("propertys", str(g, "standardName"));
                hit.addProperty("unitName", str(unit, "unitName"));
                hit.addProperty("priceStr", str(unit, "priceStr"));
                hit.add("unitItems", unitItems(g));
                groups.computeIfAbsent(topCategory(g), k -> new JsonArray()).add(hit);
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("categoryId", e.getKey());
            group.addProperty("name", categoryName(e.getKey()));
            group.add("items", e.getValue());
            items.add(group);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /** The categories (second level) and units offered for the customer's own goods. */
    private JsonObject goodsCategories() {
        caller();
        JsonArray cats = new JsonArray();
        for (JsonElement e : server.array("categories")) {
            for (JsonElement child : e.getAsJsonObject().getAsJsonArray("childItems")) {
                JsonObject ch = child.getAsJsonObject();
                cats.add(idName(ch.get("categoryId").getAsInt(), str(ch, "categoryName")));
            }
        }
        JsonObject reply = unitList();
        reply.add("items", cats);
        return reply;
    }

    private static JsonObject idName(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** Creates one of the customer's own goods (goodsType 1), with a single unit and no price. */
    private JsonObject addCustomerGoods() {
        String customer = customer();
        String name = p.getOrDefault("goodsName", "").trim();
        if (name.isEmpty()) {
            throw new StubServer.Failure("请输入商品名称");
        }
        int categoryId = intNeed("categoryId");
        if (parentOf(categoryId) == null) {
            throw new StubServer.Failure("商品分类不存在");
        }
        JsonObject unit = find("units", "id", need("unitId"));
        if (unit == null) {
            throw new StubServer.Failure("单位不存在");
        }
        for (JsonObject g : visibleGoods(customer)) {
            if (g.get("goodsType").getAsInt() == 1 && str(g, "goodsName").equals(name)) {
                throw new StubServer.Failure("该商品已存在");
            }
        }
        int id = nextId("customerGoods");
        JsonObject u = new JsonObject();
        u.addProperty("unitId", unit.get("id").getAsInt());
        u.addProperty("unitName", str(unit, "name"));
        u.addProperty("priceStr", "0");
        u.addProperty("isDefault", true);
        u.addProperty("unitType", "1");
        JsonArray units = new JsonArray();
        units.add(u);
        JsonObject g = new JsonObject();
        g.addProperty("goodsNo", "CG" + id);
        g.addProperty("goodsName", name);
        g.addProperty("goodsSimpleNo", String.valueOf(id));
        g.addProperty("goodsType", 1);
        g.addProperty("categoryId", categoryId);
        g.addProperty("customer_code", customer);
        g.addProperty("sellerCode", "");
        g.addProperty("standardName", p.getOrDefault("standardName", ""));
        for (String key : new String[]{"originName", "gradeName", "packingName", "foodName", "desc", "image"}) {
            g.addProperty(key, "");
        }
        g.add("units", units);
        server.array("goods").add(g);
        JsonObject reply = new JsonObject();
        reply.addProperty("goodsName", name);
        reply.addProperty("goodsNo", str(g, "goodsNo"));
        reply.addProperty("goodsSimpleNo", str(g, "goodsSimpleNo"));
        reply.addProperty("goodsType", 1);
        reply.addProperty("categoryId", categoryId);
        reply.add("unitItems", unitItems(g));
        return reply;
    }

    private JsonObject unitList() {
        caller();
        JsonArray units = new JsonArray();
        for (JsonElement e : server.array("units")) {
            JsonObject u = e.getAsJsonObject();
            units.add(idName(u.get("id").getAsInt(), str(u, "name")));
        }
        JsonObject reply = new JsonObject();
        reply.add("unitItems", units);
        return reply;
    }

    private JsonObject viewGoods() {
        JsonObject g = goods(customer(), need("goodsNo"));
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"goodsNo", "goodsName", "goodsSimpleNo", "standardName", "originName",
                "gradeName", "packingName", "foodName", "desc", "image"}) {
            reply.addProperty(key, str(g, key));
        }
        reply.addProperty("goodsType", g.get("goodsType").getAsInt());
        reply.add("unitItems", unitItems(g));
        return reply;
    }

    // ---------------------------------------------------------------- C. cart

    /** The customer's canteens, the default one, and the chosen canteen's cart for the date. */
    private JsonObject canteensAndCart() {
        String customer = customer();
        String date = needDate("orderDate");
        int canteen = optCanteen(customer);
        JsonObject reply = new JsonObject();
        JsonArray canteens = new JsonArray();
        for (JsonObject c : canteens(customer)) {
            JsonObject row = new JsonObject();
            row.add("canteenId", c.get("canteenId"));
            row.addProperty("canteenName", str(c, "canteenName"));
            canteens.add(row);
        }
        JsonObject def = canteens(customer).isEmpty() ? null : canteens(customer).get(0);
        reply.addProperty("defaultCanteenId", def == null ? 0 : def.get("canteenId").getAsInt());
        reply.addProperty("defaultCanteenName", def == null ? "" : str(def, "canteenName"));
        reply.add("canteenItems", canteens);
        JsonArray items = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : cartLines(customer, canteen, date)) {
            items.add(lineView(line, true));
            sum = sum.add(new BigDecimal(number(str(line, "priceStr"))).multiply(new BigDecimal(number(str(line, "orderQty")))));
        }
        reply.addProperty("qtyCount", items.size());
        reply.addProperty("priceSum", sum.doubleValue());
        reply.add("items", items);
        return reply;
    }

    /**
     * Saves cart lines for one canteen and date. A line with a cart id replaces that line (it may
     * switch goods); a line without one is matched by goods and unit. A line with neither quantity
     * nor remark is removed. All lines are checked before anything changes.
     */
    private JsonObject addCart() {
        String customer = customer();
        String date = needDate("orderDate");
        int canteen = canteen(customer, need("canteenId"));
        JsonArray lines = jsonArray("goodsItems");
        JsonArray carts = carts().deepCopy();
        for (String id : savedIds(p.get("deletedCartIds"))) {
            carts.remove(cartLine(carts, customer, canteen, date, id));
        }
        for (JsonElement e : lines) {
            saveLine(carts, customer, canteen, date, e.getAsJsonObject());
        }
        server.state.add("carts", carts);
        return new JsonObject();
    }

    private void saveLine(JsonArray carts, String customer, int canteen, String date, JsonObject in) {
        JsonObject g = goods(customer, str(in, "goodsNo"));
        JsonObject unit = unit(g, str(in, "unitId"), str(in, "unitName"));
        String qty = qty(str(in, "orderQty"));
        String remark = str(in, "remark").trim();
        String id = str(in, "id");
        JsonObject line = null;
        if (!id.isEmpty() && !id.equals("0")) {
            line = cartLine(carts, customer, canteen, date, id);
        } else {
            for (JsonElement e : carts) {
                JsonObject c = e.getAsJsonObject();
                if (sameCart(c, customer, canteen, date) && str(c, "goodsNo").equals(str(g, "goodsNo"))
                        && str(c, "unitId").equals(str(unit, "unitId"))) {
                    line = c;
                }
            }
        }
        if (new BigDecimal(qty).signum() == 0 && remark.isEmpty()) {
            if (line != null) {
                carts.remove(line);
            }
            return;
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", newCartId(carts));
            line.addProperty("customer_code", customer);
            line.addProperty("canteenId", canteen);
            line.addProperty("orderDate", date);
            carts.add(line);
        }
        fillLine(line, g, unit, qty, remark);
    }

    /** Sets a cart or order line's goods, unit, catalogue price, quantity and remark. */
    private static void fillLine(JsonObject line, JsonObject g, JsonObject unit, String qty, String remark) {
        line.addProperty("goodsNo", str(g, "goodsNo"));
        line.addProperty("goodsName", str(g, "goodsName"));
        line.addProperty("goodsType", g.get("goodsType").getAsInt());
        line.addProperty("unitId", unit.get("unitId").getAsInt());
        line.addProperty("unitName", str(unit, "unitName"));
        line.addProperty("priceStr", str(unit, "priceStr"));
        line.addProperty("sellerCode", str(g, "sellerCode"));
        line.addProperty("orderQty", qty);
        line.addProperty("remark", remark);
    }

    private JsonObject deleteCartGoods() {
        String customer = customer();
        String date = needDate("orderDate");
        int canteen = canteen(customer, need("canteenId"));
        JsonArray carts = carts().deepCopy();
        for (String id : savedIds(need("deletedCartIds"))) {
            carts.remove(cartLine(carts, customer, canteen, date, id));
        }
        server.state.add("carts", carts);
        return new JsonObject();
    }

    private JsonObject clearCart() {
        String customer = customer();
        String date = needDate("orderDate");
        int canteen = canteen(customer, need("canteenId"));
        for (JsonObject line : cartLines(customer, canteen, date)) {
            carts().remove(line);
        }
        return new JsonObject();
    }

    /** Every canteen of the customer with its cart for the date (the checkout view). */
    private JsonObject cartsByDate() {
        String customer = customer();
        String date = needDate("orderDate");
        JsonArray items = new JsonArray();
        for (JsonObject c : canteens(customer)) {
            JsonArray lines = new JsonArray();
            for (JsonObject line : cartLines(customer, c.get("canteenId").getAsInt(), date)) {
                lines.add(lineView(line, true));
            }
            JsonObject row = new JsonObject();
            row.add("canteenId", c.get("canteenId"));
            row.addProperty("canteenName", str(c, "canteenName"));
            row.addProperty("goodsCount", lines.size());
            row.add("items", lines);
            items.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /**
     * Turns the listed canteens' carts for the date into one order per canteen and removes those
     * cart lines. submitStatus 0 only creates the orders (status 0, to submit); 1 also sends them
     * through OrderCommands.submit (needs funcId 20000000; into approval, status 1, when the
     * customer has approval, else to the seller, status 2). Nothing changes if any order fails.
     */
    private JsonObject submitCart() {
        JsonObject user = caller();
        String customer = str(user, "customer_code");
        String date = needDate("orderDate");
        String submit = need("submitStatus");
        if (!submit.equals("0") && !submit.equals("1")) {
            throw new StubServer.Failure("提交状态错误");
        }
        String[] window = deliveryWindow();
        List<Integer> canteens = new ArrayList<>();
        for (String id : need("canteenIds").split(",")) {
            if (!id.trim().isEmpty()) {
                canteens.add(canteen(customer, id.trim()));
            }
        }
        Map<Integer, String> remarks = canteenRemarks(canteens);
        String batch = dayBatch(customer, date);
        List<JsonObject> made = new ArrayList<>();
        List<JsonObject> used = new ArrayList<>();
        for (int canteen : canteens) {
            List<JsonObject> lines = cartLines(customer, canteen, date);
            if (!lines.isEmpty() && !used.containsAll(lines)) {
                JsonObject order = newOrder(user, canteen, date, batch, window, remarks.get(canteen), lines);
                order.addProperty("orderNo", newOrderNo(date, made));
                if (submit.equals("1")) {
                    OrderCommands.submit(this, order, user);
                }
                made.add(order);
                used.addAll(lines);
            }
        }
        if (made.isEmpty()) {
            throw new StubServer.Failure("没有可提交的采购计划");
        }
        for (JsonObject order : made) {
            orders().add(order);
        }
        for (JsonObject line : used) {
            carts().remove(line);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("tip", submit.equals("1") && overBudget(customer, date) ? "本月采购金额已超出预算" : "");
        return reply;
    }

    /** Whether the month's sent, unrejected orders cost more than the customer's monthBudget. */
    private boolean overBudget(String customer, String date) {
        JsonObject c = find("customers", "customer_code", customer);
        if (c == null || str(c, "monthBudget").isEmpty()) {
            return false;
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : orders(customer)) {
            int s = intOf(o, "status", 0);
            if (s != 0 && s != 3 && str(o, "orderDate").startsWith(date.substring(0, 7))) {
                for (JsonElement e : items(o)) {
                    JsonObject l = e.getAsJsonObject();
                    sum = sum.add(new BigDecimal(number(str(l, "priceStr"))).multiply(new BigDecimal(number(str(l, "orderQty")))));
                }
            }
        }
        return sum.compareTo(new BigDecimal(number(str(c, "monthBudget")))) > 0;
    }

    /** A new unsent order (status 0) holding copies of the cart lines, each with a new line id. */
    private JsonObject newOrder(JsonObject user, int canteen, String date, String batch,
                                String[] window, String remark, List<JsonObject> lines) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject o = new JsonObject();
        o.addProperty("customer_code", str(user, "customer_code"));
        o.addProperty("canteenId", canteen);
        o.addProperty("orderDate", date);
        o.addProperty("orderTime", now);
        o.addProperty("status", 0);
        o.add("creator", user.get("user_id"));
        o.addProperty("createName", str(user, "user_name"));
        o.addProperty("batchNo", batch);
        o.addProperty("deliverStartHour", window[0]);
        o.addProperty("deliverStartMinute", window[1]);
        o.addProperty("deliverEndHour", window[2]);
        o.addProperty("deliverEndMinute", window[3]);
        JsonArray remarkItems = new JsonArray();
        if (remark != null && !remark.trim().isEmpty()) {
            JsonObject r = new JsonObject();
            r.addProperty("logicId", nextId("orderRemark"));
            r.addProperty("remark", remark.trim());
            r.add("creator", user.get("user_id"));
            r.addProperty("createName", str(user, "user_name"));
            r.addProperty("createTime", now);
            remarkItems.add(r);
        }
        o.add("remarkItems", remarkItems);
        o.add("approvalLog", new JsonArray());
        JsonArray items = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject item = line.deepCopy();
            item.addProperty("id", newOrderLineId());
            items.add(item);
        }
        o.add("items", items);
        return o;
    }

    /** The delivery window hh, mm, hh, mm, defaulting to the whole day. */
    private String[] deliveryWindow() {
        String[] w = {p.getOrDefault("deliverStartHour", ""), p.getOrDefault("deliverStartMinute", ""),
                p.getOrDefault("deliverEndHour", ""), p.getOrDefault("deliverEndMinute", "")};
        String[] def = {"00", "00", "23", "59"};
        int[] max = {23, 59, 23, 59};
        for (int i = 0; i < 4; i++) {
            w[i] = w[i].trim().isEmpty() ? def[i] : w[i].trim();
            int v;
            try {
                v = Integer.parseInt(w[i]);
            } catch (NumberFormatException e) {
                throw new StubServer.Failure("配送时间格式错误");
            }
            if (v < 0 || v > max[i]) {
                throw new StubServer.Failure("配送时间格式错误");
            }
            w[i] = String.format("%02d", v);
        }
        if ((w[0] + w[1]).compareTo(w[2] + w[3]) > 0) {
            throw new StubServer.Failure("配送开始时间不能晚于结束时间");
        }
        return w;
    }

    /**
     * remarkItems: a JSON array of {canteenId, remark}; free text applies to every canteen. The app
     * may list a canteen again with no remark, which leaves its remark as it is.
     */
    private Map<Integer, String> canteenRemarks(List<Integer> canteens) {
        Map<Integer, String> remarks = new HashMap<>();
        String raw = p.getOrDefault("remarkItems", "");
        if (raw.trim().isEmpty()) {
            return remarks;
        }
        JsonArray list = tryArray(raw);
        if (list == null) {
            for (int id : canteens) {
                remarks.put(id, raw);
            }
            return remarks;
        }
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "remark").trim().isEmpty()) {
                remarks.put(intOf(r, "canteenId", -1), str(r, "remark"));
            }
        }
        return remarks;
    }

    /** Deletes one line of an unsubmitted order (orderNo given) or of the canteen's cart. */
    private JsonObject deleteCartOrOrderGoods() {
        String customer = customer();
        int canteen = canteen(customer, need("canteenId"));
        String id = need("id");
        String orderNo = p.getOrDefault("orderNo", "");
        if (orderNo.isEmpty()) {
            JsonObject line = null;
            for (JsonElement e : carts()) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "id").equals(id) && str(c, "customer_code").equals(customer)
                        && intOf(c, "canteenId", -1) == canteen) {
                    line = c;
                }
            }
            if (line == null) {
                throw new StubServer.Failure("采购计划商品不存在");
            }
            carts().remove(line);
            return new JsonObject();
        }
        JsonObject order = editableOrder(customer, orderNo);
        if (intOf(order, "canteenId", -1) != canteen) {
            throw new StubServer.Failure("订单不属于该食堂");
        }
        JsonObject line = null;
        for (JsonElement e : items(order)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                line = e.getAsJsonObject();
            }
        }
        if (line == null) {
            throw new StubServer.Failure("订单商品不存在");
        }
        items(order).remove(line);
        return new JsonObject();
    }

    /** The customer's order, refused unless it is still to submit (status 0). */
    private JsonObject editableOrder(String customer, String orderNo) {
        JsonObject order = find("orders", "orderNo", orderNo);
        if (order == null || !str(order, "customer_code").equals(customer)) {
            throw new StubServer.Failure("订单不存在");
        }
        if (intOf(order, "status", 0) != 0) {
            throw new StubServer.Failure("订单已提交，不能修改");
        }
        if (!order.has("items")) {
            order.add("items", new JsonArray());
        }
        return order;
    }

    // ---------------------------------------------------------------- D. by date, batch, calendar

    /**
     * Every day of initDate's month: 0 a cart not yet submitted, 1 orders still open, 2 all orders
     * done (received or rejected), -1 nothing.
     */
    private JsonObject calendar() {
        String customer = customer();
        LocalDate first = LocalDate.parse(needDate("initDate")).withDayOfMonth(1);
        JsonArray items = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("status", dayStatus(customer, d.toString()));
            items.add(day);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    private int dayStatus(String customer, String date) {
        if (!cartLines(customer, 0, date).isEmpty()) {
            return 0;
        }
        List<JsonObject> orders = ordersOn(customer, 0, date);
        if (orders.isEmpty()) {
            return -1;
        }
        for (JsonObject o : orders) {
            int s = intOf(o, "status", 0);
            if (s != 3 && s != 6) {
                return 1;
            }
        }
        return 2;
    }

    /** categoryDisplay 0: each canteen with its cart and order lines; 1: the history view. */
    private JsonObject detailByDate() {
        if ("1".equals(p.get("categoryDisplay"))) {
            return history();
        }
        String customer = customer();
        String date = needDate("orderDate");
        String batch = dayBatchOrEmpty(customer, date);
        JsonArray items = new JsonArray();
        for (JsonObject c : canteens(customer)) {
            int canteen = c.get("canteenId").getAsInt();
            JsonArray lines = new JsonArray();
            for (JsonObject line : cartLines(customer, canteen, date)) {
                lines.add(lineView(line, true));
            }
            List<JsonObject> orders = ordersOn(customer, canteen, date);
            String own = orders.isEmpty() ? batch : batchOf(orders.get(0));
            for (JsonObject o : orders) {
                for (JsonElement l : items(o)) {
                    lines.add(lineView(l.getAsJsonObject(), false));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("canteenId", canteen);
            row.addProperty("canteenName", str(c, "canteenName"));
            row.addProperty("batchNo", own);
            row.addProperty("goodsCount", lines.size());
            row.addProperty("operateStatus", orders.isEmpty() ? 0 : 1);
            row.addProperty("orderDate", date);
            row.add("items", lines);
            items.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /** What each canteen (or the given one) ordered on a date, grouped by category, to re-order. */
    private JsonObject history() {
        String customer = customer();
        String date = needDate("orderDate");
        if (p.containsKey("currDate") && !p.get("currDate").isEmpty()) {
            needDate("currDate");
        }
        String only = p.getOrDefault("canteenId", "").trim();
        int onlyId = only.isEmpty() ? 0 : canteen(customer, only);
        JsonArray items = new JsonArray();
        for (JsonObject c : canteens(customer)) {
            int canteen = c.get("canteenId").getAsInt();
            if (onlyId != 0 && canteen != onlyId) {
                continue;
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject o : ordersOn(customer, canteen, date)) {
                for (JsonElement l : items(o)) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject g = findGoods(customer, str(line, "goodsNo"));
                    if (g != null) {
                        JsonObject unit = findUnit(g, str(line, "unitId"));
                        lines.add(pickLine(g, unit == null ? defaultUnit(g) : unit, str(line, "orderQty"), str(line, "remark")));
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("canteenId", canteen);
            row.add("items", groupByCategory(lines));
            items.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /**
     * The canteen's open cart row (orderNo "", when it has lines) and its orders of the date; a
     * batchNo, when given, must be one of that day's batches. With onlyShowCart 1 just the cart
     * row, always present.
     */
    private JsonObject detailByBatch() {
        String customer = customer();
        String date = needDate("orderDate");
        int canteen = canteen(customer, need("canteenId"));
        String batch = p.getOrDefault("batchNo", "");
        boolean onlyCart = "1".equals(p.get("onlyShowCart"));
        JsonArray items = new JsonArray();
        List<JsonObject> cart = cartLines(customer, canteen, date);
        if (onlyCart || !cart.isEmpty()) {
            JsonArray lines = new JsonArray();
            for (JsonObject line : cart) {
                lines.add(lineView(line, true));
            }
            items.add(checkRow("", "", 0, canteen, true, lines));
        }
        if (!onlyCart) {
            boolean known = batch.isEmpty();
            for (JsonObject o : ordersOn(customer, 0, date)) {
                known |= batch.equals(batchOf(o));
            }
            if (!known) {
                throw new StubServer.Failure("批次不存在");
            }
            for (JsonObject o : ordersOn(customer, canteen, date)) {
                JsonArray lines = new JsonArray();
                for (JsonElement l : items(o)) {
                    lines.add(lineView(l.getAsJsonObject(), false));
                }
                items.add(checkRow(str(o, "orderNo"), str(o, "orderTime"), intOf(o, "status", 0), canteen, false, lines));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    private static JsonObject checkRow(String orderNo, String time, int status, int canteen, boolean show, JsonArray lines) {
        JsonObject row = new JsonObject();
        row.addProperty("orderNo", orderNo);
        row.addProperty("orderTime", time);
        row.addProperty("status", status);
        row.addProperty("orderStatus", status);
        row.addProperty("canteenId", canteen);
        row.addProperty("show", show);
        row.add("items", lines);
        return row;
    }

    // ---------------------------------------------------------------- state helpers

    private JsonArray orders() {
        if (!server.state.has("orders")) {
            server.state.add("orders", new JsonArray());
        }
        return server.array("orders");
    }

    private static JsonArray items(JsonObject order) {
        return order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
    }

    private List<JsonObject> orders(String customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : orders()) {
            if (str(e.getAsJsonObject(), "customer_code").equals(customer)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The customer's orders of the date, for one canteen or (canteen 0) all of them. */
    private List<JsonObject> ordersOn(String customer, int canteen, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders(customer)) {
            if (date.equals(date(str(o, "orderDate"))) && (canteen == 0 || intOf(o, "canteenId", -1) == canteen)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The dispatch batch of the customer's day: the one its orders carry, or a new one. */
    private String dayBatch(String customer, String date) {
        String batch = dayBatchOrEmpty(customer, date);
        return batch.isEmpty() ? "B" + date.replace("-", "") + "01" : batch;
    }

    /** The batch of the day's first order, or "" when the day has none. */
    private String dayBatchOrEmpty(String customer, String date) {
        List<JsonObject> orders = ordersOn(customer, 0, date);
        return orders.isEmpty() ? "" : batchOf(orders.get(0));
    }

    /** An order's batch (orders without one count as their day's first batch). */
    private static String batchOf(JsonObject o) {
        String batch = str(o, "batchNo");
        return batch.isEmpty() ? "B" + date(str(o, "orderDate")).replace("-", "") + "01" : batch;
    }

    private static boolean sameCart(JsonObject c, String customer, int canteen, String date) {
        return str(c, "customer_code").equals(customer) && (canteen == 0 || intOf(c, "canteenId", -1) == canteen)
                && str(c, "orderDate").equals(date);
    }

    /** The cart lines of customer, canteen (0 = every canteen) and date. */
    private List<JsonObject> cartLines(String customer, int canteen, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : carts()) {
            if (sameCart(e.getAsJsonObject(), customer, canteen, date)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** One cart line by id in the given cart, or a Failure. */
    private static JsonObject cartLine(JsonArray carts, String customer, int canteen, String date, String id) {
        for (JsonElement e : carts) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(id) && sameCart(c, customer, canteen, date)) {
                return c;
            }
        }
        throw new StubServer.Failure("采购计划商品不存在");
    }

    private int newOrderLineId() {
        while (true) {
            int id = nextId("orderLine");
            boolean used = false;
            for (JsonElement o : orders()) {
                for (JsonElement l : items(o.getAsJsonObject())) {
                    used |= str(l.getAsJsonObject(), "id").equals(String.valueOf(id));
                }
            }
            if (!used) {
                return id;
            }
        }
    }

    /** A free order number for the date, also unused by the orders about to be added. */
    private String newOrderNo(String date, List<JsonObject> pending) {
        for (int n = 1; ; n++) {
            String no = String.format("D%s%03d", date.replace("-", ""), n);
            boolean used = find("orders", "orderNo", no) != null;
            for (JsonObject o : pending) {
                used |= str(o, "orderNo").equals(no);
            }
            if (!used) {
                return no;
            }
        }
    }

    private List<JsonObject> canteens(String customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("canteens")) {
            if (str(e.getAsJsonObject(), "customer_code").equals(customer)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A canteen id of the customer, or a Failure. */
    private int canteen(String customer, String id) {
        for (JsonObject c : canteens(customer)) {
            if (str(c, "canteenId").equals(id.trim())) {
                return c.get("canteenId").getAsInt();
            }
        }
        throw new StubServer.Failure("食堂不存在");
    }

    /** The canteenId param, or the default (first) canteen when it is empty or 0. */
    private int optCanteen(String customer) {
        String id = p.getOrDefault("canteenId", "").trim();
        if (id.isEmpty() || id.equals("0")) {
            List<JsonObject> all = canteens(customer);
            return all.isEmpty() ? -1 : all.get(0).get("canteenId").getAsInt();
        }
        return canteen(customer, id);
    }

    private Set<String> favourites(String customer) {
        Set<String> set = new LinkedHashSet<>();
        JsonObject all = server.state.getAsJsonObject("favourites");
        if (all != null && all.has(customer)) {
            for (JsonElement e : all.getAsJsonArray(customer)) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    // ---------------------------------------------------------------- goods helpers

    /** Catalogue goods plus the customer's own goods. */
    private List<JsonObject> visibleGoods(String customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("customer_code") || str(g, "customer_code").equals(customer)) {
                list.add(g);
            }
        }
        return list;
    }

    private JsonObject findGoods(String customer, String goodsNo) {
        for (JsonObject g : visibleGoods(customer)) {
            if (str(g, "goodsNo").equals(goodsNo)) {
                return g;
            }
        }
        return null;
    }

    private JsonObject goods(String customer, String goodsNo) {
        JsonObject g = findGoods(customer, goodsNo);
        if (g == null) {
            throw new StubServer.Failure("商品不存在");
        }
        return g;
    }

    private static JsonObject defaultUnit(JsonObject g) {
        JsonArray units = g.getAsJsonArray("units");
        for (JsonElement e : units) {
            if (e.getAsJsonObject().get("isDefault").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        return units.get(0).getAsJsonObject();
    }

    private static JsonObject findUnit(JsonObject g, String unitId) {
        for (JsonElement e : g.getAsJsonArray("units")) {
            if (str(e.getAsJsonObject(), "unitId").equals(unitId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods' unit by id, else by name, or a Failure. */
    private static JsonObject unit(JsonObject g, String unitId, String unitName) {
        JsonObject u = findUnit(g, unitId);
        for (JsonElement e : g.getAsJsonArray("units")) {
            if (u == null && !unitName.isEmpty() && str(e.getAsJsonObject(), "unitName").equals(unitName)) {
                u = e.getAsJsonObject();
            }
        }
        if (u == null) {
            throw new StubServer.Failure(str(g, "goodsName") + "没有这个单位");
        }
        return u;
    }

    private static JsonArray unitItems(JsonObject g) {
        JsonArray list = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.add("id", u.get("unitId"));
            u.add("name", u.get("unitName"));
            list.add(u);
        }
        return list;
    }

    /** A cart or order line as the app's line beans read it (VarietyBean, ShiTangBean, DingDanBean). */
    private JsonObject lineView(JsonObject line, boolean cart) {
        String customer = p.get("customerCode");
        JsonObject g = findGoods(customer, str(line, "goodsNo"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(line, "id"));
        if (cart) {
            v.addProperty("cartId", intOf(line, "id", 0));
        }
        v.addProperty("goodsNo", str(line, "goodsNo"));
        v.addProperty("goodsName", str(line, "goodsName"));
        v.addProperty("goodsType", intOf(line, "goodsType", 2));
        v.addProperty("unitId", intOf(line, "unitId", 0));
        v.addProperty("unitName", str(line, "unitName"));
        v.addProperty("goodsUnitName", str(line, "unitName"));
        v.addProperty("price", number(str(line, "priceStr")));
        v.addProperty("priceStr", number(str(line, "priceStr")));
        v.addProperty("orderQty", number(str(line, "orderQty")));
        v.addProperty("actualQty", str(line, "actualQty"));
        v.addProperty("remark", str(line, "remark"));
        v.addProperty("sellerCode", str(line, "sellerCode"));
        v.addProperty("replaceGoodsNo", "");
        v.addProperty("orderGoodsNo", str(line, "goodsNo"));
        goodsInfo(v, g);
        JsonObject unit = g == null ? null : findUnit(g, str(line, "unitId"));
        v.addProperty("unitType", unit == null ? 1 : intOf(unit, "unitType", 1));
        return v;
    }

    /** A goods offered for picking (common goods, history): a VarietyBean with no cart id yet. */
    private JsonObject pickLine(JsonObject g, JsonObject unit, String qty, String remark) {
        JsonObject v = new JsonObject();
        v.addProperty("id", "");
        v.addProperty("goodsNo", str(g, "goodsNo"));
        v.addProperty("goodsName", str(g, "goodsName"));
        v.addProperty("goodsType", g.get("goodsType").getAsInt());
        v.addProperty("unitId", unit.get("unitId").getAsInt());
        v.addProperty("unitName", str(unit, "unitName"));
        v.addProperty("goodsUnitName", str(unit, "unitName"));
        v.addProperty("unitType", str(unit, "unitType"));
        v.addProperty("price", str(unit, "priceStr"));
        v.addProperty("priceStr", str(unit, "priceStr"));
        v.addProperty("orderQty", qty);
        v.addProperty("actualQty", "");
        v.addProperty("remark", remark);
        v.addProperty("replaceGoodsNo", "");
        v.addProperty("orderGoodsNo", "");
        goodsInfo(v, g);
        return v;
    }

    private void goodsInfo(JsonObject v, JsonObject g) {
        for (String key : new String[]{"goodsSimpleNo", "standardName", "originName", "gradeName", "packingName", "image"}) {
            v.addProperty(key, g == null ? "" : str(g, key));
        }
        v.addProperty("categoryId", g == null ? "" : str(g, "categoryId"));
        v.add("unitItems", g == null ? new JsonArray() : unitItems(g));
    }

    /** GoodsItemsBean groups {name, isAddAll, items} by the goods' first-level category. */
    private JsonArray groupByCategory(List<JsonObject> lines) {
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject v : lines) {
            int leaf = Integer.parseInt(str(v, "categoryId"));
            JsonObject parent = parentOf(leaf);
            int top = parent == null ? leaf : parent.get("categoryId").getAsInt();
            groups.computeIfAbsent(top, k -> new JsonArray()).add(v);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("name", categoryName(e.getKey()));
            group.addProperty("isAddAll", false);
            group.add("items", e.getValue());
            list.add(group);
        }
        return list;
    }

    /** The first-level category holding this second-level one, or null. */
    private JsonObject parentOf(int leaf) {
        for (JsonElement e : server.array("categories")) {
            for (JsonElement child : e.getAsJsonObject().getAsJsonArray("childItems")) {
                if (child.getAsJsonObject().get("categoryId").getAsInt() == leaf) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private int topCategory(JsonObject g) {
        int leaf = g.get("categoryId").getAsInt();
        JsonObject parent = parentOf(leaf);
        return parent == null ? leaf : parent.get("categoryId").getAsInt();
    }

    private String categoryName(int id) {
        for (JsonElement e : server.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("categoryId").getAsInt() == id) {
                return str(c, "categoryName");
            }
            for (JsonElement child : c.getAsJsonArray("childItems")) {
                if (child.getAsJsonObject().get("categoryId").getAsInt() == id) {
                    return str(child.getAsJsonObject(), "categoryName");
                }
            }
        }
        return "其他";
    }

    /** Whether the goods lies in the requested category (depth 1 or 2; none = all). */
    private boolean inCategory(JsonObject g) {
        String id = p.getOrDefault("categoryId", "").trim();
        if (id.isEmpty() || id.equals("0")) {
            return true;
        }
        int cat;
        try {
            cat = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("商品分类不存在");
        }
        String depth = p.getOrDefault("depth", "").trim();
        boolean top = !depth.equals("2") && find("categories", "categoryId", String.valueOf(cat)) != null;
        if (!top && (depth.equals("1") || parentOf(cat) == null)) {
            throw new StubServer.Failure("商品分类不存在");
        }
        return top ? topCategory(g) == cat : g.get("categoryId").getAsInt() == cat;
    }

    private static boolean matches(JsonObject g, String keyword) {
        return keyword.isEmpty() || str(g, "goodsName").contains(keyword)
                || str(g, "goodsNo").equalsIgnoreCase(keyword) || str(g, "goodsSimpleNo").equals(keyword);
    }

    // ---------------------------------------------------------------- param helpers

    private int intNeed(String key) {
        try {
            return Integer.parseInt(need(key).trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("参数" + key + "格式错误");
        }
    }

    private int intParam(String key, int def) {
        String v = p.getOrDefault(key, "").trim();
        if (v.isEmpty()) {
            return def;
        }
        try {
            int n = Integer.parseInt(v);
            if (n < 0) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("参数" + key + "格式错误");
        }
    }

    /** An optional date param, "" when absent or empty. */
    private String optDate(String key) {
        String v = p.getOrDefault(key, "").trim();
        return v.isEmpty() ? "" : needDate(key);
    }

    /** A quantity as a non-negative number string; blank means 0. */
    private static String qty(String value) {
        String v = value.trim();
        if (v.isEmpty()) {
            return "0";
        }
        try {
            if (new BigDecimal(v).signum() < 0) {
                throw new NumberFormatException();
            }
            return v;
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("数量格式错误");
        }
    }

    /** A stored number string, "0" when it is blank or not a number (the app parses these). */
    private static String number(String value) {
        try {
            new BigDecimal(value.trim());
            return value.trim();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** Comma-separated ids, leaving out blanks and the "0" of unsaved lines. */
    private static List<String> savedIds(String value) {
        List<String> list = ids(value);
        list.removeIf("0"::equals);
        return list;
    }
}

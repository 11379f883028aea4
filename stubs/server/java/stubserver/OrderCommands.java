package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.str;

/**
 * Order management and approval: the order list with its counts, one order's detail, editing,
 * sending (into approval where the customer has it), deleting, withdrawing, remarks, test reports,
 * and the approver's pass, send-back and cancel.
 */
class OrderCommands extends Commands {
    static final String[] STATUS_NAMES = {"待下单", "审批中", "待接单", "已拒绝", "未配货", "已发货", "已收货"};
    static final String SEND_FUNC = "20000000";

    OrderCommands(StubServer server, Map<String, String> params) {
        super(server, params);
    }

    @Override
    JsonObject run(String command) {
        switch (command) {
            case "stcpservice/getBuyerOrderList": return orderList();
            case "stcpservice/getTestReportByOrder": return testReports();
            case "stcpservice/getBuyerOrderDetail": return detail(ownOrder());
            case "stcpservice/updateOrder": return updateOrder();
            case "stcpservice/deleteOrder": return deleteOrder();
            case "stcpservice/cancelOrder": return withdraw("撤回订单", "");
            case "stcpservice/addGoodsToOrderByOne": return addGoods();
            case "stcpservice/addOrderRemark": return addRemark();
            case "stcpservice/delOrderRemark": return delRemark();
            case "stcpservice/approvalCancel": return withdraw("撤销审批", text("remark"));
            case "stcpservice/approvalBack": return approvalBack();
            case "stcpservice/preApprovalPassOrderInfo": return preApprovalPass();
            case "stcpservice/approvalPassOrderInfo": return approvalPass();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- list and detail

    private JsonObject orderList() {
        JsonObject user = caller();
        String customer = str(user, "customer_code");
        String status = text("status");
        String approver = text("approvalUserId").isEmpty() ? str(user, "user_id") : text("approvalUserId");
        String keyword = keyword();
        int first = number("firstIndex");
        int size = number("pageSize");
        List<JsonObject> hits = new ArrayList<>();
        int toSubmit = 0, toReceive = 0, toApprove = 0;
        for (JsonObject o : orders(customer)) {
            int s = status(o);
            toSubmit += s == 0 ? 1 : 0;
            toReceive += toReceive(s) ? 1 : 0;
            toApprove += isApprovalFor(o, str(user, "user_id")) ? 1 : 0;
            if (inTab(o, status, approver) && matches(o, keyword)) {
                hits.add(o);
            }
        }
        hits.sort((a, b) -> sortKey(b).compareTo(sortKey(a)));
        JsonArray items = new JsonArray();
        for (int i = first; i < hits.size() && i < first + size; i++) {
            items.add(outline(hits.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("waitSubmitCount", toSubmit);
        reply.addProperty("waitConfirmCount", toReceive);
        reply.addProperty("waitApprovalCount", toApprove);
        reply.addProperty("totalCount", hits.size());
        reply.add("items", items);
        return reply;
    }

    /** The list tabs: "0" or "" all, "1" to submit, "2" to receive, "3" waiting for this approver. */
    private boolean inTab(JsonObject o, String tab, String approver) {
        switch (tab) {
            case "":
            case "0": return true;
            case "1": return status(o) == 0;
            case "2": return toReceive(status(o));
            case "3": return isApprovalFor(o, approver);
            default: throw new StubServer.Failure("订单状态参数错误");
        }
    }

    private boolean matches(JsonObject o, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder(str(o, "orderNo")).append(' ').append(canteenName(o))
                .append(' ').append(sellerName(o)).append(' ').append(str(o, "createName"));
        for (JsonElement e : lines(o)) {
            text.append(' ').append(str(e.getAsJsonObject(), "goodsName"));
        }
        return text.toString().toLowerCase().contains(keyword.toLowerCase());
    }

    private static String sortKey(JsonObject o) {
        return str(o, "orderDate") + str(o, "orderTime") + str(o, "orderNo");
    }

    /** One row of the order list (OrderOutlineBean.ItemsBean). */
    private JsonObject outline(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("orderNo", str(o, "orderNo"));
        row.addProperty("orderDate", str(o, "orderDate"));
        row.addProperty("orderTime", str(o, "orderTime"));
        row.addProperty("status", status(o));
        row.addProperty("statusName", statusName(o));
        String approval = approvalStatus(o);
        row.addProperty("approvalStatus", approval);
        row.addProperty("approvalStatusText", approvalText(approval));
        row.addProperty("sellerName", sellerName(o));
        row.addProperty("canteenId", o.get("canteenId").getAsInt());
        row.addProperty("canteenName", canteenName(o));
        row.addProperty("goodsCount", lines(o).size());
        row.addProperty("total", total(o).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return row;
    }

    /** The whole order (OrderInfoBean): header, lines, remarks and approval log. */
    private JsonObject detail(JsonObject o) {
        JsonObject reply = outline(o);
        String approval = approvalStatus(o);
        reply.addProperty("approvalUserName", approval.equals("1") || approval.equals("2") ? approverName(o) : "");
        reply.add("approvalLogJson", list(o, "approvalLog").deepCopy());
        reply.add("remarkItems", remarkViews(o));
        JsonArray items = new JsonArray();
        for (JsonElement e : lines(o)) {
            items.add(lineView(e.getAsJsonObject()));
        }
        reply.add("items", items);
        reply.addProperty("createName", createName(o));
        int decimals = Math.max(1, Math.min(3, caller().has("orderPoint") ? caller().get("orderPoint").getAsInt() : 2));
        reply.addProperty("total", total(o).setScale(decimals, RoundingMode.HALF_UP).toPlainString());
        reply.addProperty("totalStr", total(o).setScale(4, RoundingMode.HALF_UP).toPlainString());
        reply.addProperty("buyerCode", str(o, "customer_code"));
        reply.addProperty("batchNo", str(o, "batchNo"));
        for (String key : new String[]{"deliverStartHour", "deliverStartMinute", "deliverEndHour", "deliverEndMinute"}) {
            reply.addProperty(key, str(o, key));
        }
        return reply;
    }

    private JsonArray remarkViews(JsonObject o) {
        JsonArray remarks = new JsonArray();
        for (JsonElement e : list(o, "remarkItems")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.addProperty("logicId", str(r, "logicId"));
            view.addProperty("remark", str(r, "remark"));
            view.addProperty("createName", str(r, "createName"));
            view.addProperty("createTime", str(r, "createTime"));
            remarks.add(view);
        }
        return remarks;
    }

    /** An order line as the app's VarietyBean, completed from the goods catalogue. */
    private JsonObject lineView(JsonObject line) {
        JsonObject g = goods(str(line, "goodsNo"), null);
        JsonObject v = new JsonObject();
        v.addProperty("id", str(line, "id"));
        v.addProperty("goodsNo", str(line, "goodsNo"));
        v.addProperty("goodsName", str(line, "goodsName"));
        v.addProperty("goodsType", intField(line, "goodsType", 2));
        v.addProperty("unitId", intField(line, "unitId", 0));
        v.addProperty("unitName", str(line, "unitName"));
        v.addProperty("goodsUnitName", str(line, "unitName"));
        v.addProperty("price", price(line));
        v.addProperty("priceStr", price(line));
        v.addProperty("orderQty", str(line, "orderQty"));
        v.addProperty("actualQty", str(line, "actualQty"));
        v.addProperty("remark", str(line, "remark"));
        v.addProperty("replaceGoodsNo", str(line, "replaceGoodsNo"));
        v.addProperty("orderGoodsNo", str(line, "goodsNo"));
        for (String key : new String[]{"goodsSimpleNo", "categoryId", "standardName", "image"}) {
            v.addProperty(key, g == null ? "" : str(g, key));
        }
        v.add("unitItems", unitItems(g));
        return v;
    }

    private static JsonArray unitItems(JsonObject g) {
        JsonArray units = new JsonArray();
        if (g == null) {
            return units;
        }
        for (JsonElement e : g.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.add("id", u.get("unitId"));
            u.add("name", u.get("unitName"));
            units.add(u);
        }
        return units;
    }

    private JsonObject testReports() {
        JsonObject o = ownOrder();
        JsonArray items = new JsonArray();
        for (JsonElement e : list(o, "testReports")) {
            JsonObject image = new JsonObject();
            image.add("imageUrl", e);
            items.add(image);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /**
     * For the transport: the test report image an order names at this path (GET /reports/...), drawn
     * as one solid colour per report; null when no order names it.
     */
    static byte[] testReport(JsonObject state, String path) throws IOException {
        for (JsonElement o : state.getAsJsonArray("orders")) {
            JsonElement urls = o.getAsJsonObject().get("testReports");
            for (JsonElement url : urls != null && urls.isJsonArray() ? urls.getAsJsonArray() : new JsonArray()) {
                if (url.getAsString().endsWith(path)) {
                    BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(new Color(url.getAsString().hashCode() & 0xFFFFFF));
                    g.fillRect(0, 0, 60, 80);
                    g.dispose();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(image, "jpg", out);
                    return out.toByteArray();
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- editing and sending

    /** Saves the lines of one or more orders (submitStatus 0) and with submitStatus 1 sends them. */
    private JsonObject updateOrder() {
        JsonObject user = caller();
        String submit = need("submitStatus").trim();
        if (!submit.equals("0") && !submit.equals("1")) {
            throw new StubServer.Failure("提交状态参数错误");
        }
        JsonArray beans = jsonParam("orderItems");
        if (beans.size() == 0) {
            throw new StubServer.Failure("没有要更新的订单");
        }
        List<JsonObject> originals = new ArrayList<>(), copies = new ArrayList<>();
        for (JsonElement e : beans) {
            JsonObject bean = e.getAsJsonObject();
            JsonObject order = ownOrder(str(bean, "orderNo"));
            JsonObject copy = order.deepCopy();
            if (applyEdits(copy, bean) && status(order) != 0) {
                throw new StubServer.Failure("订单已发送，不能修改");
            }
            if (submit.equals("1")) {
                submit(this, copy, user);
            }
            originals.add(order);
            copies.add(copy);
        }
        JsonArray all = server.array("orders");
        for (int i = 0; i < originals.size(); i++) {
            all.set(indexOf(all, originals.get(i)), copies.get(i));
        }
        return detail(copies.get(0));
    }

    /** Applies one OrderBean (lines, deletedIds) to the order; true when something changed. */
    private boolean applyEdits(JsonObject order, JsonObject bean) {
        String canteen = str(bean, "canteenId");
        if (!canteen.isEmpty() && !canteen.equals(str(order, "canteenId"))) {
            throw new StubServer.Failure("食堂与订单不符");
        }
        boolean changed = false;
        for (String id : str(bean, "deletedIds").split(",")) {
            if (!id.trim().isEmpty()) {
                lines(order).remove(line(order, id.trim()));
                changed = true;
            }
        }
        JsonArray items = bean.has("items") && bean.get("items").isJsonArray() ? bean.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "id").isEmpty()) {
                addLine(order, item, str(item, "goodsNo"), str(item, "unitId"), "");
                changed = true;
            } else {
                changed |= editLine(order, line(order, str(item, "id")), item);
            }
        }
        return changed;
    }

    /** Updates one line from an UpdataOrderBean: quantity, remark, unit, or a switched goods. */
    private boolean editLine(JsonObject order, JsonObject line, JsonObject item) {
        String qty = qty(str(item, "orderQty"));
        boolean changed = !sameQty(qty, str(line, "orderQty")) || !str(item, "remark").equals(str(line, "remark"));
        line.addProperty("orderQty", qty);
        line.addProperty("remark", str(item, "remark"));
        String goodsNo = str(item, "goodsNo").isEmpty() ? str(line, "goodsNo") : str(item, "goodsNo");
        String unitId = str(item, "unitId").isEmpty() ? str(line, "unitId") : str(item, "unitId");
        if (!goodsNo.equals(str(line, "goodsNo")) || !unitId.equals(str(line, "unitId"))) {
            JsonObject g = goods(goodsNo, str(order, "customer_code"));
            if (g == null) {
                throw new StubServer.Failure("商品不存在");
            }
            if (!goodsNo.equals(str(line, "goodsNo")) && str(line, "replaceGoodsNo").isEmpty()) {
                line.addProperty("replaceGoodsNo", str(line, "goodsNo"));
            }
            setGoods(line, g, unit(g, unitId, ""));
            changed = true;
        }
        return changed;
    }

    /** Appends a new line for the goods, refusing goods the order already has. */
    private JsonObject addLine(JsonObject order, JsonObject item, String goodsNo, String unitId, String unitType) {
        JsonObject g = goods(goodsNo, str(order, "customer_code"));
        if (g == null) {
            throw new StubServer.Failure("商品不存在");
        }
        for (JsonElement e : lines(order)) {
            if (goodsNo.equals(str(e.getAsJsonObject(), "goodsNo"))) {
                throw new StubServer.Failure("订单中已有该商品");
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", nextId("orderLine"));
        line.addProperty("customer_code", str(order, "customer_code"));
        line.add("canteenId", order.get("canteenId"));
        line.addProperty("orderDate", str(order, "orderDate"));
        setGoods(line, g, unit(g, unitId, unitType));
        line.addProperty("orderQty", qty(str(item, "orderQty")));
        line.addProperty("remark", str(item, "remark"));
        lines(order).add(line);
        return line;
    }

    private static void setGoods(JsonObject line, JsonObject g, JsonObject unit) {
        line.addProperty("goodsNo", str(g, "goodsNo"));
        line.addProperty("goodsName", str(g, "goodsName"));
        line.add("goodsType", g.get("goodsType"));
        line.add("unitId", unit.get("unitId"));
        line.addProperty("unitName", str(unit, "unitName"));
        line.addProperty("priceStr", str(unit, "priceStr"));
    }

    /** The goods' unit by id; without an id, by unitType, else its default unit. */
    private static JsonObject unit(JsonObject g, String unitId, String unitType) {
        JsonObject byType = null, byDefault = null;
        for (JsonElement e : g.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            if (unitId.equals(str(u, "unitId"))) {
                return u;
            }
            if (byType == null && !unitType.isEmpty() && unitType.equals(str(u, "unitType"))) {
                byType = u;
            }
            if (byDefault == null || isDefault(u) && !isDefault(byDefault)) {
                byDefault = u;
            }
        }
        if (!unitId.isEmpty() || byDefault == null) {
            throw new StubServer.Failure("商品单位不存在");
        }
        return byType != null ? byType : byDefault;
    }

    private static boolean isDefault(JsonObject unit) {
        return unit.has("isDefault") && unit.get("isDefault").getAsBoolean();
    }

    /**
     * Sends an unsent order: into approval (status 1, with the customer's approver) where the
     * customer has approval, otherwise to the seller (status 2). Needs the send permission.
     * Also for other areas that send new orders (submitCart with submitStatus 1).
     */
    static void submit(Commands c, JsonObject order, JsonObject user) {
        if (!hasFunc(user, SEND_FUNC)) {
            throw new StubServer.Failure("您没有发送订单的权限");
        }
        if (order.get("status").getAsInt() != 0) {
            throw new StubServer.Failure("订单已发送");
        }
        JsonArray lines = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
        if (lines.size() == 0) {
            throw new StubServer.Failure("订单没有商品");
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal qty = decimal(str(line, "orderQty"));
            if ((qty == null || qty.signum() <= 0) && str(line, "remark").trim().isEmpty()) {
                throw new StubServer.Failure(str(line, "goodsName") + "未填写数量");
            }
        }
        if (hasApproval(c, order, user)) {
            order.addProperty("status", 1);
            order.addProperty("approvalUserId", approverId(c, order, user));
            log(order, user, "提交审批", "");
        } else {
            order.addProperty("status", 2);
        }
    }

    /** Orders go through approval when their customer has it, or the sending user (isExistApproval). */
    static boolean hasApproval(Commands c, JsonObject order, JsonObject user) {
        JsonObject customer = c.find("customers", "customer_code", str(order, "customer_code"));
        return flag(customer, "isExistApproval") || flag(user, "isExistApproval");
    }

    /** The order's approver: as recorded on it, else the customer's, else the user's. */
    static String approverId(Commands c, JsonObject order, JsonObject user) {
        JsonObject customer = c.find("customers", "customer_code", str(order, "customer_code"));
        for (JsonObject o : new JsonObject[]{order, customer, user}) {
            if (o != null && !str(o, "approvalUserId").isEmpty()) {
                return str(o, "approvalUserId");
            }
        }
        return "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).getAsBoolean();
    }

    private JsonObject deleteOrder() {
        JsonObject o = ownOrder();
        if (status(o) != 0) {
            throw new StubServer.Failure("只能删除未发送的订单");
        }
        server.array("orders").remove(o);
        return new JsonObject();
    }

    private JsonObject addGoods() {
        JsonObject o = ownOrder();
        String buyer = text("buyerCode");
        if (!buyer.isEmpty() && !buyer.equals(str(o, "customer_code"))) {
            throw new StubServer.Failure("订单不存在");
        }
        if (status(o) != 0) {
            throw new StubServer.Failure("订单已发送，不能添加商品");
        }
        addLine(o, new JsonObject(), need("goodsNo").trim(), "", text("unitType"));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- remarks

    private JsonObject addRemark() {
        JsonObject user = caller();
        JsonObject o = ownOrder();
        String text = text("remark").trim();
        if (text.isEmpty()) {
            throw new StubServer.Failure("请输入备注内容");
        }
        JsonObject r = new JsonObject();
        r.addProperty("logicId", nextId("orderRemark"));
        r.addProperty("remark", text);
        r.addProperty("creator", user.get("user_id").getAsInt());
        r.addProperty("createName", str(user, "user_name"));
        r.addProperty("createTime", now());
        list(o, "remarkItems").add(r);
        return new JsonObject();
    }

    private JsonObject delRemark() {
        JsonObject user = caller();
        JsonObject o = ownOrder();
        String id = need("logicId").trim();
        for (JsonElement e : list(o, "remarkItems")) {
            JsonObject r = e.getAsJsonObject();
            if (id.equals(str(r, "logicId"))) {
                boolean own = r.has("creator") ? str(r, "creator").equals(str(user, "user_id"))
                        : str(r, "createName").equals(str(user, "user_name"));
                if (!own && !isMain(user)) {
                    throw new StubServer.Failure("只能删除自己的备注");
                }
                list(o, "remarkItems").remove(r);
                return new JsonObject();
            }
        }
        throw new StubServer.Failure("备注不存在");
    }

    // ---------------------------------------------------------------- approval

    /** Withdraws an order in approval back to unsent: by its creator or the main purchaser. */
    private JsonObject withdraw(String what, String remark) {
        JsonObject user = caller();
        JsonObject o = inApproval();
        if (!str(o, "creator").equals(str(user, "user_id")) && !isMain(user)) {
            throw new StubServer.Failure("只有下单人可以" + what);
        }
        backToUnsent(o, user, what, remark);
        return new JsonObject();
    }

    private JsonObject approvalBack() {
        JsonObject o = approversOrder();
        backToUnsent(o, caller(), "审批退回", text("remark"));
        return new JsonObject();
    }

    private JsonObject approvalPass() {
        JsonObject o = approversOrder();
        o.addProperty("status", 2);
        o.addProperty("approvalUserId", str(caller(), "user_id"));
        log(o, caller(), "审批通过", "");
        return new JsonObject();
    }

    /** The month's accumulated amount of sent orders (this one included) and the month's budget. */
    private JsonObject preApprovalPass() {
        JsonObject o = approversOrder();
        String month = str(o, "orderDate").substring(0, 7);
        BigDecimal sum = total(o);
        for (JsonObject other : orders(str(o, "customer_code"))) {
            if (status(other) >= 2 && status(other) != 3 && str(other, "orderDate").startsWith(month)) {
                sum = sum.add(total(other));
            }
        }
        JsonObject customer = find("customers", "customer_code", str(o, "customer_code"));
        JsonObject reply = new JsonObject();
        reply.addProperty("total", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        reply.addProperty("orderTotal", customer == null ? "0.00" : str(customer, "monthBudget"));
        return reply;
    }

    private JsonObject inApproval() {
        JsonObject o = ownOrder();
        if (status(o) != 1) {
            throw new StubServer.Failure("订单不在审批中");
        }
        return o;
    }

    /** The order in approval, when the caller is its approver. */
    private JsonObject approversOrder() {
        JsonObject o = inApproval();
        if (!approverId(this, o, creator(o)).equals(str(caller(), "user_id"))) {
            throw new StubServer.Failure("您不是该订单的审批人");
        }
        return o;
    }

    private static void backToUnsent(JsonObject o, JsonObject user, String what, String remark) {
        o.addProperty("status", 0);
        o.remove("approvalUserId");
        log(o, user, what, remark);
    }

    private static void log(JsonObject o, JsonObject user, String content, String remark) {
        JsonObject entry = new JsonObject();
        entry.addProperty("logContent", content);
        entry.addProperty("remark", remark);
        entry.addProperty("createTime", now());
        entry.addProperty("createName", str(user, "user_name"));
        if (!o.has("approvalLog")) {
            o.add("approvalLog", new JsonArray());
        }
        o.getAsJsonArray("approvalLog").add(entry);
    }

    /** "0" unsent under approval, "1" in approval, "2" approved, "" no approval. */
    private String approvalStatus(JsonObject o) {
        int s = status(o);
        if (s == 1) {
            return "1";
        }
        if (s == 0) {
            return hasApproval(this, o, creator(o)) ? "0" : "";
        }
        return o.has("approvalUserId") ? "2" : "";
    }

    private static String approvalText(String approvalStatus) {
        switch (approvalStatus) {
            case "0": return "未提交";
            case "1": return "审批中";
            case "2": return "审批通过";
            default: return "";
        }
    }

    private boolean isApprovalFor(JsonObject o, String userId) {
        return status(o) == 1 && approverId(this, o, creator(o)).equals(userId);
    }

    // ---------------------------------------------------------------- lookups and params

    private List<JsonObject> orders(String customer) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.array("orders")) {
            if (customer.equals(str(e.getAsJsonObject(), "customer_code"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private JsonObject ownOrder() {
        return ownOrder(need("orderNo").trim());
    }

    /** The caller's customer's order with this number. */
    private JsonObject ownOrder(String orderNo) {
        String customer = str(caller(), "customer_code");
        for (JsonObject o : orders(customer)) {
            if (str(o, "orderNo").equals(orderNo)) {
                return o;
            }
        }
        throw new StubServer.Failure("订单不存在");
    }

    private static JsonObject line(JsonObject order, String id) {
        for (JsonElement e : lines(order)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Failure("订单商品不存在");
    }

    /** Catalogue goods, or the customer's own goods (customer null: any). */
    private JsonObject goods(String goodsNo, String customer) {
        JsonObject g = find("goods", "goodsNo", goodsNo);
        if (g == null || goodsNo.isEmpty()) {
            return null;
        }
        String owner = str(g, "customer_code");
        return customer == null || owner.isEmpty() || owner.equals(customer) ? g : null;
    }

    private static JsonArray lines(JsonObject o) {
        return list(o, "items");
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    private static boolean toReceive(int status) {
        for (int s : TO_RECEIVE) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }

    private static String statusName(JsonObject o) {
        int s = status(o);
        return s >= 0 && s < STATUS_NAMES.length ? STATUS_NAMES[s] : "";
    }

    private String canteenName(JsonObject o) {
        JsonObject c = find("canteens", "canteenId", str(o, "canteenId"));
        return c == null ? "" : str(c, "canteenName");
    }

    /** The seller of the order's goods (all catalogue goods of one order come from one seller). */
    private String sellerName(JsonObject o) {
        for (JsonElement e : lines(o)) {
            JsonObject g = goods(str(e.getAsJsonObject(), "goodsNo"), null);
            JsonObject seller = g == null ? null : find("sellers", "sellerCode", str(g, "sellerCode"));
            if (seller != null) {
                return str(seller, "sellerName");
            }
        }
        return "";
    }

    private String createName(JsonObject o) {
        if (o.has("createName")) {
            return str(o, "createName");
        }
        JsonObject u = find("users", "user_id", str(o, "creator"));
        return u == null ? "" : str(u, "user_name");
    }

    /** The user who created the order, or null. */
    private JsonObject creator(JsonObject o) {
        return find("users", "user_id", str(o, "creator"));
    }

    private String approverName(JsonObject o) {
        JsonObject u = find("users", "user_id", approverId(this, o, creator(o)));
        return u == null ? "" : str(u, "user_name");
    }

    private static String price(JsonObject line) {
        return line.has("priceStr") ? str(line, "priceStr") : str(line, "price");
    }

    /** Sum of quantity times price over the lines that have both. */
    private static BigDecimal total(JsonObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines(o)) {
            BigDecimal qty = decimal(str(e.getAsJsonObject(), "orderQty"));
            BigDecimal price = decimal(price(e.getAsJsonObject()));
            if (qty != null && price != null) {
                sum = sum.add(qty.multiply(price));
            }
        }
        return sum;
    }

    private static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A quantity as sent: empty, or a number not below zero. */
    private static String qty(String s) {
        BigDecimal q = decimal(s);
        if (!s.trim().isEmpty() && (q == null || q.signum() < 0)) {
            throw new StubServer.Failure("商品数量格式错误");
        }
        return s.trim();
    }

    private static boolean sameQty(String a, String b) {
        BigDecimal x = decimal(a), y = decimal(b);
        return x == null || y == null ? a.trim().equals(b.trim()) : x.compareTo(y) == 0;
    }

    /** Unlike Commands.intOf, reads the field with getAsInt. */
    private static int intField(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isMain(JsonObject user) {
        return user.has("mainFlag") && user.get("mainFlag").getAsInt() == 1;
    }

    private static int indexOf(JsonArray array, JsonObject element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                return i;
            }
        }
        throw new StubServer.Failure("订单不存在");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String text(String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private int number(String key) {
        try {
            int n = Integer.parseInt(need(key).trim());
            if (n < 0) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("参数" + key + "格式错误");
        }
    }

    /** A JSON array parameter, URL-decoded once more when it does not parse as sent. */
    private JsonArray jsonParam(String key) {
        String raw = need(key).trim();
        for (String s : new String[]{raw, urlDecode(raw)}) {
            try {
                JsonElement e = JsonParser.parseString(s);
                if (e.isJsonArray()) {
                    return e.getAsJsonArray();
                }
            } catch (RuntimeException ignored) {
                // try the decoded form
            }
        }
        throw new StubServer.Failure("参数" + key + "格式错误");
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}

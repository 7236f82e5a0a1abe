/*
 * Binds each sales path to a handler on one SalesRoutes instance that shares the server's
 * ErpStore. Orders saved by saveTranOrder are kept only in store.orders, keyed by the id the store
 * hands out, and the other handlers look them up by that id to list, fetch, delete or mail them.
 * Every read or change of store.orders or store.mails happens inside synchronized (store). JSON
 * replies wrapped by result carry "code" as a string, with 0 for success and 1 or 2 otherwise.
 */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import erpstub.ErpServer.Call;
import erpstub.ErpServer.Reply;

/**
 * The sales calls of the stand-in (the paths of SalesApi). Parameters come in headers; an order's
 * sections and the template and entity replies are encrypted with the store's cipher key.
 */
public class SalesRoutes {
    private static final String BASE = "jsf/rfws/erp/trdg/merpPhone/";
    private static final String MAIL = "jsf/rfws/erp/amda/sendMail/";
    /**
     * The sections of an order that saveTranOrder takes, each encrypted and URL-encoded.
     */
    private static final String[] SECTIONS = {"jsonMain", "jsonFooter", "jsonCharge", "jsonRemark"};
    /**
     * The lookup types searched in the data files: the file and its code and description keys.
     */
    private static final Map<String, String[]> LOOKUPS = Map.of(
            "customer", new String[]{"customers", "cliCode", "cliDesc"},
            "staff", new String[]{"staff", "manCode", "manDesc"},
            "product", new String[]{"products", "proCode", "bDesc"});

    private final ErpStore store;

    private SalesRoutes(ErpStore store) {
        this.store = store;
    }

    public static void register(ErpServer server) {
        SalesRoutes r = new SalesRoutes(server.store);
        server.route("GET", "jsf/rfws/User/beListOrderByUserDef", call -> Reply.json(server.store.seed("entities")));
        server.route("POST", BASE + "saveTranOrder", r::save);
        server.route("DELETE", BASE + "deleteTranOrder", r::delete);
        server.route("GET", BASE + "valueChange", r::valueChange);
        server.route("GET", BASE + "getSearch", r::search);
        server.route("GET", MAIL + "amdaWsGetTranPro", r::products);
        server.route("GET", BASE + "getTranPrice", r::price);
        server.route("GET", BASE + "getAppSetting", r::appSetting);
        server.route("GET", BASE + "getTemplate", r::template);
        server.route("GET", BASE + "getModuleSetting", r::moduleSetting);
        server.route("POST", MAIL + "sendMailById", r::sendMail);
        server.route("GET", MAIL + "amdaWsGetEntity", r::entity);
        server.route("POST", BASE + "addCusContact/", r::addContact);
    }

    private static JSONObject result(int code, String key, Object value) {
        JSONObject result = new JSONObject();
        result.put("code", String.valueOf(code));
        result.put(key, value);
        return result;
    }

    private static JSONObject of(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json;
    }

    /**
     * Keeps a new order, or replaces the one whose id jsonMain names; answers its id and code.
     */
    private Reply save(Call call) {
        JSONObject data = new JSONObject();
        for (String section : SECTIONS) {
            String value = call.param(section);
            if (value != null) {
                data.put(section, JSON.parse(store.decrypt(ErpServer.decode(value))));
            }
        }
        JSONObject main = data.getJSONObject("jsonMain");
        if (main == null) {
            return Reply.json(result(2, "message", of("errorDesc", "jsonMain is required")));
        }
        String tranType = call.required("tranType");
        synchronized (store) {
            JSONObject order = store.orders.get(main.getLongValue("id"));
            if (order != null && order.containsKey("lockedBy")) {
                JSONObject locked = of("lockatorMess", "Locked by " + order.getString("lockedBy"));
                locked.put("errorDesc", order.getString("code") + " is in use");
                return Reply.json(result(2, "message", locked));
            }
            if (order == null) {
                long id = store.nextId();
                order = of("id", id);
                order.put("code", tranType.toUpperCase(Locale.ROOT) + id);
                store.orders.put(id, order);
            }
            order.put("tranType", tranType);
            order.put("beId", call.number("beId", -1));
            order.put("templateId", call.number("templateId", -1));
            order.put("desc", main.getString("desc") != null ? main.getString("desc") : order.getString("code"));
            order.put("data", data);
            JSONObject saved = of("orderId", order.get("id"));
            saved.put("orderCode", order.get("code"));
            saved.put("tranType", tranType);
            saved.put("infoDesc", order.get("desc"));
            return Reply.json(result(0, "data", saved));
        }
    }

    private Reply delete(Call call) {
        synchronized (store) {
            JSONObject order = store.orders.remove(call.number("entityId", 0));
            if (order == null) {
                return Reply.json(result(1, "data", of("message", "No order " + call.param("entityId") + " to delete")));
            }
            return Reply.json(result(0, "data", of("message", order.getString("code") + " deleted")));
        }
    }

    /**
     * A product, customer or salesman chosen in a field fills that record's other fields, under
     * the same table prefix: "qut.proId" 1 gives "qut.proCode", "qut.up" ... of product 1; a
     * customer's salesman comes with the salesman's code and name.
     */
    private Reply valueChange(Call call) {
        String fieldName = call.required("fieldName");
        long value = JSON.parseObject(call.required("param")).getLongValue(fieldName);
        String prefix = fieldName.substring(0, fieldName.lastIndexOf('.') + 1);
        JSONObject data = of(fieldName, value);
        String seed = fieldName.endsWith(".proId") ? "products" : fieldName.endsWith(".cusId") ? "customers"
                : fieldName.endsWith(".manId") ? "staff" : null;
        if (seed != null) {
            fill(data, prefix, seed, value);
        }
        if (data.containsKey(prefix + "manId")) {
            fill(data, prefix, "staff", data.getLongValue(prefix + "manId"));
        }
        return Reply.json(result(0, "data", data));
    }

    private void fill(JSONObject data, String prefix, String seed, long id) {
        store.find(seed, id).forEach((key, v) -> {
            if (!key.equals("id") && !(v instanceof JSONArray)) {
                data.put(prefix + key, v);
            }
        });
    }

    /**
     * stSearch "template" searches the templates, "customer", "staff" and "product" their data
     * files (LOOKUPS), any other the orders of tranType. keyword matches code or description;
     * sorting is "column" or "column desc"; paging "page_num=1&per_page=20". No row gives an empty
     * body.
     */
    private Reply search(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject labels = new JSONObject(true);
        String keyword = call.param("keyword") == null ? "" : ErpServer.decode(call.param("keyword")).toUpperCase(Locale.ROOT);
        synchronized (store) {
            if ("template".equals(call.required("stSearch"))) {
                labels.put("tpCode", "Code");
                labels.put("tpCesc", "Description");
                for (Object t : (JSONArray) store.seed("templates")) {
                    JSONObject row = of("id", ((JSONObject) t).get("id"));
                    row.put("tpCode", ((JSONObject) t).get("tpCode"));
                    row.put("tpCesc", ((JSONObject) t).get("tpCesc"));
                    rows.add(row);
                }
            } else {
                labels.put("stCode", "Code");
                labels.put("stDesc", "Description");
                String tranType = call.param("tranType");
                long beId = call.number("beId", 0);
                String[] lookup = LOOKUPS.get(call.param("stSearch"));
                for (Object o : lookup != null ? (JSONArray) store.seed(lookup[0]) : store.orders.values()) {
                    JSONObject item = (JSONObject) o;
                    if (lookup != null || (tranType == null || tranType.equalsIgnoreCase(item.getString("tranType")))
                            && (beId == 0 || beId == item.getLongValue("beId"))) {
                        JSONObject row = of("id", item.get("id"));
                        row.put("stId", item.get("id"));
                        row.put("keyId", item.get("id"));
                        row.put("stCode", item.get(lookup != null ? lookup[1] : "code"));
                        row.put("stDesc", item.get(lookup != null ? lookup[2] : "desc"));
                        rows.add(row);
                    }
                }
            }
        }
        rows.removeIf(row -> labels.keySet().stream().noneMatch(
                column -> String.valueOf(row.get(column)).toUpperCase(Locale.ROOT).contains(keyword)));
        String sorting = call.param("sorting");
        if (sorting != null) {
            String[] parts = sorting.trim().split("\\s+");
            Comparator<JSONObject> order = Comparator.comparing(row -> row.getString(parts[0]), Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        }
        int page = 1;
        int perPage = rows.size() + 1;
        for (String pair : call.required("paging").split("&")) {
            String[] kv = pair.split("=");
            if (kv[0].equals("page_num")) page = Integer.parseInt(kv[1]);
            if (kv[0].equals("per_page")) perPage = Integer.parseInt(kv[1]);
        }
        List<JSONObject> shown = rows.subList(Math.min(rows.size(), (page - 1) * perPage), Math.min(rows.size(), page * perPage));
        if (shown.isEmpty()) {
            return Reply.text("");
        }
        JSONObject reply = of("data", shown);
        reply.put("formatFieldDesc", labels);
        return Reply.json(reply);
    }

    private Reply products(Call call) {
        JSONArray data = new JSONArray();
        for (String id : call.required("idList").split(",")) {
            data.add(store.find("products", Long.parseLong(id.trim())));
        }
        return Reply.json(of("data", data));
    }

    /**
     * The price of the product asked for (of every product when none is): its unit price in the
     * order's currency (the price divided by the rate), the discount asked for or else the
     * product's, and the line amount.
     */
    private Reply price(Call call) {
        long proId = call.number("proId", 0);
        double rate = Double.parseDouble(call.required("rate"));
        double qty = Double.parseDouble(call.required("qty"));
        double askedDisc = Double.parseDouble(call.required("disc"));
        JSONArray data = new JSONArray();
        for (Object p : (JSONArray) store.seed("products")) {
            JSONObject product = (JSONObject) p;
            if (proId == 0 || product.getLongValue("id") == proId) {
                double up = Math.round(product.getDoubleValue("up") / (rate > 0 ? rate : 1) * 100) / 100.0;
                double disc = askedDisc > 0 ? askedDisc : product.getDoubleValue("disc");
                JSONObject row = of("proId", product.getIntValue("id"));
                row.put("unitId", call.number("unitId", 0) > 0 ? call.number("unitId", 0) : product.get("unitId"));
                row.put("up", up);
                row.put("disc", disc);
                row.put("amt", Math.round(qty * up * (100 - disc)) / 100.0);
                data.add(row);
            }
        }
        return Reply.json(of("data", data));
    }

    /**
     * Code 1, with an empty header and no fields, for a type that has no app setup.
     */
    private Reply appSetting(Call call) {
        Object setting = ((JSONObject) store.seed("appsettings")).get(call.required("tranType").toUpperCase(Locale.ROOT));
        if (setting == null) {
            JSONObject empty = of("header", new JSONObject());
            empty.put("footer", new JSONArray());
            return Reply.json(result(1, "data", empty));
        }
        return Reply.json(result(0, "data", setting));
    }

    /**
     * The settings of tranType's module in business entity beId, from data/modulesettings.json.
     */
    private Reply moduleSetting(Call call) {
        JSONObject module = ((JSONObject) store.seed("modulesettings")).getJSONObject(call.required("tranType").toUpperCase(Locale.ROOT));
        JSONObject setting = module == null ? null : module.getJSONObject(call.required("beId"));
        if (setting == null) {
            return Reply.json(result(0, "data", of("accessMessage", "No access to " + call.param("tranType"))));
        }
        return Reply.json(result(0, "data", setting));
    }

    private Reply template(Call call) {
        long id = call.number("templateId", 0);
        for (Object t : (JSONArray) store.seed("templates")) {
            if (((JSONObject) t).getLongValue("id") == id) {
                return Reply.text(store.encrypt(of("data", ((JSONObject) t).get("data")).toJSONString()));
            }
        }
        return Reply.error(404, "No template " + id);
    }

    private Reply entity(Call call) {
        synchronized (store) {
            JSONObject order = store.orders.get(call.number("entityId", 0));
            if (order == null) {
                return Reply.error(404, "No order " + call.param("entityId"));
            }
            JSONObject data = (JSONObject) order.getJSONObject("data").clone();
            data.put("id", order.get("id"));
            data.put("code", order.get("code"));
            data.put("tranType", order.get("tranType"));
            return Reply.text(store.encrypt(of("data", data).toJSONString()));
        }
    }

    private Reply sendMail(Call call) {
        long id = JSON.parseObject(new String(call.body, StandardCharsets.UTF_8)).getLongValue("id");
        JSONObject reply = new JSONObject();
        synchronized (store) {
            JSONObject order = store.orders.get(id);
            reply.put("success", order != null);
            reply.put("message", order == null ? "No order " + id : "Mail of " + order.getString("code") + " sent");
            if (order != null) {
                JSONObject mail = of("id", id);
                mail.put("code", order.get("code"));
                mail.put("time", System.currentTimeMillis());
                store.mails.add(mail);
            }
        }
        return Reply.json(reply);
    }

    /**
     * Adds a contact (the JSON in header jsonContact) to the customer named in the path.
     */
    private Reply addContact(Call call) {
        JSONObject contact = JSON.parseObject(ErpServer.decode(call.required("jsonContact")));
        JSONObject customer;
        try {
            customer = store.find("customers", call.pathId());
        } catch (IllegalArgumentException e) {
            return Reply.json(result(2, "message", of("errorDesc", e.getMessage())));
        }
        synchronized (store) {
            long id = store.nextId();
            contact.put("id", id);
            if (!customer.containsKey("contacts")) {
                customer.put("contacts", new JSONArray());
            }
            customer.getJSONArray("contacts").add(contact);
            JSONObject saved = of("orderId", id);
            saved.put("orderCode", "CT" + id);
            saved.put("infoDesc", contact.getString("name"));
            return Reply.json(result(0, "data", saved));
        }
    }
}

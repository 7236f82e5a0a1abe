package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18mobile.CipherUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data of the ERP server stand-in, in memory for as long as the server runs. Seeds are the
 * JSON files of the data folder: seed("products") is data/products.json, read on first use and
 * then changed in memory only. What the app sends is kept in the maps below. Handlers share one
 * store: they take its lock (synchronized (store)) to read or change it.
 */
public class ErpStore {
    public final Path dir;
    /**
     * From data/erp.json: the app id the server accepts, and the key of the transaction cipher.
     */
    public final String appId;
    public final String cipherKey;
    /**
     * Saved orders by id: {id, code, tranType, beId, templateId, data: {jsonMain ...}}; an order
     * with "lockedBy" (the user editing it elsewhere) can't be saved over.
     */
    public final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    /**
     * Uploaded files by id: {id, fileName, bytes}; the server starts with those of data/files.json
     * (an entity's photo), read from the data folder.
     */
    public final Map<Long, JSONObject> files = new HashMap<>();
    /**
     * The signed-in users by session cookie value; gone when the server stops.
     */
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /**
     * The mails sent: {id (the order's), code, time}.
     */
    public final List<JSONObject> mails = new ArrayList<>();
    private final Map<String, Object> seeds = new HashMap<>();
    private long lastId = 1000;

    public ErpStore(String dir) {
        this.dir = Paths.get(dir);
        JSONObject erp = (JSONObject) seed("erp");
        appId = erp.getString("appId");
        cipherKey = erp.getString("cipherKey");
        for (Object item : (JSONArray) seed("files")) {
            JSONObject file = (JSONObject) item;
            file.put("bytes", read(file.getString("fileName")));
            files.put(file.getLong("id"), file);
        }
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    public synchronized Object seed(String name) {
        return seeds.computeIfAbsent(name, n -> JSON.parse(new String(read(n + ".json"), StandardCharsets.UTF_8)));
    }

    private byte[] read(String fileName) {
        try {
            return Files.readAllBytes(dir.resolve(fileName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The element of a seed array with this id; IllegalArgumentException (a 400) when none.
     */
    public synchronized JSONObject find(String name, long id) {
        for (Object item : (JSONArray) seed(name)) {
            if (((JSONObject) item).getLongValue("id") == id) {
                return (JSONObject) item;
            }
        }
        throw new IllegalArgumentException("No " + name + " " + id);
    }

    public String encrypt(String text) {
        return Base64.getEncoder().encodeToString(CipherUtil.seal(text.getBytes(StandardCharsets.UTF_8), cipherKey));
    }

    public String decrypt(String text) {
        return new String(CipherUtil.open(Base64.getDecoder().decode(text), cipherKey), StandardCharsets.UTF_8);
    }
}

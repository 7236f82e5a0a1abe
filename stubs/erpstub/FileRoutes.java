package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpstub.ErpServer.Call;
import erpstub.ErpServer.Reply;

/**
 * The file calls of the stand-in (the paths of ApiInterface): uploads are kept in the store and
 * served back with their names; a printed report is a one-page PDF of the order.
 */
public class FileRoutes {
    private static final String FILES = "jsf/rfws/file/";

    public static void register(ErpServer server) {
        ErpStore store = server.store;
        server.route("POST", FILES + "upload/id", call -> Reply.text(String.valueOf(upload(store, call).get("id"))));
        server.route("POST", FILES + "upload", call -> Reply.text(URLEncoder.encode(
                FILES + "download/" + upload(store, call).get("id"), StandardCharsets.UTF_8)));
        server.route("GET", FILES + "fileName/", call -> new Reply(200, new byte[0])
                .header("filename", file(store, call).getString("fileName")));
        server.route("GET", FILES + "download/", call -> {
            JSONObject file = file(store, call);
            return new Reply(200, file.getBytes("bytes")).header("filename", file.getString("fileName"))
                    .header("Content-Disposition", "attachment; filename=\"" + file.getString("fileName") + "\"");
        });
        server.route("GET", "jsf/rfws/erp/amda/print/printReport", call -> {
            JSONObject order;
            synchronized (store) {
                order = store.orders.get(Long.parseLong(call.required("recId")));
            }
            if (order == null) {
                return Reply.error(404, "No order " + call.param("recId"));
            }
            return new Reply(200, pdf(report(call.required("menuCode"), order)))
                    .header("Content-Type", "application/pdf").header("canPrint", "true");
        });
    }

    private static JSONObject upload(ErpStore store, Call call) {
        JSONObject file = new JSONObject();
        file.put("id", store.nextId());
        file.put("fileName", call.required("fileName"));
        file.put("bytes", call.body);
        synchronized (store) {
            store.files.put(file.getLong("id"), file);
        }
        return file;
    }

    private static JSONObject file(ErpStore store, Call call) {
        synchronized (store) {
            JSONObject file = store.files.get(call.pathId());
            if (file == null) {
                throw new IllegalArgumentException("No file " + call.pathId());
            }
            return file;
        }
    }

    /**
     * The lines of an order's report: its code and type, then each field of its main section and
     * each of its lines.
     */
    private static List<String> report(String menuCode, JSONObject order) {
        List<String> lines = new ArrayList<>();
        lines.add(menuCode + " " + order.getString("code"));
        JSONObject data = order.getJSONObject("data");
        for (Map.Entry<String, Object> field : data.getJSONObject("jsonMain").entrySet()) {
            lines.add(field.getKey() + ": " + field.getValue());
        }
        JSONArray footer = data.getJSONArray("jsonFooter");
        for (int i = 0; footer != null && i < footer.size(); i++) {
            lines.add((i + 1) + ". " + footer.get(i));
        }
        return lines;
    }

    /**
     * A one-page PDF (A4, Helvetica 11) showing the lines; characters outside Latin-1 become "?".
     */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}

/*
 * Backend stand-in: the in-memory state of the operator's servers, seeded from stubs/server/data.json.
 * Each top-level array of the data file is a table of plain JSON rows; handlers read and change them,
 * and a part adds its own tables (orders, tickets ...) with table(name).
 */
package net.welnobex.ydbus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class State {
    public final JsonObject db;
    /** phone number -> the last login code issued for it */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** token -> userId */
    public final Map<String, String> sessions = new HashMap<>();
    public final Set<String> signSecrets = new HashSet<>();
    private final AtomicLong ids = new AtomicLong(900000);

    State(JsonObject db) {
        this.db = db;
    }

    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    /** Rows of the table whose field equals the value (compared as text). */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && String.valueOf(value).equals(v.getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized JsonObject userByToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }
}

// Part of the Firebase Realtime Database stand-in (no real counterpart): the nodes of its JSON
// tree. A node is null (no data), a String, Long, Double or Boolean leaf, or a map of non-null
// children sorted in the database's key order; a map may hold a ".priority" entry, as the
// database's JSON export writes it. Nodes are never changed once built: a write builds new ones.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Nodes {

    static final String PRIORITY = ".priority";

    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    private Nodes() {
    }

    /** The node for a value as the app writes it or as the seed file holds it. */
    static Object node(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Map<String, Object> children = new TreeMap<>(Nodes::compareKeys);
        try {
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    put(children, key, node(object.get(key)));
                }
                return map(children);
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    put(children, String.valueOf(i), node(array.get(i)));
                }
                return map(children);
            }
        } catch (JSONException e) {
            throw new DatabaseException(e.getMessage());
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Only String keys are supported in maps, got " + entry.getKey());
                }
                put(children, (String) entry.getKey(), node(entry.getValue()));
            }
            return map(children);
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(children, String.valueOf(i), node(list.get(i)));
            }
            return map(children);
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        throw new DatabaseException("Failed to parse node with class " + value.getClass().getName());
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The tree under node with value put at path (from index on); empty maps drop out. */
    @SuppressWarnings("unchecked")
    static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>(Nodes::compareKeys);
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        String key = path.get(index);
        put(children, key, set(children.get(key), path, index + 1, value));
        return map(children);
    }

    static Object priority(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).get(PRIORITY) : null;
    }

    /** Child keys in the database's default order: by priority (none, numbers, strings), then key. */
    static List<String> childKeys(Object node) {
        List<String> keys = new ArrayList<>();
        if (!(node instanceof Map)) {
            return keys;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        for (Object key : children.keySet()) {
            if (!PRIORITY.equals(key)) {
                keys.add((String) key);
            }
        }
        // The keys come in key order and the sort is stable, so equal priorities stay in key order.
        keys.sort((a, b) -> comparePriorities(priority(children.get(a)), priority(children.get(b))));
        return keys;
    }

    /** The value DataSnapshot.getValue gives: maps, lists of integer keys, leaves; no priorities. */
    static Object toValue(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> value = new LinkedHashMap<>();
        boolean integerKeys = true;
        int maxIndex = -1;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            String key = (String) entry.getKey();
            if (PRIORITY.equals(key)) {
                continue;
            }
            value.put(key, toValue(entry.getValue()));
            Integer index = intKey(key);
            if (index == null || index < 0) {
                integerKeys = false;
            } else {
                maxIndex = Math.max(maxIndex, index);
            }
        }
        // As the real database does: integer keys filling more than half of 0..max read as a list.
        if (integerKeys && maxIndex < 2 * value.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(maxIndex + 1, null));
            for (Map.Entry<String, Object> entry : value.entrySet()) {
                list.set(intKey(entry.getKey()), entry.getValue());
            }
            return list;
        }
        return value;
    }

    /** The database's key order: integer keys first by value, then the others as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    private static int comparePriorities(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    private static int rank(Object priority) {
        return priority == null ? 0 : priority instanceof Number ? 1 : 2;
    }

    private static void put(Map<String, Object> children, String key, Object child) {
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
    }

    /** A map holding nothing but a priority is no data, as in the real database. */
    private static Object map(Map<String, Object> children) {
        if (children.isEmpty() || (children.size() == 1 && children.containsKey(PRIORITY))) {
            return null;
        }
        return Collections.unmodifiableMap(children);
    }
}

// Stand-in for the Firebase Realtime Database reference: a path into the JSON tree of the data file,
// read once per single-value read and answered on the main thread (objects as HashMap, integers as Long).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /**
     * A name with slashes stays one key here, while Firebase's child() splits it into nested path
     * segments.
     */
    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable answer;
        try {
            // The file is reread on every call, and a failure to read or parse it goes to
            // onCancelled, which Firebase uses for refused reads.
            File file = new File(System.getProperty("firebase.database.file", "stubs/firebase.json"));
            Object node = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (String name : path)
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            final DataSnapshot snapshot = new DataSnapshot(toValue(node));
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static Object toValue(Object node) throws Exception {
        if (node instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) node).get(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++)
                list.add(toValue(((JSONArray) node).get(i)));
            return list;
        }
        if (node instanceof Integer || node instanceof Long)
            return ((Number) node).longValue();
        return node == JSONObject.NULL ? null : node;
    }
}

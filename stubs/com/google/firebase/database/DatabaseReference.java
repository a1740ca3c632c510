// A stand-in for Firebase Realtime Database's DatabaseReference, not the real library: a path into the in-memory store.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(db, path + "/" + key);
    }

    // Keys sort in the order they were made: time, then a counter.
    public DatabaseReference push() {
        synchronized (db) {
            return child(String.format("-%011x%05d", System.currentTimeMillis(), ++db.pushes));
        }
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        synchronized (db) {
            db.data.put(path, value);
        }
    }
}

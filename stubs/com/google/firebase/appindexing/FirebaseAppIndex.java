// A stand-in for Firebase App Indexing, not the real library: keeps the indexed items in memory.
package com.google.firebase.appindexing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FirebaseAppIndex {
    private static final FirebaseAppIndex instance = new FirebaseAppIndex();
    final List<Indexable> index = new ArrayList<>();

    public static FirebaseAppIndex getInstance() {
        return instance;
    }

    public synchronized void update(Indexable... indexables) {
        index.addAll(Arrays.asList(indexables));
    }
}

package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for a Firestore collection: a(document) stores a copy and returns the finished task. */
public final class CollectionReference {
    public final List<Map<String, Object>> documents = new ArrayList<>();

    public synchronized q1.o_2 a(Map<String, Object> document) {
        documents.add(new HashMap<>(document));
        return new q1.o_2(documents.size() - 1, null);
    }
}

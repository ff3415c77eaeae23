package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for a Firestore collection: add(document) stores a copy and returns the finished task. */
public final class CollectionReference {
    public final List<Map<String, Object>> documents = new ArrayList<>();

    public synchronized Task add(Map<String, Object> document) {
        documents.add(new HashMap<>(document));
        // Result is the list index, where Firestore gives a DocumentReference.
        return new Task(documents.size() - 1, null);
    }
}

package U2;

import T2.d_2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the shrunk Kotlin map builders: n gives a HashMap, o an insertion-ordered map. */
public final class q_2 {
    public static HashMap n(d_2... pairs) {
        return (HashMap) put(new HashMap<>(), pairs);
    }

    public static Map o(d_2... pairs) {
        return put(new LinkedHashMap<>(), pairs);
    }

    private static Map<Object, Object> put(Map<Object, Object> map, d_2[] pairs) {
        for (d_2 pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }
}

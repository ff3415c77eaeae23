package U2;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Objects;

/** Stand-in for the shrunk Kotlin intrinsics: d is a null-safe equals, u the Firestore instance. */
public final class r_2 {
    public static boolean d(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static FirebaseFirestore u() {
        return FirebaseFirestore.getInstance();
    }
}

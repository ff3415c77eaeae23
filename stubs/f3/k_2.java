package f3;

/** Stand-in for the shrunk Kotlin property reference: a property's name and JVM signature. */
public final class k_2 implements k3.e_2 {
    public final String name;
    public final String signature;

    public k_2(String name, String signature) {
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String getName() {
        return name;
    }
}

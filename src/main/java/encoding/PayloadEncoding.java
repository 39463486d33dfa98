/*
 * Names a payload encoding, and two encodings with the same name count as equal.
 */
package encoding;

public final class PayloadEncoding {

    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash both use only the name, so Set.of throws if given two encodings with
        // the same name.
        return obj instanceof PayloadEncoding && name.equals(((PayloadEncoding) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

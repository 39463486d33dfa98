/*
 * Maps objects to Long identifiers in both directions so either side of the channel can name an
 * instance. Instances are matched by identity and identifiers by value.
 */
package proxy;

import java.util.HashMap;
import java.util.IdentityHashMap;

public final class InstanceRegistry {

    /**
     * Keyed by reference, so two equal but distinct objects get separate identifiers.
     */
    private final IdentityHashMap identifiers = new IdentityHashMap();

    /**
     * Keyed by Long value; getInstance boxes its long argument so lookups still match.
     */
    private final HashMap instances = new HashMap();

    // Starts above the range Dart hands out, so identifiers from the two sides never meet.
    private long nextIdentifier = 65536;

    public boolean contains(Object instance) {
        return identifiers.containsKey(instance);
    }

    public Long addInstance(Object instance) {
        // Post-increment, so the first call returns 65536 and the next 65537.
        Long identifier = nextIdentifier++;
        addWithIdentifier(identifier, instance);
        return identifier;
    }

    public void addWithIdentifier(Long identifier, Object instance) {
        // Both maps are written together so that contains, getIdentifier and getInstance agree.
        identifiers.put(instance, identifier);
        instances.put(identifier, instance);
    }

    public Long getIdentifier(Object instance) {
        return (Long) identifiers.get(instance);
    }

    public Object getInstance(long identifier) {
        return instances.get(identifier);
    }
}

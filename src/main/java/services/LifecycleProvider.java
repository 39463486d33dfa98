/*
 * Marker interface for a lifecycle owner; it declares no methods.
 */
package services;

public interface LifecycleProvider {
}

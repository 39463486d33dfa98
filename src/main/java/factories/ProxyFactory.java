/*
 * Final class with no fields or methods.
 */
package factories;

public final class ProxyFactory {
}

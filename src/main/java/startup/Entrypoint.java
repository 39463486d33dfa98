/*
 * Empty final class with no members.
 */
package startup;

public final class Entrypoint {
}

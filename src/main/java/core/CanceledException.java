/*
 * Checked exception with no added fields or messages.
 */
package core;

public class CanceledException extends Exception {
}

/*
 * Checked exception with no added fields.
 */
package errors;

public class CameraException extends Exception {
}

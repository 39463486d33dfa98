// Stand-in for androidx.lifecycle's LiveData.
package androidx.lifecycle;

/**
 * Empty here, unlike androidx LiveData, which holds a value and notifies observers.
 */
public class LiveData {
}

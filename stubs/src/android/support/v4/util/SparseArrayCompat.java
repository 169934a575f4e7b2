// Stand-in for the support library's SparseArrayCompat (com.android.support:support-v4, not served
// here), which material-calendarview 1.4.3 uses as a cache; androidx.collection's does the work.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}

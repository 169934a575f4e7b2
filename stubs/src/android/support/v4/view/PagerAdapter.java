// Stand-in for the support library's PagerAdapter (com.android.support:support-v4, not served here):
// material-calendarview 1.4.3 extends it; androidx's PagerAdapter does the work.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}

/* Stand-in for the support library's PagerAdapter under its full name: the adapter s. */
package android.support.v4.view;

public abstract class PagerAdapter extends s {
}

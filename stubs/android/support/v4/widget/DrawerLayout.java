/*
 * Stand-in for the support library's DrawerLayout (support-v4 r7 has none).
 * Its second child is the drawer: opening shows it, closing hides it; no sliding.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showDrawer(false);
    }

    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    public void openDrawer(int gravity) {
        showDrawer(true);
    }

    public void closeDrawer(int gravity) {
        showDrawer(false);
    }

    private void showDrawer(boolean show) {
        open = show;
        View drawer = getChildAt(1);
        if (drawer != null) {
            drawer.setVisibility(show ? VISIBLE : GONE);
        }
    }
}

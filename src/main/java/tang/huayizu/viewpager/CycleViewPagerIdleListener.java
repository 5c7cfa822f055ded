/*
 * Callback interface that is handed a header view and the position of the selected page.
 */
package tang.huayizu.viewpager;

import android.view.View;

public interface CycleViewPagerIdleListener {
    public void onPagerSelected(View mHeaderView, int position);
}

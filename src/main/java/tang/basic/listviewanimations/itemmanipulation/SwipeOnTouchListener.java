package tang.basic.listviewanimations.itemmanipulation;

import android.view.View;

/**
 * A touch listener that also reports whether a swipe is in progress, so callers can tell a swipe
 * from other touches.
 */
public interface SwipeOnTouchListener extends View.OnTouchListener{

    /**
     *
     * @return true if there is a swipe in progress
     */
    boolean isSwiping();

}

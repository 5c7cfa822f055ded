/*
 * A Handler bound to the Looper of the thread that creates it, which only keeps a reference to a
 * Context.
 */
package tang.huayizu.viewpager;

import android.content.Context;
import android.os.Handler;

public class MyHandler extends Handler {
    Context context;

    public MyHandler(Context context) {
        this.context = context;
    }
}

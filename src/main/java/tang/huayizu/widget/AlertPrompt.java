/*
 * Shows a message as a short-duration Toast on the given context, using one static helper that
 * keeps no state.
 */
package tang.huayizu.widget;

import android.content.Context;
import android.widget.Toast;

public class AlertPrompt {


    /**
     * 字符串提示
     * 
     * @param context
     * @param string
     */
    public static void promptShow(Context context, String string) {

        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }


}

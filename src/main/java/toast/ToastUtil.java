/*
 * Shows a short toast through the application context, so callers need no Context of their own.
 */
package toast;

import android.widget.Toast;

import com.galvovex.lvliang.ReaderApplication;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(ReaderApplication.applicationContext, message, Toast.LENGTH_SHORT).show();
    }
}

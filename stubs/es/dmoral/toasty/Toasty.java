// Plain stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves. It has
// only the member the project calls and shows a plain Toast, without Toasty's icon and colours.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}

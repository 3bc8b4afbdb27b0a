// Stand-in for a toast helper of the platform SDK (com.pengyouwan.sdk, obfuscated as g.b.b.k.p):
// a(String) shows a short Toast from the app context the SDK keeps (set when its H5 bridge is made).
package g.b.b.k;

import android.content.Context;
import android.widget.Toast;

public class p {
    public static Context context;

    public static void a(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

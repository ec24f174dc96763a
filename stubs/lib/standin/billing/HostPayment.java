/*
 * Stand-in for the host app's payment service (a billing service, not rebuilt). It records each
 * order it is asked to pay and always answers unpaid.
 */
package standin.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostPayment {
    public interface Listener {
        void onResult(boolean paid);
    }

    /** The orders asked for, as "orderId amount". */
    public static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

    public static void pay(Context context, String orderId, int amount, Listener listener) {
        ORDERS.add(orderId + " " + amount);
        listener.onResult(false);
    }
}

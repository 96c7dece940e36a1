// Stand-in for the Checkout billing library's Billing (org.solovyev.android.checkout), written for
// this project. It talks to no store and answers UNPAID: nothing is owned and no purchase ever
// succeeds. Its only state is the set of skus a test marked owned with setPurchased; that state
// belongs to this Billing instance. Callbacks to the app are posted to the main looper.
package org.solovyev.android.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Billing {
    private final Context context;
    private final Set<String> ownedSkus = new HashSet<>();
    private Handler mainHandler;

    /** Keeps the context only; nothing is called on it. */
    public Billing(Context context) {
        this.context = context;
    }

    /**
     * For tests only: marks {@code sku} (an in-app product) owned, or not owned again. Inventories
     * loaded afterwards report it through Inventory.Product.isPurchased. The app never calls this,
     * and a purchase still answers with an error either way.
     */
    public synchronized void setPurchased(String sku, boolean owned) {
        if (owned) {
            ownedSkus.add(sku);
        } else {
            ownedSkus.remove(sku);
        }
    }

    synchronized Set<String> copyOwnedSkus() {
        return new HashSet<>(ownedSkus);
    }

    synchronized void postToMain(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}

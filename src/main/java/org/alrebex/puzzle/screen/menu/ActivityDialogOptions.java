/*
 * Options dialog that toggles melody and sound and sells the in-app item that turns off ads, using
 * the Checkout billing library. onCreate starts the checkout, registers the purchase flow and
 * loads the inventory, so an item that was already bought hides its button. An audio listener
 * keeps the two switch buttons in step with Audio's state. A finished purchase closes the dialog
 * with CodResAdsOff, and a failed one just closes it. onDestroy stops the checkout and unregisters
 * the audio listener.
 */
package org.alrebex.puzzle.screen.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.media.Audio;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.puzzle.App;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

public class ActivityDialogOptions extends ActivitySceneDialog implements View.OnClickListener {

    private ViewDialogOptions viewDialogOptions;

    /**
     * Bound to this activity at construction. It must be started before purchase or inventory
     * requests and stopped in onDestroy.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, App.get().getBilling());
    private Inventory mInventory;
    private Audio.OnStateChangeListener audioListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCheckout.start();
        // The flow has to exist before any purchase, because both purchase paths pass
        // mCheckout.getPurchaseFlow() to requests.purchase.
        mCheckout.createPurchaseFlow(new PurchaseListener());
        mInventory = mCheckout.makeInventory();
        // Asks for all purchases plus the ads-off item of type IN_APP. The answer arrives in
        // InventoryCallback.
        mInventory.load(Inventory.Request.create().loadAllPurchases().loadSkus(ProductTypes.IN_APP, App.get().SKU_ADS_OFF), new InventoryCallback());

        viewDialogOptions = new ViewDialogOptions(this);

        Audio.getInstance().addListener(audioListener = new Audio.OnStateChangeListener() {
            @Override
            public void onStateChange(boolean state) {

            }

            @Override
            public void onStateChangeMelody(boolean stateSound) {
                // A switched button shows its channel as off, so the switch is the inverse of the
                // new state; sound below follows the same mapping.
                viewDialogOptions.getButtonMelody().setSwitched(!stateSound);
            }

            @Override
            public void onStateChangeSound(boolean stateSound) {
                viewDialogOptions.getButtonSound().setSwitched(!stateSound);
            }
        });
        viewDialogOptions.getButtonAds().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                // The request waits until billing is ready. Its outcome, success or error, comes
                // back through PurchaseListener, and no developer payload is sent.
                mCheckout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@NonNull BillingRequests requests) {
                        String nameSKU = App.get().SKU_ADS_OFF;
                        String payload = null;
                        requests.purchase(ProductTypes.IN_APP, nameSKU, payload, mCheckout.getPurchaseFlow());
                    }
                });
                return true;
            }
        });

        viewDialogOptions.getButtonMelody().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                // switched is the button's switch state passed with the click, and the melody is
                // set to its inverse, matching the mapping used by the audio listener.
                Audio.getInstance().setStateMelody(!switched);
                return true;
            }
        });
        viewDialogOptions.getButtonSound().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                // Same inversion as the melody button, applied to sound effects.
                Audio.getInstance().setStateSound(!switched);
                return true;
            }
        });
        viewDialogOptions.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                finish();
                return true;
            }
        });

        setContentView(viewDialogOptions);
    }


    @Override
    protected void onDestroy() {
        // Removing the listener keeps the shared Audio instance from calling into this dialog's
        // views after it is destroyed.
        mCheckout.stop();
        Audio.getInstance().removeListener(audioListener);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Billing answers arrive as an activity result. Forwarding them lets the checkout complete
        // the purchase flow and reach PurchaseListener.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Same purchase request as the ads button, for any view that uses this activity as its
        // click listener.
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests requests) {
                String nameSKU = App.get().SKU_ADS_OFF;
                String payload = null;
                requests.purchase(ProductTypes.IN_APP, nameSKU, payload, mCheckout.getPurchaseFlow());
            }
        });


    }

    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(Inventory.Products products) {
            try {
                // Any exception while reading the products is printed and leaves the ads button as
                // it was.
                Inventory.Product productInAp = products.get(ProductTypes.IN_APP);

                if (productInAp.isPurchased(App.get().SKU_ADS_OFF)) {
                    // A purchased item both disables and hides the button, so it can't be bought
                    // twice from here.
                    viewDialogOptions.getButtonAds().setEnable(false);
                    viewDialogOptions.getButtonAds().setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {

        @Override
        public void onSuccess(Purchase purchase) {
            // Reports a completed purchase to the caller with result code CodResAdsOff.
            setResult(CodResAdsOff);
            // CodResAdsOff is not one of the codes ActivityMenu acts on, so the menu stays open
            // after a purchase.
            finish();
        }

        @Override
        public void onError(int response, Exception e) {
            // Closes the dialog without setting a result code in this class.
            finish();
        }

    }
}

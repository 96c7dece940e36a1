/*
 * Shows the pause menu over the game and reports the player's choice back as an activity result.
 * It also hosts the ads-off in-app purchase. onCreate starts the checkout and builds the purchase
 * flow and the inventory from it, and onDestroy stops it again. The inventory reply can hide the
 * ads button, and the purchase flow's outcome reaches PurchaseListener through onActivityResult.
 * An Audio listener keeps the melody and sound buttons in step with the shared Audio state. The
 * up/down switch value is stored through Serializ, which is also where ActivityGame reads it at
 * start-up.
 */
package org.alrebex.puzzle.screen.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import org.alrebex.base.components.BmpButton;
import org.alrebex.base.io.Serializ;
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

/**
 * Pause dialog. Exit returns result CodResExit, the up/down switch returns CodResUpDown with the
 * new value as an extra, and a completed purchase returns CodResAdsOff. Close and a failed purchase
 * finish without setting a result, and ActivityGame takes no action for that.
 */
public class ActivityDialogPause extends ActivitySceneDialog implements View.OnClickListener {
    /**
     * Used both as the intent extra name in the result and as the Serializ storage key, so the
     * dialog and ActivityGame read the same stored value.
     */
    public static final String EXTRA_ELEMENT_UP_DOWN = "extra_element_up_down";
    /**
     * Result code matched by ActivityGame.onActivityResult. It needs to differ from the
     * ActivitySceneDialog result codes that the same switch tests.
     */
    public static final int CodResUpDown = 100;
    /**
     * Bound to this activity when the instance is built, using the app-wide billing object. It is
     * usable between start() in onCreate and stop() in onDestroy.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, App.get().getBilling());
    /**
     * Created from the checkout in onCreate and loaded once. Its reply goes to InventoryCallback.
     */
    private Inventory mInventory;
    /**
     * Kept so onDestroy can pass the exact registered instance to removeListener on the Audio
     * singleton.
     */
    private Audio.OnStateChangeListener audioListener;

    ViewDialogPause viewDialogPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checkout is started before the purchase flow and the inventory are created from it.
        mCheckout.start();
        // getPurchaseFlow() in the ads handler returns this flow. Its success or error is
        // delivered to PurchaseListener.
        mCheckout.createPurchaseFlow(new PurchaseListener());
        mInventory = mCheckout.makeInventory();
        // Asks for all purchases plus the ads-off in-app product. InventoryCallback then decides
        // whether the ads button stays.
        mInventory.load(Inventory.Request
                .create()
                .loadAllPurchases()
                .loadSkus(ProductTypes.IN_APP, "sku_ads_off"), new InventoryCallback());

        viewDialogPause = new ViewDialogPause(this);

        setContentView(viewDialogPause);

        viewDialogPause.getButtonExit().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                // ActivityGame finishes itself when it receives CodResExit.
                setResult(CodResExit);
                finish();
                return true;
            }
        });

        viewDialogPause.getButtonAds().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                // whenReady defers the purchase until billing is connected. Unlike the other
                // buttons, this handler plays no click sound.
                mCheckout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@NonNull BillingRequests requests) {
                        requests.purchase(ProductTypes.IN_APP, "sku_ads_off", null, mCheckout.getPurchaseFlow());
                    }
                });
                return false;
            }
        });

        // Assigns the field and registers the listener in one step. A button shows as switched
        // when the matching Audio state is false, so switched means muted.
        Audio.getInstance().addListener(audioListener = new Audio.OnStateChangeListener() {
            @Override public void onStateChangeMelody(boolean state) {
                viewDialogPause.getButtonMelody().setSwitched(!state);
            }
            @Override public void onStateChangeSound(boolean state) {
                viewDialogPause.getButtonSound().setSwitched(!state);
            }
            @Override public void onStateChange(boolean state) {}
        });

        viewDialogPause.getButtonMelody().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");
                // Switched means muted, so the new melody state is the inverse of switchOn. If
                // Audio reports the change to listeners, onStateChangeMelody sets the button to
                // !state, which equals switchOn, so the button and the state agree.
                Audio.getInstance().setStateMelody(!switchOn);
                return true;
            }
        });
        viewDialogPause.getButtonSound().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");
                // Same inversion as the melody button: switchOn true turns sound off.
                Audio.getInstance().setStateSound(!switchOn);
                return true;
            }
        });

        // The switch starts from the stored value, or false if nothing has been saved yet.
        boolean upDown = Serializ.getInstance().loadContext(EXTRA_ELEMENT_UP_DOWN, false);
        viewDialogPause.getButtonUpDown().setSwitched(upDown);
        viewDialogPause.getButtonUpDown().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");

                Intent intent = new Intent();
                intent.putExtra(EXTRA_ELEMENT_UP_DOWN, switchOn);
                // Saved before finishing so that the next ActivityGame start and the next opening
                // of this dialog both see the new value.
                Serializ.getInstance().saveContext(switchOn, EXTRA_ELEMENT_UP_DOWN);
                // CodResUpDown matches the case in ActivityGame.onActivityResult that reads
                // EXTRA_ELEMENT_UP_DOWN.
                setResult(CodResUpDown, intent);
                finish();
                return true;
            }
        });

        viewDialogPause.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switchOn) {
                Audio.getInstance().playSound("click");
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the checkout and unregisters the Audio listener before the base class tears down,
        // so the listener no longer updates this dialog's buttons.
        mCheckout.stop();
        Audio.getInstance().removeListener(audioListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase screen's result is passed to the checkout here. This is how the purchase
        // started with requests.purchase completes and reaches PurchaseListener.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Sends the same purchase request as the ads button's handler.
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests requests) {
                requests.purchase(ProductTypes.IN_APP, "sku_ads_off", null, mCheckout.getPurchaseFlow());
            }
        });
    }

    /**
     * If the in-app product is already owned, the ads button is disabled and hidden. Any
     * exception, such as a missing product entry, is only printed and the button stays.
     */
    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(Inventory.Products products) {
            try {
                final Inventory.Product product = products.get(ProductTypes.IN_APP);
                if(product.isPurchased("sku_ads_off")) {
                    viewDialogPause.getButtonAds().setEnable(false);
                    viewDialogPause.getButtonAds().setVisible(false);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(Purchase purchase) {
            // ActivityGame's switch has no case for CodResAdsOff. The code is passed on to its
            // superclass.
            setResult(CodResAdsOff);
            finish();
        }

        @Override
        public void onError(int response, Exception exception) {
            finish();
        }
    }
}

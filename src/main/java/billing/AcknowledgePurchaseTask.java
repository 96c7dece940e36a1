/*
 * Acknowledges a purchase with the billing service through a Binder call, run as a Callable.
 * call() takes the client and acknowledge parameters kept by the constructor. It writes a request
 * parcel holding an int, the package name, the purchase token and a bundle with the library
 * version, sends it through the service stub and reads back a reply bundle. On any exception it
 * logs the error, reports it as a client event and logs the error outcome; otherwise it logs the
 * outcome built from the reply. Both paths return null.
 */
package billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.play_billing.W0_2;
import com.google.android.gms.internal.play_billing.Y0_2;
import com.google.android.gms.internal.play_billing.Z0_2;

import app.game.TaggedCallback;

import java.util.concurrent.Callable;

public final class AcknowledgePurchaseTask implements Callable {

   @Override
   public final Object call() {
      BillingClient client = this.client;
      purchase.Logger2 params = this.acknowledgeParams;
      Bundle bundle;
      try {
         Y0_2 service = client.service;
         String packageName = client.context.getPackageName();
         String purchaseToken = params.purchaseToken;
         String version;
         version = client.version;
         Bundle bundle2 = new Bundle();
         bundle2.putString("playBillingLibraryVersion", version);
         W0_2 stub = (W0_2) service;
         Parcel parcel = stub.c();
         // The int, package name, token and bundle are written in this order, and the service
         // reads them by position, so reordering them breaks the call.
         parcel.writeInt(9);
         parcel.writeString(packageName);
         parcel.writeString(purchaseToken);
         int parcelFlag = Z0_2.a;
         // The 1 flags that a bundle follows, before the bundle writes its contents.
         parcel.writeInt(1);
         bundle2.writeToParcel(parcel, 0);
         // Transaction 902 on the billing service acknowledges the purchase
         Parcel parcel1 = stub.i(parcel, 902);
         Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
         bundle = (Bundle) Z0_2.a(parcel1);
         // The reply parcel is recycled only after the bundle has been read out of it.
         parcel1.recycle();
      } catch (Exception e) {
         com.google.android.gms.internal.play_billing.o_2.g("BillingClient", "Error acknowledge purchase!", e);
         BillingOutcome error = BillingResults.ERROR;
         // A failure still ends the task with null; the error reaches the client only through this
         // event and the logged outcome.
         client.reportEvent(ResultFactory.create(28, 3, error));
         TaggedCallback.logAcknowledgeResult(error);
         return null;
      }
      // The outcome is built from two values that the library helpers read out of the reply
      // bundle.
      BillingOutcome result =
              BillingResults.create(com.google.android.gms.internal.play_billing.o_2.a(bundle, "BillingClient"), com
                      .google.android.gms.internal.play_billing.o_2.d(bundle, "BillingClient"));
      TaggedCallback.logAcknowledgeResult(result);
      return null;
   }

   public final BillingClient client;
   public final purchase.Logger2 acknowledgeParams;

   public AcknowledgePurchaseTask(BillingClient client, purchase.Logger2 acknowledgeParams,
                                  TaggedCallback callback) {
      this.client = client;
      this.acknowledgeParams = acknowledgeParams;
   }
}

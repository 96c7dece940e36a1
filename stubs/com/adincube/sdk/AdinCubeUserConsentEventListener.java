// Stand-in for the AdinCube SDK's consent listener, written for this project. Only a plain
// interface; the stand-in AdinCube.UserConsent.ask only ever calls onAccepted.
package com.adincube.sdk;

public interface AdinCubeUserConsentEventListener {
    void onAccepted();

    void onDeclined();

    void onError(String error);
}

/*
 * Serves as one adapter object for many unrelated callback interfaces: kind picks the role and
 * target holds that role's state, which each method casts to the type it needs. The ad event
 * methods branch on kind 6 (interstitial session) versus a rewarded slot reached through a
 * wrapping adapter. The item-tap methods branch on kind 2 (gallery screen) versus another screen,
 * and s() branches on kind 28. Most other methods ignore kind and assume target already has the
 * right type, so calling a method meant for another role fails with a ClassCastException. The
 * constructors set target: per kind, as eight counters, or as built AudioAttributes.
 */
package app.callback;

import I4.k_2;

import S.F_2;
import S.n_2;
import S.o_2;

import V.r_2;
import V.y_2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;
import com.google.android.gms.tasks.Task;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

import d0.m_2;

import f1.J_2;
import f1.K_2;

import app.scene.DownloadTask;
import app.drawing.ItemActionListener;
import app.drawing.SceneContext;

import i0.l_2;

import app.io.N_2;
import app.io.O_2;
import app.io.u_2;
import app.io.x;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.save.SavePuzzle;

import w2.I_2;
import app.adevents.AdCallback;
import app.ads.InterstitialProvider;
import app.ads.InterstitialSession;
import app.advt.InterstitialSlot;
import app.listener.BitmapDownloadListener;
import app.listener.DownloadListener;
import app.io.ProgressListener;
import app.listener.ResultCallback;
import app.log.AppLog;
import app.puzzle.GalleryActivity;
import app.reward.RewardedSlot;
import app.screen.Screen;
import app.screen2.ActivityScreen;
import app.sound.Sounds;
import app.view.SceneItem;

/**
 * Multi-purpose callback; {@code kind} selects which role an instance plays.
 */
public class CallbackAdapter implements
        Q0.d_2, N1.h_2, ItemActionListener, InterstitialAdEventListener, RewardedAdEventListener, RewardedAdLoadListener, p1.c_2,
        q2.d_2, q2.b_2, d1.c_2, e0.h_2, K_2, q2.a_2, DownloadListener, h0.d_2, l_2, O_2, N_2 {

    /**
     * Role selector read by the branching methods; the audio constructor sets 3, the (int)
     * constructor sets 15.
     */
    public int kind;
    /**
     * Role-specific state: an ad session, a download task, a screen, a codec, an int[8] counter
     * block, and so on. Each method casts it without checking, so it must match the role the
     * instance was built for.
     */
    public Object target;

    /**
     * Takes the role and its state as given; unlike the (int, byte) constructor, it allocates
     * nothing.
     */
    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Calls a(value) on the target only when enabled is true; when false, nothing is forwarded to
     * it.
     */
    public void A(int value, boolean enabled) {
        k_2 state = (k_2) target;
        if (enabled) {
            state.a(value);
            return;
        }
        state.getClass();
    }

    /**
     * Sends target as a one-way binder call with code 1 and flag 1 (FLAG_ONEWAY), so no reply
     * parcel is needed and null is passed for it; then reports to the completion object with
     * b(null).
     */
    @Override
    public void B(Object clientObject, Object completionObject) {
        try {
            P1.e_2 client = (R1.d_2) clientObject;
            q2.f_2 completion = (q2.f_2) completionObject;
            h2.a_2 proxy = (R1.a_2) client.r();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.c);
            P1.j_2 request = (P1.j_2) target;
            // Writes a presence marker first, 0 for a null request and 1 followed by the request's
            // own parcel form, so the receiver can tell a missing request from an empty one.
            if (request == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
            }
            try {
                proxy.b.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
            completion.b(null);
        } catch (Throwable throwable) {
            // Rethrows any failure, checked or not, with its original type, because the overridden
            // signature declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Walks tag/length records in the sample's byte array; each record with tag 134 builds a fresh
     * list of caption formats. If none appears, the list already held in target is returned; if
     * several appear, the last one wins.
     */
    public List parseClosedCaptions(I4.t_2 sampleBuffer) {
        r_2 parsableByteArray = new r_2((byte[]) sampleBuffer.e);
        List list = (I_2) target;
        while (parsableByteArray.a() > 0) {
            int tag = parsableByteArray.t();
            int length = parsableByteArray.t();
            // Records the end of this record before its body is read, so the position passed to F
            // at the end of the loop does not depend on how much of the body was read.
            int nextPosition = parsableByteArray.b + length;
            if (tag == 134) {
                ArrayList formats = new ArrayList<>();
                list = formats;
                // Only the low five bits hold the entry count; for example, a value of 0xE3 gives
                // 3 entries.
                int count = parsableByteArray.t() & 0x1f;
                for (int index = 0; index < count; index++) {
                    String language = parsableByteArray.r(3, v2.d_2.c);
                    int typeByte = parsableByteArray.t();
                    // The high bit picks the digital form: a type value of 0x85 gives cea-708 on
                    // channel 5 (0x85 & 0x3f), while 0x05 gives cea-608, always on channel 1.
                    boolean digital = (typeByte & 0x80) != 0;
                    int channel;
                    String mimeType;
                    if (digital) {
                        channel = typeByte & 0x3f;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                        channel = 1;
                    }
                    byte flags = (byte) parsableByteArray.t();
                    parsableByteArray.G(1);
                    // Only digital entries carry init data: a single one-byte array, {1} when bit
                    // 0x40 of the flags value is set and {0} otherwise. Analog entries get null.
                    List initData = digital
                            ? Collections.singletonList((flags & 0x40) != 0 ? new byte[]{1} : new byte[]{0})
                            : null;
                    n_2 builder = new n_2();
                    builder.l = F_2.k(mimeType);
                    builder.d = language;
                    builder.E = channel;
                    builder.o = initData;
                    formats.add(new o_2(builder));
                }
            }
            // Runs for every record, whatever its tag, so records with other tags are skipped as a
            // whole.
            parsableByteArray.F(nextPosition);
        }
        return list;
    }

    @Override
    public int D() {
        return 1;
    }

    public a0.a_2 E() {
        return null;
    }

    public g0.c_2 F() {
        return (g0.c_2) target;
    }

    public UUID G() {
        return S.g.a;
    }

    public int H() {
        return 1;
    }

    /**
     * Returns the first element of the target array, or null when the array itself is null; an
     * empty array would throw.
     */
    public Object I() {
        Object[] values = (Object[]) target;
        if (values != null) {
            return values[0];
        }
        return null;
    }

    /**
     * For kind 6 the event is only logged. For other kinds target is a wrapping adapter whose own
     * target is the RewardedSlot, which is why the callback is reached through two casts.
     */
    public void onAdClicked() {
        switch (kind) {
            case 6:
                AppLog.INSTANCE.log("AdvtYandex", "Interstitial OnAdClicked");
                return;
            default: {
                AppLog.INSTANCE.log("AdvtYandex", "Rewarded OnAdClicked");
                AdCallback callback = (AdCallback) ((RewardedSlot) ((CallbackAdapter) target).target).callback;
                if (callback != null) {
                    callback.getClass();
                }
                return;
            }
        }
    }

    public void onAdDismissed() {
        switch (kind) {
            case 6:
                AppLog.INSTANCE.log("AdvtYandex", "Interstitial onAdDismissed");
                return;
            default: {
                AppLog.INSTANCE.log("AdvtYandex", "Rewarded onAdDismissed");
                AdCallback callback = (AdCallback) ((RewardedSlot) ((CallbackAdapter) target).target).callback;
                if (callback != null) {
                    callback.getClass();
                }
                return;
            }
        }
    }

    public void onAdFailedToShow(AdError adError) {
        switch (kind) {
            case 6: {
                AppLog.INSTANCE.log("AdvtYandex", "Interstitial onAdFailedToShow");
                // Interstitial failures go to the slot held by the session, so the waiting
                // AdCallback hears onShowFailed. When no callback is registered, the event is only
                // logged.
                AdCallback callback = (AdCallback) ((InterstitialSlot) ((InterstitialSession) target).slot).callback;
                if (callback != null) {
                    callback.onShowFailed();
                }
                return;
            }
            default: {
                AppLog.INSTANCE.log("AdvtYandex", "Rewarded OnAdFailedToShow");
                AdCallback callback = (AdCallback) ((RewardedSlot) ((CallbackAdapter) target).target).callback;
                if (callback != null) {
                    callback.onShowFailed();
                }
                return;
            }
        }
    }

    public void onImpression(ImpressionData impressionData) {
        switch (kind) {
            case 6: {
                AppLog.INSTANCE.log("AdvtYandex", "Interstitial OnImpression");
                AdCallback callback = (AdCallback) ((InterstitialSlot) ((InterstitialSession) target).slot).callback;
                if (callback != null) {
                    callback.onImpression();
                }
                return;
            }
            default:
                AppLog.INSTANCE.log("AdvtYandex", "Rewarded OnImpression");
                return;
        }
    }

    public void onAdShown() {
        switch (kind) {
            case 6: {
                AppLog.INSTANCE.log("AdvtYandex", "Interstitial onAdShown");
                // Records the session's ad as the provider's currently shown ad; this happens only
                // in the interstitial branch, and the rewarded branch records nothing.
                InterstitialSession session = (InterstitialSession) target;
                ((InterstitialProvider) session.provider).shownAd = session.ad;
                return;
            }
            default: {
                AppLog.INSTANCE.log("AdvtYandex", "Rewarded onAdShown");
                AdCallback callback = (AdCallback) ((RewardedSlot) ((CallbackAdapter) target).target).callback;
                if (callback != null) {
                    callback.getClass();
                }
                return;
            }
        }
    }

    /**
     * Logs first and then hands the exception to the renderer's event dispatcher. When the
     * dispatcher has no handler, the error is only logged and nobody else hears of it.
     */
    public void onAudioSinkError(Exception exception) {
        V.b_2.m("MediaCodecAudioRenderer", "Audio sink error", exception);
        d0.o_2 dispatcher = ((d0.O_2) target).H0;
        Handler handler = dispatcher.b;
        if (handler != null) {
            handler.post(new m_2(dispatcher, exception, 4));
        }
    }

    /**
     * Adds the other block's eight counters into this one, slot by slot. Both targets must be int
     * arrays of at least eight entries; other is not changed.
     */
    public void add(CallbackAdapter other) {
        int[] values = (int[]) target;
        int first = values[0];
        int[] otherValues = (int[]) other.target;
        values[0] = first + otherValues[0];
        values[1] += otherValues[1];
        values[2] += otherValues[2];
        values[3] += otherValues[3];
        values[4] += otherValues[4];
        values[5] += otherValues[5];
        values[6] += otherValues[6];
        values[7] += otherValues[7];
    }

    public void Q(g0.e_2 dispatcher) {
    }

    public boolean R(String mimeType) {
        return false;
    }

    /**
     * Copies the eight counters into destination.d starting at destination.c, so that array needs
     * room through offset + 7.
     */
    public void S(t5.c_2 destination) {
        int[] array = (int[]) destination.d;
        int offset = destination.c;
        int[] values = (int[]) target;
        array[offset] = values[0];
        array[offset + 1] = values[1];
        array[offset + 2] = values[2];
        array[offset + 3] = values[3];
        array[offset + 4] = values[4];
        array[offset + 5] = values[5];
        array[offset + 6] = values[6];
        array[offset + 7] = values[7];
    }

    /**
     * Formats whose MIME type is null or fails F_2.h get c(0, ...). Types that pass get c(4, ...)
     * when the platform can handle them and c(1, ...) when it cannot.
     */
    public int T(o_2 format) {
        String mimeType = format.m;
        if (mimeType != null && F_2.h(mimeType)) {
            String sampleMimeType = format.m;
            sampleMimeType.getClass();
            // The first switch maps the type to an index, and the second checks it against the SDK
            // level: avif needs 34 or higher, heic and heif need 26 or higher, and jpeg, webp, bmp
            // and png need no check. For example, heic on SDK 25 falls through to c(1, ...).
            int sdkInt = y_2.a;
            int index = -1;
            switch (sampleMimeType) {
                case "image/avif":
                    index = 0;
                    break;
                case "image/heic":
                    index = 1;
                    break;
                case "image/heif":
                    index = 2;
                    break;
                case "image/jpeg":
                    index = 3;
                    break;
                case "image/webp":
                    index = 4;
                    break;
                case "image/bmp":
                    index = 5;
                    break;
                case "image/png":
                    index = 6;
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    if (sdkInt >= 34) {
                        return H.k_2.c(4, 0, 0, 0);
                    }
                    break;
                case 1:
                case 2:
                    if (sdkInt >= 26) {
                        return H.k_2.c(4, 0, 0, 0);
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    return H.k_2.c(4, 0, 0, 0);
                default:
                    break;
            }
            // Reached by any passing type not in the list, and by avif, heic or heif on an SDK
            // level that is too old.
            return H.k_2.c(1, 0, 0, 0);
        }
        return H.k_2.c(0, 0, 0, 0);
    }

    /**
     * Always queues the buffer at offset 0 with the buffer's CryptoInfo; the target must be a
     * MediaCodec.
     */
    @Override
    public void a(int n, a0.b_2 buffer, long l, int n2) {
        MediaCodec.CryptoInfo cryptoInfo = buffer.i;
        ((MediaCodec) target).queueSecureInputBuffer(n, 0, cryptoInfo, l, n2);
    }

    @Override
    public long b(long l) {
        return 0L;
    }

    @Override
    public long c(long l, long l2) {
        return 0L;
    }

    @Override
    public void d(Bundle bundle) {
        ((MediaCodec) target).setParameters(bundle);
    }

    @Override
    public void e(int n, int n2, long l, int n3) {
        ((MediaCodec) target).queueInputBuffer(n, 0, n2, l, n3);
    }

    /**
     * Maps a profile-install result code to its name for logging; code 9 and any unknown code log
     * an empty message.
     */
    @Override
    public void f(int n, Serializable object) {
        String message;
        switch (n) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors and cast object to Throwable, so callers must pass
        // a Throwable or null for those codes. The result code is set on the receiver in every
        // case.
        if (n != 6 && n != 7 && n != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) object);
        }
        ((ProfileInstallReceiver) target).setResultCode(n);
    }

    @Override
    public void flush() {
    }

    /**
     * Returns 0 only for negative times and -1 otherwise, matching x(), which returns the cue list
     * only for non-negative times.
     */
    @Override
    public int g(long l) {
        if (l < 0L) {
            return 0;
        }
        return -1;
    }

    @Override
    public void h() {
    }

    @Override
    public long i(long l, long l2) {
        return l2;
    }

    @Override
    public void onItemLongPress(SceneItem item) {
        switch (kind) {
            case 2: {
                SceneContext scene = (SceneContext) item;
                return;
            }
            default: {
                SceneContext scene = (SceneContext) item;
                return;
            }
        }
    }

    @Override
    public long k(int n) {
        V.b_2.d(n == 0);
        return 0L;
    }

    @Override
    public long l(long l, long l2) {
        return 0L;
    }

    @Override
    public void m() {
    }

    /**
     * This value is Long.MIN_VALUE + 1.
     */
    @Override
    public long n(long l, long l2) {
        return -9223372036854775807L;
    }

    @Override
    public f0.j_2 o(long l) {
        return (f0.j_2) target;
    }

    @Override
    public void onBillingServiceDisconnected() {
        AppLog.INSTANCE.log("BillingGoogle", "Billing client disconnected.");
    }

    /**
     * Response code 0 reports TRUE to the callback; any other code logs the debug message from
     * result.b and reports FALSE. The callback is called once either way.
     */
    @Override
    public void onBillingSetupFinished(p1.f_2 result) {
        int responseCode = result.a;
        ResultCallback callback = (ResultCallback) target;
        if (responseCode == 0) {
            AppLog.INSTANCE.log("BillingGoogle", "Billing client connected OK.");
            callback.onResult(Boolean.TRUE);
            return;
        }
        AppLog.INSTANCE.log("BillingGoogle", "Billing client connected fail. " + result.b);
        callback.onResult(Boolean.FALSE);
    }

    @Override
    public void onChanged(int n, int n2, Object object) {
        ((J_2) target).notifyItemRangeChanged(n, n2, object);
    }

    /**
     * When e() is false, logs the cause from c() and finishes the activity. Otherwise it starts
     * the Intent from d() for a result under the fixed request code.
     */
    @Override
    public void onComplete(Task task) {
        boolean successful = task.e();
        Activity activity = (PlayGamesAppShortcutsActivity) target;
        if (!successful) {
            Log.e("PGShortcutsActivity", "Failed to access intent.", task.c());
            activity.finish();
            return;
        }
        activity.startActivityForResult((Intent) task.d(), 1005000000);
    }

    /**
     * Always clears the loading indicator first. A null bitmap is routed through onError, so a
     * failed decode and a reported error take the same path.
     */
    @Override
    public void onDownload(Object result) {
        Bitmap bitmap = (Bitmap) result;
        DownloadTask task = (DownloadTask) target;
        task.view.setLoading(false);
        if (bitmap != null) {
            task.downloaded = true;
            BitmapDownloadListener listener = task.listener;
            if (listener != null) {
                listener.onDownload(bitmap);
            }
        } else {
            onError("Downloaded bitmap is null");
        }
    }

    /**
     * Marks the task as not downloaded, shows the message on the task's view and then informs the
     * task's listener, if any.
     */
    @Override
    public void onError(String message) {
        DownloadTask task = (DownloadTask) target;
        task.getClass();
        task.downloaded = false;
        task.view.status.showError(message);
        DownloadListener listener = task.listener;
        if (listener != null) {
            listener.onError(message);
        }
    }

    @Override
    public void onInserted(int n, int n2) {
        ((J_2) target).notifyItemRangeInserted(n, n2);
    }

    @Override
    public void onMoved(int n, int n2) {
        ((J_2) target).notifyItemMoved(n, n2);
    }

    /**
     * Updates the view, calls notifyState(1) on every progress step and forwards the value to the
     * listener when one is set.
     */
    @Override
    public void onProgress(float f) {
        DownloadTask task = (DownloadTask) target;
        task.view.setProgress(f);
        task.notifyState(1);
        ProgressListener listener = task.listener;
        if (listener != null) {
            listener.onProgress(f);
        }
    }

    @Override
    public void onRemoved(int n, int n2) {
        ((J_2) target).notifyItemRangeRemoved(n, n2);
    }

    /**
     * Applies the shortcut changes to the ShortcutManager in this order: removals, additions,
     * disables, enables. Each step is skipped when its list is null or empty.
     */
    @Override
    public void onSuccess(Object object) {
        a2.c_2 changes = (a2.c_2) object;
        AbstractCollection removed = changes.b;
        ShortcutManager shortcutManager = (ShortcutManager) target;
        if (removed != null && !((List) removed).isEmpty()) {
            shortcutManager.removeDynamicShortcuts((List) removed);
        }
        AbstractCollection added = changes.c;
        if (added != null && !((List) added).isEmpty()) {
            G.a_2.m(shortcutManager, (List) added);
        }
        AbstractCollection disabled = changes.d;
        if (disabled != null && !((List) disabled).isEmpty()) {
            shortcutManager.disableShortcuts((List) disabled);
        }
        AbstractCollection enabled = changes.e;
        if (enabled != null && !((List) enabled).isEmpty()) {
            shortcutManager.enableShortcuts((List) enabled);
        }
    }

    @Override
    public boolean p() {
        return true;
    }

    /**
     * Both branches play the click sound and put the puzzle's URL under "extra_url_save". Kind 2
     * returns it to the gallery's caller; other kinds open a new screen.
     */
    @Override
    public void onItemSingleTap(SceneItem item) {
        switch (kind) {
            case 2: {
                SceneContext scene = (SceneContext) item;
                Sounds.INSTANCE.play("click");
                Intent intent = new Intent();
                intent.putExtra("extra_url_save", ((SavePuzzle) scene.data).getUrlPuzzle());
                Screen screen = (GalleryActivity) target;
                // Sets result code 30 and the intent before close(), so both are already in place
                // when the screen closes.
                screen.resultCode = 30;
                screen.resultData = intent;
                screen.close();
                return;
            }
            default: {
                SceneContext scene = (SceneContext) item;
                Sounds.INSTANCE.play("click");
                Screen screen = (ActivityScreen) target;
                screen.getClass();
                // Works on a clone of the shared App.puzzleIntent template, so the extra added
                // here does not alter the template for later taps.
                Intent intent = (Intent) App.puzzleIntent.clone();
                intent.putExtra("extra_url_save", ((SavePuzzle) scene.data).getUrlPuzzle());
                screen.open(intent);
                return;
            }
        }
    }

    @Override
    public void r() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Kind 28 builds a j2.d_2 from the target's b field. Any other kind passes the key j2.y_2.b to
     * u_2.c and pairs it with the target adapter in a j2.k_2.
     */
    @Override
    public Object s() {
        switch (kind) {
            case 28:
                return new j2.d_2((j2.c_2) ((j2.c_2) target).b);
            default: {
                x key = j2.y_2.b;
                u_2.c(key);
                return new j2.k_2((CallbackAdapter) target, key);
            }
        }
    }

    @Override
    public void start() {
    }

    @Override
    public long t() {
        return 0L;
    }

    @Override
    public long u(long l) {
        return 1L;
    }

    @Override
    public void onItemDoubleTap(SceneItem item) {
        switch (kind) {
            case 2: {
                SceneContext scene = (SceneContext) item;
                return;
            }
            default: {
                SceneContext scene = (SceneContext) item;
                return;
            }
        }
    }

    /**
     * Leaves the task unchanged unless e() and the task's d flag are both false and the exception
     * is an M1.d_2. In that case its status code picks one of three outcomes: fall back, fail with
     * a message, or leave the task as it is.
     */
    @Override
    public Object w(Task task) {
        g2.e_2 client = (g2.e_2) target;
        if (!task.e() && !((q2.m_2) task).d) {
            Exception exception = task.c();
            if (exception instanceof M1.d_2) {
                int status = ((M1.d_2) exception).b.b;
                // Statuses 43001, 43002, 43003 and 17 retry on the secondary client; 43000 and 15
                // become failed tasks with readable messages; any other status returns the
                // original task.
                if (status != 43001 && status != 43002 && status != 43003 && status != 17) {
                    if (status == 43000) {
                        return a.a_2.v(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    }
                    if (status == 15) {
                        return a.a_2.v(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                } else {
                    // Fall back to the secondary client on its own executor.
                    g2.e_2 fallback = (g2.e_2) client.d;
                    fallback.getClass();
                    q2.f_2 completion = new q2.f_2();
                    H5.c_2 runnable = new H5.c_2(fallback, completion, 6, false);
                    ((ExecutorService) fallback.d).execute(runnable);
                    // The caller then receives the secondary client's completion task in place of
                    // the failed one.
                    task = completion.a;
                }
            }
        }
        return task;
    }

    /**
     * Cues apply only from time zero onward; negative times get the shared immutable empty list.
     */
    @Override
    public List x(long l) {
        if (l >= 0L) {
            return (List) target;
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public long y(long l, long l2) {
        return 1L;
    }

    public void z(g0.e_2 dispatcher) {
    }

    /**
     * Builds a counter block by first running the kind 15 path, which allocates int[8], then
     * setting all eight slots to size.
     */
    public CallbackAdapter(int size) {
        this(15, (byte) 0);
        int[] cases = (int[]) target;
        cases[0] = size;
        cases[1] = size;
        cases[2] = size;
        cases[3] = size;
        cases[4] = size;
        cases[5] = size;
        cases[6] = size;
        cases[7] = size;
    }

    /**
     * Fixes the role to 3 and stores built AudioAttributes as target: content type 0 (unknown),
     * flags 0, usage 1 (media). The given attributes object is only null-checked; none of its
     * fields are read.
     */
    public CallbackAdapter(S.e_2 attributes) {
        this.kind = 3;
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        attributes.getClass();
        AudioAttributes.Builder configured = builder.setContentType(0).setFlags(0).setUsage(1);
        int sdkInt = y_2.a;
        // The extra settings go only to platform releases at or above each level, 29 and 32; older
        // releases get just the base builder values.
        if (sdkInt >= 29) {
            S.c_2.a(configured, 1);
        }
        if (sdkInt >= 32) {
            S.d_2.a(configured, 0);
        }
        this.target = configured.build();
    }

    /**
     * Allocates target by kind: 11 leaves it null, 15 gets eight zeroed counters, 26 gets an
     * h0.b_2(0), and every other kind gets a new k_2.
     */
    public CallbackAdapter(int kind, byte marker) {
        this.kind = kind;
        switch (kind) {
            case 11:
                return;
            case 15:
                target = new int[8];
                return;
            case 26:
                target = new h0.b_2(0);
                return;
            default:
                target = new k_2();
                return;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Bundles many unrelated callbacks into one class, and the integer fixed at construction picks the
 * branch each method takes. That value is the only state, and it is never changed, so one instance
 * behaves consistently across every interface it implements. The main work is in three places. One
 * method splits combined vector products into low and high output vectors by slot shifts. Another
 * converts objects: it wraps snapshots, passes payloads through, restores or writes a text cue
 * through a Bundle, and reads a cue timestamp. The rest log billing, consent, score and code
 * results, or send a player error to a listener.
 */
package app.game;

import player.PlayerListener;
import math.MatrixOps;
import util.Assertions;
import util.InvokeTarget;
import util.Snapshot;
import logging.LoggerHolder;
import errors.ReleaseTimeoutException;
import data.Payload;
import timing.TimedCue;
import playback.PlayerError;
import values.WrappedValue;
import scoring.ValueCallback;
import codes.CodeCallback;
import setup.CallbackSource;
import app.settings.SettingsHolder;
import app.callback.CallbackAdapter;
import app.codec.IntVector8;
import app.media.ColorSpan;
import app.media.IndexedValue;
import app.media.MarkerSpan;
import app.media.SpanCodec;
import app.media.TextCue;
import billing.BillingResult;
import billing.ConsentError;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import com.yandex.div.core.Div2ImageStubProvider;
import com.yandex.div.core.DivPreloader;
import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.DivViewConfig;
import com.yandex.div.core.downloader.DivDownloader;
import com.yandex.mobile.ads.common.InitializationListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Every interface method below switches on the same kind field. Any kind value without a matching
 * case falls into that method's default branch, so an instance built for one method still does
 * something definite when called through another.
 */
public final class TaggedCallback implements ValueCallback, CodeCallback, Div2ImageStubProvider, DivPreloader.Callback, DivTooltipRestrictor, DivViewConfig, DivDownloader, InitializationListener, InvokeTarget {
    /**
     * The values handled by the switches below are 0 to 9, 19 and 21 to 23. The second constructor
     * sets 16, which matches no case anywhere, so such an instance always takes each default
     * branch.
     */
    public final int kind;

    /**
     * The value is stored without any check; an unknown kind simply routes every call to the
     * default branches.
     */
    public TaggedCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Independent of kind. A response code of 0 counts as success; any other code, positive or
     * negative, logs the debug message instead.
     */
    public static void logAcknowledgeResult(BillingResult billingResult) {
        if (billingResult.responseCode != 0) {
            SettingsHolder.config.info("BillingGoogle", "AcknowledgePurchase error: " + billingResult.debugMessage);
            return;
        }
        SettingsHolder.config.info("BillingGoogle", "AcknowledgePurchase OK");
    }

    /**
     * Independent of kind; the error code and message are joined into a single info line under the
     * consent tag.
     */
    public static void logConsentError(ConsentError consentError) {
        SettingsHolder.config.info("ServiceConsentGoogleUMP", "consentAsk requestConsentInfoUpdate error: " + consentError.errorCode + " " + consentError.errorMessage);
    }

    // Spreads the combined products over the low and high outputs, each term shifted one slot further.
    public void splitSlices(IntVector8 index0,
                            IntVector8 index1,
                            IntVector8 index2,
                            IntVector8 index3,
                            IntVector8 index4,
                            IntVector8 index5,
                            IntVector8 outLow,
                            IntVector8 outHigh) {
        // A new array is allocated for every output vector, so writing the next vector never
        // changes one already handed to an IntVector8, whether or not that constructor keeps the
        // array.
        int[] tmp;
        // Kind sets how many products are formed: 21 uses index2 and index1, 22 uses
        // index1..index3, 23 uses index1..index4, and any other kind uses index1..index5. index0
        // is the left operand of every combine, and each combine target must be an int[] of at
        // least 8 entries, or the casts and indexing throw. Both outputs only receive add calls
        // and are never cleared.
        switch (this.kind) {
            case 21: {
                // Case 21 adds this product twice, once unshifted and once shifted two slots, with
                // cb1 shifted one slot in between, giving the shift sequence 0, 1, 2.
                CallbackAdapter cb2 = MatrixOps.combine(index0, index2);
                CallbackAdapter cb1 = MatrixOps.combine(index0, index1);
                outLow.add(cb2);
                // Shifting a product p by s slots puts p[0..7-s] into slots s..7 of a low vector
                // and p[8-s..7] into slots 0..s-1 of a high vector. Here s is 1: slot 0 is zero,
                // slots 1..7 take p[0..6], and p[7] goes to high slot 0, so each entry of p lands
                // exactly once.
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = ((int[]) cb1.target)[0];
                tmp[2] = ((int[]) cb1.target)[1];
                tmp[3] = ((int[]) cb1.target)[2];
                tmp[4] = ((int[]) cb1.target)[3];
                tmp[5] = ((int[]) cb1.target)[4];
                tmp[6] = ((int[]) cb1.target)[5];
                tmp[7] = ((int[]) cb1.target)[6];
                outLow.add(new IntVector8(tmp));
                outHigh.add(new IntVector8(new int[]{((int[]) cb1.target)[7], 0, 0, 0, 0, 0, 0, 0}));
                // Shift of 2: p[0..5] fill low slots 2..7, and p[6], p[7] follow in high slots 0
                // and 1.
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = ((int[]) cb2.target)[0];
                tmp[3] = ((int[]) cb2.target)[1];
                tmp[4] = ((int[]) cb2.target)[2];
                tmp[5] = ((int[]) cb2.target)[3];
                tmp[6] = ((int[]) cb2.target)[4];
                tmp[7] = ((int[]) cb2.target)[5];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb2.target)[6];
                tmp[1] = ((int[]) cb2.target)[7];
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                return;
            }
            // The shift sequence is 0..4 over products cb3, cb2, cb1, cb2, cb3. The middle product
            // appears once, and the others appear symmetrically around it.
            case 22: {
                CallbackAdapter cb1 = MatrixOps.combine(index0, index1);
                CallbackAdapter cb2 = MatrixOps.combine(index0, index2);
                CallbackAdapter cb3 = MatrixOps.combine(index0, index3);
                outLow.add(cb3);
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = ((int[]) cb2.target)[0];
                tmp[2] = ((int[]) cb2.target)[1];
                tmp[3] = ((int[]) cb2.target)[2];
                tmp[4] = ((int[]) cb2.target)[3];
                tmp[5] = ((int[]) cb2.target)[4];
                tmp[6] = ((int[]) cb2.target)[5];
                tmp[7] = ((int[]) cb2.target)[6];
                outLow.add(new IntVector8(tmp));
                outHigh.add(new IntVector8(new int[]{((int[]) cb2.target)[7], 0, 0, 0, 0, 0, 0, 0}));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = ((int[]) cb1.target)[0];
                tmp[3] = ((int[]) cb1.target)[1];
                tmp[4] = ((int[]) cb1.target)[2];
                tmp[5] = ((int[]) cb1.target)[3];
                tmp[6] = ((int[]) cb1.target)[4];
                tmp[7] = ((int[]) cb1.target)[5];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb1.target)[6];
                tmp[1] = ((int[]) cb1.target)[7];
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                // Shift of 3: cb2[0..4] fill low slots 3..7, and cb2[5..7] go to high slots 0..2.
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = ((int[]) cb2.target)[0];
                tmp[4] = ((int[]) cb2.target)[1];
                tmp[5] = ((int[]) cb2.target)[2];
                tmp[6] = ((int[]) cb2.target)[3];
                tmp[7] = ((int[]) cb2.target)[4];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb2.target)[5];
                tmp[1] = ((int[]) cb2.target)[6];
                tmp[2] = ((int[]) cb2.target)[7];
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                // Shift of 4 splits cb3 evenly, four entries into the upper half of the low vector
                // and four into the lower half of the high vector.
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = ((int[]) cb3.target)[0];
                tmp[5] = ((int[]) cb3.target)[1];
                tmp[6] = ((int[]) cb3.target)[2];
                tmp[7] = ((int[]) cb3.target)[3];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb3.target)[4];
                tmp[1] = ((int[]) cb3.target)[5];
                tmp[2] = ((int[]) cb3.target)[6];
                tmp[3] = ((int[]) cb3.target)[7];
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                return;
            }
            // The shift sequence is 0..6 over cb4, cb3, cb2, cb1, cb2, cb3, cb4. cb1 is placed
            // once at shift 3 and the rest twice.
            case 23: {
                CallbackAdapter cb1 = MatrixOps.combine(index0, index1);
                CallbackAdapter cb2 = MatrixOps.combine(index0, index2);
                CallbackAdapter cb3 = MatrixOps.combine(index0, index3);
                CallbackAdapter cb4 = MatrixOps.combine(index0, index4);
                outLow.add(cb4);
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = ((int[]) cb3.target)[0];
                tmp[2] = ((int[]) cb3.target)[1];
                tmp[3] = ((int[]) cb3.target)[2];
                tmp[4] = ((int[]) cb3.target)[3];
                tmp[5] = ((int[]) cb3.target)[4];
                tmp[6] = ((int[]) cb3.target)[5];
                tmp[7] = ((int[]) cb3.target)[6];
                outLow.add(new IntVector8(tmp));
                outHigh.add(new IntVector8(new int[]{((int[]) cb3.target)[7], 0, 0, 0, 0, 0, 0, 0}));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = ((int[]) cb2.target)[0];
                tmp[3] = ((int[]) cb2.target)[1];
                tmp[4] = ((int[]) cb2.target)[2];
                tmp[5] = ((int[]) cb2.target)[3];
                tmp[6] = ((int[]) cb2.target)[4];
                tmp[7] = ((int[]) cb2.target)[5];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb2.target)[6];
                tmp[1] = ((int[]) cb2.target)[7];
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = ((int[]) cb1.target)[0];
                tmp[4] = ((int[]) cb1.target)[1];
                tmp[5] = ((int[]) cb1.target)[2];
                tmp[6] = ((int[]) cb1.target)[3];
                tmp[7] = ((int[]) cb1.target)[4];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb1.target)[5];
                tmp[1] = ((int[]) cb1.target)[6];
                tmp[2] = ((int[]) cb1.target)[7];
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = ((int[]) cb2.target)[0];
                tmp[5] = ((int[]) cb2.target)[1];
                tmp[6] = ((int[]) cb2.target)[2];
                tmp[7] = ((int[]) cb2.target)[3];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb2.target)[4];
                tmp[1] = ((int[]) cb2.target)[5];
                tmp[2] = ((int[]) cb2.target)[6];
                tmp[3] = ((int[]) cb2.target)[7];
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                // Shift of 5: only cb3[0..2] stay low, in slots 5..7, and the remaining five
                // entries start the high vector.
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = ((int[]) cb3.target)[0];
                tmp[6] = ((int[]) cb3.target)[1];
                tmp[7] = ((int[]) cb3.target)[2];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb3.target)[3];
                tmp[1] = ((int[]) cb3.target)[4];
                tmp[2] = ((int[]) cb3.target)[5];
                tmp[3] = ((int[]) cb3.target)[6];
                tmp[4] = ((int[]) cb3.target)[7];
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                // Shift of 6: cb4[0] and cb4[1] take low slots 6 and 7, and cb4[2..7] fill high
                // slots 0..5.
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = ((int[]) cb4.target)[0];
                tmp[7] = ((int[]) cb4.target)[1];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb4.target)[2];
                tmp[1] = ((int[]) cb4.target)[3];
                tmp[2] = ((int[]) cb4.target)[4];
                tmp[3] = ((int[]) cb4.target)[5];
                tmp[4] = ((int[]) cb4.target)[6];
                tmp[5] = ((int[]) cb4.target)[7];
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                return;
            }
            // Used by kind 16 and any other unlisted kind. The shift sequence is 0..8 over cb5,
            // cb4, cb3, cb2, cb1, cb2, cb3, cb4, cb5, with cb1 once at shift 4.
            default: {
                CallbackAdapter cb1 = MatrixOps.combine(index0, index1);
                CallbackAdapter cb2 = MatrixOps.combine(index0, index2);
                CallbackAdapter cb3 = MatrixOps.combine(index0, index3);
                CallbackAdapter cb4 = MatrixOps.combine(index0, index4);
                CallbackAdapter cb5 = MatrixOps.combine(index0, index5);
                outLow.add(cb5);
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = ((int[]) cb4.target)[0];
                tmp[2] = ((int[]) cb4.target)[1];
                tmp[3] = ((int[]) cb4.target)[2];
                tmp[4] = ((int[]) cb4.target)[3];
                tmp[5] = ((int[]) cb4.target)[4];
                tmp[6] = ((int[]) cb4.target)[5];
                tmp[7] = ((int[]) cb4.target)[6];
                outLow.add(new IntVector8(tmp));
                outHigh.add(new IntVector8(new int[]{((int[]) cb4.target)[7], 0, 0, 0, 0, 0, 0, 0}));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = ((int[]) cb3.target)[0];
                tmp[3] = ((int[]) cb3.target)[1];
                tmp[4] = ((int[]) cb3.target)[2];
                tmp[5] = ((int[]) cb3.target)[3];
                tmp[6] = ((int[]) cb3.target)[4];
                tmp[7] = ((int[]) cb3.target)[5];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb3.target)[6];
                tmp[1] = ((int[]) cb3.target)[7];
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = ((int[]) cb2.target)[0];
                tmp[4] = ((int[]) cb2.target)[1];
                tmp[5] = ((int[]) cb2.target)[2];
                tmp[6] = ((int[]) cb2.target)[3];
                tmp[7] = ((int[]) cb2.target)[4];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb2.target)[5];
                tmp[1] = ((int[]) cb2.target)[6];
                tmp[2] = ((int[]) cb2.target)[7];
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = ((int[]) cb1.target)[0];
                tmp[5] = ((int[]) cb1.target)[1];
                tmp[6] = ((int[]) cb1.target)[2];
                tmp[7] = ((int[]) cb1.target)[3];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb1.target)[4];
                tmp[1] = ((int[]) cb1.target)[5];
                tmp[2] = ((int[]) cb1.target)[6];
                tmp[3] = ((int[]) cb1.target)[7];
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = ((int[]) cb2.target)[0];
                tmp[6] = ((int[]) cb2.target)[1];
                tmp[7] = ((int[]) cb2.target)[2];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb2.target)[3];
                tmp[1] = ((int[]) cb2.target)[4];
                tmp[2] = ((int[]) cb2.target)[5];
                tmp[3] = ((int[]) cb2.target)[6];
                tmp[4] = ((int[]) cb2.target)[7];
                tmp[5] = 0;
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = 0;
                tmp[1] = 0;
                tmp[2] = 0;
                tmp[3] = 0;
                tmp[4] = 0;
                tmp[5] = 0;
                tmp[6] = ((int[]) cb3.target)[0];
                tmp[7] = ((int[]) cb3.target)[1];
                outLow.add(new IntVector8(tmp));
                tmp = new int[8];
                tmp[0] = ((int[]) cb3.target)[2];
                tmp[1] = ((int[]) cb3.target)[3];
                tmp[2] = ((int[]) cb3.target)[4];
                tmp[3] = ((int[]) cb3.target)[5];
                tmp[4] = ((int[]) cb3.target)[6];
                tmp[5] = ((int[]) cb3.target)[7];
                tmp[6] = 0;
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                // Shift of 7 leaves only cb4[0] in the low vector, at slot 7. The following high
                // vector takes cb4[1..7] in slots 0..6.
                outLow.add(new IntVector8(new int[]{0, 0, 0, 0, 0, 0, 0, ((int[]) cb4.target)[0]}));
                tmp = new int[8];
                tmp[0] = ((int[]) cb4.target)[1];
                tmp[1] = ((int[]) cb4.target)[2];
                tmp[2] = ((int[]) cb4.target)[3];
                tmp[3] = ((int[]) cb4.target)[4];
                tmp[4] = ((int[]) cb4.target)[5];
                tmp[5] = ((int[]) cb4.target)[6];
                tmp[6] = ((int[]) cb4.target)[7];
                tmp[7] = 0;
                outHigh.add(new IntVector8(tmp));
                // Shift of 8 moves the whole product past the low vector, so cb5 is added
                // unchanged to the high output only.
                outHigh.add(cb5);
                return;
            }
        }
    }

    /**
     * Kinds 0 to 3 and every unlisted kind wrap a Snapshot, kind 4 returns its argument unchanged,
     * kind 7 turns a Bundle into a TextCue, kind 8 does the reverse, and kind 9 reads a cue
     * timestamp. Each branch casts first, so an argument of the wrong type throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                return new WrappedValue((Snapshot) object);
            case 4:
                // Only a cast; the same reference comes back, and null passes through because
                // casting null succeeds.
                return (Payload) object;
            case 7: {
                // Restores a cue from its bundle form.
                Bundle bundle = (Bundle) object;
                // When the text key is absent, no spans are read and the cue is built with null
                // text.
                CharSequence charSequence = bundle.getCharSequence(TextCue.KEY_TEXT);
                CharSequence charSequence2 = null;
                if (charSequence != null) {
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(TextCue.KEY_SPANS);
                    if (spanBundles != null) {
                        // Copies the text into a SpannableString so spans can be attached without
                        // changing the stored sequence.
                        SpannableString spannableStringValueOf = SpannableString.valueOf(charSequence);
                        for (Bundle spanBundle : spanBundles) {
                            int start = spanBundle.getInt(SpanCodec.KEY_START);
                            int end = spanBundle.getInt(SpanCodec.KEY_END);
                            int flags = spanBundle.getInt(SpanCodec.KEY_FLAGS);
                            // Defaults to -1 so a span bundle without a type matches none of the
                            // branches and is skipped.
                            int serializer = spanBundle.getInt(SpanCodec.KEY_TYPE, -1);
                            Bundle spanData = spanBundle.getBundle(SpanCodec.KEY_PARAMS);
                            // Type 1 rebuilds an IndexedValue from a tag and a version, type 2 a
                            // ColorSpan from three ints, and type 3 a MarkerSpan with no
                            // parameters. Any other type is dropped silently. The ids must match
                            // the ones used when writing in kind 8.
                            if (serializer != 1) {
                                if (serializer != 2) {
                                    if (serializer == 3) {
                                        spannableStringValueOf.setSpan(new MarkerSpan(), start, end, flags);
                                    }
                                } else {
                                    // getClass on the parameter bundle makes a missing parameter
                                    // bundle fail at once with NullPointerException instead of
                                    // inside the span constructor.
                                    spanData.getClass();
                                    spannableStringValueOf.setSpan(new ColorSpan(spanData.getInt(ColorSpan.KEY_FIRST), spanData.getInt(ColorSpan.KEY_SECOND), spanData.getInt(ColorSpan.KEY_THIRD)), start, end, flags);
                                }
                            } else {
                                spanData.getClass();
                                // A missing tag throws rather than creating a span with a null
                                // tag; a missing version reads as 0 through getInt.
                                spannableStringValueOf.setSpan(new IndexedValue(Objects.requireNonNull(spanData.getString(IndexedValue.KEY_TAG)), spanData.getInt(IndexedValue.KEY_VERSION)), start, end, flags);
                            }
                        }
                        charSequence2 = spannableStringValueOf;
                    } else {
                        // Without a span list the original sequence is used as is.
                        charSequence2 = charSequence;
                    }
                }
                // Both alignments come back null when their keys are absent, because
                // getSerializable returns null for missing keys.
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(TextCue.KEY_TEXT_ALIGNMENT);
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(TextCue.KEY_MULTI_ROW_ALIGNMENT);
                // A parceled bitmap wins. Otherwise PNG bytes written by kind 8 are decoded, and
                // undecodable bytes leave the bitmap null because decodeByteArray returns null.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(TextCue.KEY_BITMAP);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(TextCue.KEY_BITMAP_DATA);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    } else {
                        bitmap = null;
                    }
                }
                float line;
                int lineType;
                // Position and type are accepted only as a pair. If either key is missing, both
                // fall back to the sentinels -Float.MAX_VALUE and Integer.MIN_VALUE, so a value is
                // never read without its type.
                if (bundle.containsKey(TextCue.KEY_LINE) && bundle.containsKey(TextCue.KEY_LINE_TYPE)) {
                    line = bundle.getFloat(TextCue.KEY_LINE);
                    lineType = bundle.getInt(TextCue.KEY_LINE_TYPE);
                } else {
                    line = -Float.MAX_VALUE;
                    lineType = Integer.MIN_VALUE;
                }
                // The remaining optional fields use the same sentinels one key at a time:
                // Integer.MIN_VALUE for ints and -Float.MAX_VALUE for floats.
                int lineAnchor = bundle.containsKey(TextCue.KEY_LINE_ANCHOR) ? bundle.getInt(TextCue.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(TextCue.KEY_POSITION) ? bundle.getFloat(TextCue.KEY_POSITION) : -Float.MAX_VALUE;
                int positionAnchor = bundle.containsKey(TextCue.KEY_POSITION_ANCHOR) ? bundle.getInt(TextCue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // The text size and its type follow the same all-or-nothing pairing as the line
                // fields.
                if (bundle.containsKey(TextCue.KEY_TEXT_SIZE) && bundle.containsKey(TextCue.KEY_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(TextCue.KEY_TEXT_SIZE);
                    textSizeType = bundle.getInt(TextCue.KEY_TEXT_SIZE_TYPE);
                } else {
                    textSizeType = Integer.MIN_VALUE;
                    textSize = -Float.MAX_VALUE;
                }
                float size = bundle.containsKey(TextCue.KEY_SIZE) ? bundle.getFloat(TextCue.KEY_SIZE) : -Float.MAX_VALUE;
                float bitmapHeight = bundle.containsKey(TextCue.KEY_BITMAP_HEIGHT) ? bundle.getFloat(TextCue.KEY_BITMAP_HEIGHT) : -Float.MAX_VALUE;
                // An absent colour key gives the default 0xFF000000 and marks the colour as
                // missing for the flag below.
                boolean hasWindowColor = true;
                int windowColor;
                if (bundle.containsKey(TextCue.KEY_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(TextCue.KEY_WINDOW_COLOR);
                } else {
                    hasWindowColor = false;
                    windowColor = 0xFF000000;
                }
                // The set flag survives only when the colour is also present. For example, a flag
                // of true with no colour key gives false, while a colour present and a flag absent
                // also gives false.
                boolean windowColorSet = bundle.getBoolean(TextCue.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                int verticalType = bundle.containsKey(TextCue.KEY_VERTICAL_TYPE) ? bundle.getInt(TextCue.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                // Shear defaults to 0.0f rather than to a sentinel, so an absent key means no
                // shear.
                float shearDegrees = bundle.containsKey(TextCue.KEY_SHEAR_DEGREES) ? bundle.getFloat(TextCue.KEY_SHEAR_DEGREES) : 0.0f;
                // The constructor takes textSizeType before textSize, which is the reverse of the
                // order they are read in above; keep this argument order when changing the call.
                return new TextCue(charSequence2, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
            }
            case 8: {
                // Writes a cue into a bundle.
                TextCue textCue = (TextCue) object;
                // getClass throws NullPointerException at once for a null cue, before any bundle
                // is built.
                textCue.getClass();
                Bundle bundle2 = new Bundle();
                // Null text writes neither the text nor the span keys; restoring it in kind 7 then
                // yields null text.
                CharSequence charSequence3 = textCue.text;
                if (charSequence3 != null) {
                    bundle2.putCharSequence(TextCue.KEY_TEXT, charSequence3);
                    // Spans are collected only from Spanned text; a plain sequence is stored
                    // without a span list.
                    if (charSequence3 instanceof Spanned) {
                        Spanned spanned = (Spanned) charSequence3;
                        String startKey = SpanCodec.KEY_START;
                        ArrayList<Bundle> spanBundles = new ArrayList<>();
                        // Each pass scans the whole text for one span class and records it with
                        // type id 1, 2 or 3. These must stay equal to the ids that kind 7 switches
                        // on.
                        for (IndexedValue indexedValue : spanned.getSpans(0, spanned.length(), IndexedValue.class)) {
                            indexedValue.getClass();
                            Bundle bundle3 = new Bundle();
                            bundle3.putString(IndexedValue.KEY_TAG, indexedValue.tag);
                            bundle3.putInt(IndexedValue.KEY_VERSION, indexedValue.version);
                            spanBundles.add(SpanCodec.bundleSpan(spanned, indexedValue, 1, bundle3));
                        }
                        for (ColorSpan colorSpan : spanned.getSpans(0, spanned.length(), ColorSpan.class)) {
                            colorSpan.getClass();
                            Bundle bundle4 = new Bundle();
                            bundle4.putInt(ColorSpan.KEY_FIRST, colorSpan.first);
                            bundle4.putInt(ColorSpan.KEY_SECOND, colorSpan.second);
                            bundle4.putInt(ColorSpan.KEY_THIRD, colorSpan.third);
                            spanBundles.add(SpanCodec.bundleSpan(spanned, colorSpan, 2, bundle4));
                        }
                        for (MarkerSpan markerSpan : spanned.getSpans(0, spanned.length(), MarkerSpan.class)) {
                            // Markers carry no parameters, matching kind 7, which builds a
                            // MarkerSpan without reading a parameter bundle.
                            spanBundles.add(SpanCodec.bundleSpan(spanned, markerSpan, 3, null));
                        }
                        // An empty list is not stored, so restoring takes the no-span branch and
                        // keeps the text as it was stored.
                        if (!spanBundles.isEmpty()) {
                            bundle2.putParcelableArrayList(TextCue.KEY_SPANS, spanBundles);
                        }
                    }
                }
                // Every scalar field is written whether or not it holds a sentinel. Restoring
                // therefore finds every key and reads back the exact stored values, sentinels
                // included.
                bundle2.putSerializable(TextCue.KEY_TEXT_ALIGNMENT, textCue.textAlignment);
                bundle2.putSerializable(TextCue.KEY_MULTI_ROW_ALIGNMENT, textCue.multiRowAlignment);
                bundle2.putFloat(TextCue.KEY_LINE, textCue.line);
                bundle2.putInt(TextCue.KEY_LINE_TYPE, textCue.lineType);
                bundle2.putInt(TextCue.KEY_LINE_ANCHOR, textCue.lineAnchor);
                bundle2.putFloat(TextCue.KEY_POSITION, textCue.position);
                bundle2.putInt(TextCue.KEY_POSITION_ANCHOR, textCue.positionAnchor);
                bundle2.putInt(TextCue.KEY_TEXT_SIZE_TYPE, textCue.textSizeType);
                bundle2.putFloat(TextCue.KEY_TEXT_SIZE, textCue.textSize);
                bundle2.putFloat(TextCue.KEY_SIZE, textCue.size);
                bundle2.putFloat(TextCue.KEY_BITMAP_HEIGHT, textCue.bitmapHeight);
                // The colour is always written, so on restore the set flag passes through
                // unchanged.
                bundle2.putBoolean(TextCue.KEY_WINDOW_COLOR_SET, textCue.windowColorSet);
                bundle2.putInt(TextCue.KEY_WINDOW_COLOR, textCue.windowColor);
                bundle2.putInt(TextCue.KEY_VERTICAL_TYPE, textCue.verticalType);
                bundle2.putFloat(TextCue.KEY_SHEAR_DEGREES, textCue.shearDegrees);
                Bitmap bitmap2 = textCue.bitmap;
                // The bitmap is stored only as PNG bytes, never as a parcelable, so kind 7
                // restores it through the decode path. PNG is lossless, so the quality argument 0
                // does not lower the image quality.
                if (bitmap2 != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // compress returns false when encoding fails, and that result is passed to the
                    // state check before any bytes are stored.
                    Assertions.checkState(bitmap2.compress(Bitmap.CompressFormat.PNG, 0, baos));
                    bundle2.putByteArray(TextCue.KEY_BITMAP_DATA, baos.toByteArray());
                }
                return bundle2;
            }
            // The argument must be a TimedCue. The result is boxed as a Long.
            case 9: {
                long us = ((TimedCue) object).timeUs;
                // That one exact value is returned as 0; every other time, including other
                // negative values, is returned unchanged.
                if (us == -9223372036854775807L) {
                    return 0L;
                }
                return us;
            }
        }
    }

    /**
     * Kinds 0, 1 and 2 log a Long score under three different leaderboard messages. Any other kind
     * casts the argument to Boolean and does nothing more.
     */
    @Override
    public void logScore(Object arg0) {
        switch (this.kind) {
            case 0: {
                Long score = (Long) arg0;
                // With %d a null score is formatted as the text null rather than throwing; a value
                // that is not a Long fails at the cast before formatting.
                SettingsHolder.config.debug("ScreenGame", String.format("applyScore apply leaderboardAssembledElements score: %d", score));
                break;
            }
            case 1: {
                Long score = (Long) arg0;
                SettingsHolder.config.debug("ScreenGame", String.format("applyScore apply leaderboardAssembledPuzzlesWithRotate score: %d", score));
                break;
            }
            case 2: {
                Long score = (Long) arg0;
                SettingsHolder.config.debug("ScreenGame", String.format("applyScore apply leaderboardAssembledElementsWithRotate score: %d", score));
                break;
            }
            default: {
                // The cast is the only effect here: a non-Boolean argument throws
                // ClassCastException, while null passes.
                Boolean flag = (Boolean) arg0;
                break;
            }
        }
    }

    public void logCode(int arg0) {
        // All three branches make the same call, so the code reaches LoggerHolder.logger.handle
        // unchanged whatever kind is set.
        switch (kind) {
            case 5:
                LoggerHolder.logger.handle(arg0);
                return;
            case 6:
                LoggerHolder.logger.handle(arg0);
                return;
            default:
                LoggerHolder.logger.handle(arg0);
                return;
        }
    }

    /**
     * Ignores kind and forwards the flag unchanged to the static DivPreloader.a.
     */
    @Override // com.yandex.div.core.DivPreloader.Callback
    public void finish(boolean z) {
        DivPreloader.a(z);
    }

    /**
     * The cast to PlayerListener happens before the switch, so a wrong argument type fails for
     * every kind.
     */
    @Override
    public void invoke(Object obj) {
        PlayerListener listener = (PlayerListener) obj;
        switch (this.kind) {
            case 19: {
                // Kind 19 reports a release timeout by wrapping a fresh exception in a PlayerError
                // with the fixed values 2 and 1003, and passes it to the listener's error
                // callback.
                ReleaseTimeoutException exception = new ReleaseTimeoutException("Player release timed out.");
                listener.onPlayerError(new PlayerError(2, exception, 1003));
                break;
            }
            default:
                // The default branch only checks for null: a null listener throws
                // NullPointerException, and any other listener is left untouched.
                listener.getClass();
                break;
        }
    }

    /**
     * The source argument is never read. Kind is fixed at 16, so instances built this way take the
     * default branch of every switch, including the five-product split and the Snapshot wrap.
     */
    public TaggedCallback(CallbackSource source) {
        this.kind = 16;
    }
}

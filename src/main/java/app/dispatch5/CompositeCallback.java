/*
 * Serves as one object behind many callback interfaces, so a single instance can be handed
 * wherever any of them is expected. The constructor captures an owner and a kind. Each interface
 * method casts the owner to the type it needs, then either delegates to it or does its own work;
 * only invoke, apply and content read the kind to choose a branch. The larger bodies score codecs
 * against a track format, build one candidate per track, size a thread pool from samples, POST a
 * gzip JSON request over HTTP and map a time to a sample index. Calling a method whose expected
 * owner type differs from the captured owner throws ClassCastException.
 */
package app.dispatch5;

import android.app.usage.UsageStatsManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.internal.play_billing.e0_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.J5_2;
import io.appmetrica.analytics.impl.d2_2;
import io.appmetrica.analytics.impl.v2_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.alrebex.puzzles.base.provider.net.pexels.Pexels;
import org.alrebex.puzzles.base.provider.net.unsplash.Unsplash;

import app.batch.BatchRequest;
import app.batch.LogResponse;
import app.codec.CodecInfo;
import app.codec.CodecScorer;
import app.codec.CodecUtil;
import app.collect.FixedList;
import app.collect.ListBuilder;
import app.collect.Lists;
import app.common.SampleWindow;
import app.common.Util;
import app.config.DataEncoder;
import app.download.ExecutorThreadPool;
import app.encoding.EncodingException;
import app.json.JsonConfig;
import app.json.JsonWriter;
import app.logging.Logging;
import app.media.TrackFormat;
import app.media.TrackGroup;
import app.seek.PositionMapper;
import app.seek.SampleTable;
import app.selection.CandidateFactory;
import app.selection.SelectorConfig;
import app.selection.TrackCandidate;
import app.serial.ContentDecoder;
import app.speed.SpeedListener;
import app.transport.TransportBackend;
import app.transport.TransportRequest;

import yads.as;
import yads.bc2;
import yads.cw0;
import yads.f73;
import yads.ig0;
import yads.iz;
import yads.jk1;
import yads.km;
import yads.kz;
import yads.ne2;
import yads.nf1;
import yads.nx0;
import yads.pj3;
import yads.pk0;
import yads.q20;
import yads.qh3;
import yads.qp;
import yads.rv2;
import yads.tx0;
import yads.u31;
import yads.us1;
import yads.uu0;
import yads.vh3;
import yads.wk1;
import yads.xk1;
import yads.xn0;
import yads.xy0;
import yads.yj2;
import yads.zc0;
import yads.zf3;

// Implements many callback interfaces at once; the captured owner and, where needed, kind decide what each call does.
public final class CompositeCallback implements kz, qp, xy0, u31, qh3, wk1, nf1, as, iz, bc2, CodecScorer, ActivationBarrierCallback,
        FunctionWithThrowable, BaseDivTabbedCardUi.Input, CandidateFactory, ContentDecoder, SpeedListener, PositionMapper {
    /**
     * Selects a branch only in invoke, apply and content; every other method ignores it.
     */
    public final int kind;
    /**
     * Each method casts this to its own expected type, so an instance works only for the methods
     * that match the owner it was built with.
     */
    public final Object owner;

    public CompositeCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int a(Object value) {
        return xk1.a((nx0) owner, (jk1) value);
    }

    @Override
    public long a(long timeUs) {
        return ((cw0) owner).a(timeUs);
    }

    // Returns 1 if the codec handles the owner's format, else 0.
    @Override
    public int score(Object argument) {
        CodecInfo codecInfo = (CodecInfo) argument;
        // getClass() acts as a null check here: a null codec throws NullPointerException before
        // any field is read.
        codecInfo.getClass();
        TrackFormat format = (TrackFormat) this.owner;
        String mimeType = format.mimeType;
        String codecMimeType = codecInfo.mimeType;
        // A codec matches on the format's own MIME type or on the alternative one CodecUtil
        // derives from the format, and it scores 1 only if it also reports support for the format.
        if (codecMimeType.equals(mimeType) || codecMimeType.equals(CodecUtil.alternativeMimeType(format))) {
            boolean supported = codecInfo.isSupported(format, false);
            if (supported) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public FixedList create(int groupIndex, TrackGroup group, int[] supports) {
        ListBuilder builder = Lists.builder();
        // Adds one candidate per track in track order; supports needs at least group.length
        // entries, or the loop throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < group.length; index++) {
            int support = supports[index];
            SelectorConfig config = (SelectorConfig) this.owner;
            builder.add(new TrackCandidate(groupIndex, group, index, config, support));
        }
        return builder.build();
    }

    @Override
    public void onWaitFinished() {
        J5_2.a((J5_2) owner);
    }

    @Override
    public List getTabs() {
        return DivTabsBinder.a((ArrayList) owner);
    }

    @Override
    public void e() {
        rv2.a((km) owner);
    }

    public void e(Display display) {
        ((vh3) owner).a(display);
    }

    @Override
    public void a() {
        zf3.a((zf3) owner);
    }

    @Override
    public void a(long bitrateEstimate, long portion, long metadata) {
        ((yj2) owner).a(bitrateEstimate, portion, metadata);
    }

    @Override
    public void a(Drawable newOverlayDrawable) {
        uu0.a((uu0) owner, newOverlayDrawable);
    }

    // Records the sample and sets both pool sizes from the aggregate, between 2 and the pool's limit.
    @Override
    public void a(int value) {
        // Wraps the value as a one-element sample so that the window stores it alongside the
        // earlier ones.
        double[] sample = { value };
        ExecutorThreadPool executorThreadPool = (ExecutorThreadPool) this.owner;
        SampleWindow window = executorThreadPool.samples;
        window.add(sample);
        // Only the first element of the result computed over all stored samples drives the new
        // size.
        double[] bounds = (double[]) e0_2.e(1, (ArrayList) window.values);
        // The value is truncated to int, divided by 2048 as a float and kept at least 1. For
        // example, 10000 gives 4.88, which becomes 4, and 1000 gives 0.49, which is raised to 1.
        int scaled = (int) Math.max((float) (int) bounds[0] / 2048, 1.0f);
        // The size is kept at least 2 and at most maxThreads, so 4 stays 4 with a limit of 8 and 1
        // becomes 2. If maxThreads is below 2, the limit wins.
        int threads = Math.min(Math.max(scaled, 2), executorThreadPool.maxThreads);
        // Core and maximum sizes get the same value, so each sample sets one fixed thread count.
        executorThreadPool.corePoolSize = threads;
        executorThreadPool.maxPoolSize = threads;
    }

    // Posts the gzip-compressed JSON request and maps the outcome to a response.
    public r_2 sendRequest(TransportRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) this.owner;
        String s = Logging.tag("CctTransportBackend");
        // Level 4 is Log.INFO; the request URL is logged only when that level is enabled for the
        // tag.
        boolean loggable = Log.isLoggable(s, 4);
        URL url = (URL) request.url;
        if (loggable) {
            Log.i(s, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the status check
        // below and is returned with its Location.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // The body is sent as gzip-compressed JSON, and a gzip-encoded response is also accepted
        // and unpacked further down.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The key header is added only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Both streams close when the block ends, which writes the gzip trailer before the
        // response is read.
        try (OutputStream outputStream = connection.getOutputStream();
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            DataEncoder encoder = backend.encoder;
            BatchRequest payload = (BatchRequest) request.payload;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
            JsonConfig config = (JsonConfig) encoder.config;
            JsonWriter jsonWriter = new JsonWriter(bufferedWriter, config.objectEncoders, config.valueEncoders,
                    config.fallbackEncoder, config.ignoreNullValues);
            jsonWriter.write(payload);
            jsonWriter.finish();
            // The writer must be flushed into the gzip stream before that stream closes, because
            // closing the gzip stream does not flush the buffered writer and its tail would be
            // lost.
            jsonWriter.writer.flush();
        } catch (EncodingException e) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new r_2(400, null, 0L);
        } catch (ConnectException e2) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
            return new r_2(500, null, 0L);
        } catch (UnknownHostException e3) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e3);
            return new r_2(500, null, 0L);
        } catch (IOException e4) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e4);
            return new r_2(400, null, 0L);
        }
        // This call is outside the try block, so an error while reading the status propagates from
        // this method as IOException.
        int responseCode = connection.getResponseCode();
        String s3 = Logging.tag("CctTransportBackend");
        if (Log.isLoggable(s3, 4)) {
            Log.i(s3, String.format("Status Code: %d", responseCode));
        }
        Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // 301, 302 and 307 fall through to the Location branch, and any other non-200 code returns
        // at once with zero delay and no body read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new r_2(responseCode, null, 0L);
            }
            // The body is unzipped only when the response declares gzip encoding, and the parsed
            // response supplies the delay returned to the caller.
            try (InputStream inputStream = connection.getInputStream();
                    InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                            ? new GZIPInputStream(inputStream)
                            : inputStream) {
                long delay = LogResponse.parse(new BufferedReader(new InputStreamReader(stream))).delayMillis;
                return new r_2(responseCode, null, delay);
            }
        }
        // A redirect returns its Location as the next URL, with zero delay.
        String location = connection.getHeaderField("Location");
        return new r_2(responseCode, new URL(location), 0L);
    }

    @Override
    public void invoke(Object object) {
        // Kind 6 calls a method on the owner itself; kinds 7, 8 and 9 and every other kind pass
        // the owner and value to a static overload of xn0 that is chosen by the owner's cast type.
        switch (kind) {
            case 6:
                ((xn0) this.owner).a((ne2) object);
                break;
            case 7:
                us1 usListener = (us1) this.owner;
                xn0.a(usListener, (ne2) object);
                break;
            case 9:
                q20 qListener = (q20) this.owner;
                xn0.a(qListener, (ne2) object);
                break;
            case 8:
                ig0 igListener = (ig0) this.owner;
                xn0.a(igListener, (ne2) object);
                break;
            default:
                pj3 pjListener = (pj3) this.owner;
                xn0.a(pjListener, (ne2) object);
                break;
        }
    }

    // Converts a media time in microseconds to a sample index within the table.
    @Override
    public long toSampleIndex(long mediaTimeUs) {
        // Multiplies microseconds by the sample rate, divides by one million and clamps the result
        // to the table. For example, 2,500,000 us at 44100 gives index 110250, and a negative time
        // gives 0.
        SampleTable table = (SampleTable) this.owner;
        return Util.clamp(mediaTimeUs * table.sampleRate / 1000000L, 0L, table.sampleCount - 1L);
    }

    @Override
    public void accept(Object value) {
        zc0.a((Exception) owner, (pk0) value);
    }

    @Override
    public Object apply(Object value) {
        // Kind 2 maps the value through the owner; every other kind reads from a UsageStatsManager
        // through a static helper.
        switch (kind) {
            case 2:
                return ((tx0) owner).a((f73) value);
            default:
                return v2_2.c((d2_2) owner, (UsageStatsManager) value);
        }
    }

    @Override
    public Object content(byte[] data, long size) {
        // Kind 21 parses with the owner as a provider instance; every other kind passes the owner
        // as a Class to the decoder.
        switch (kind) {
            case 21:
                return Pexels.parseCollectionMedia((Pexels) owner, data, size);
            default:
                return Unsplash.decode((Class) owner, data, size);
        }
    }
}

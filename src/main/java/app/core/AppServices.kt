/*
 * Bundles unrelated services in one class: each constructor picks a variant number, stored in
 * type, and fills two untyped slots, primary and secondary, with that variant's state. Each method
 * casts the slots to the types its variant's constructor stored, so a call on an instance built
 * for another variant fails with a ClassCastException. The variants cover program stream and
 * transport stream parsing, media load event forwarding, span collection for androidx.emoji2,
 * serializer caching, backed-up file writes, a binder request to an app set service, billing event
 * logging, and multi-touch dragging, snapping and rotating of puzzle pieces. The media listener
 * methods map each event through resolveWindowId and then post a task to the registry's handler.
 * The touch handler keeps TouchPointer records between events, so a pointer's down must come
 * before its move and up events.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.Pair
import android.util.SparseIntArray
import android.view.MotionEvent

import androidx.emoji2.text.l_2
import androidx.emoji2.text.s_2
import androidx.emoji2.text.t_2
import androidx.emoji2.text.v_2

import api.StatusException

import appcontext.ApplicationModule
import appcontext.ComponentProvider

import appset.AppSetCallback
import appset.AppSetCaller
import appset.AppSetClient
import appset.AppSetParams
import appset.AppSetRequest
import appset.AppSetService

import audio.SoundEffects

import availability.ApiAvailability
import availability.AvailabilityLite

import binder.BaseProxy

import bits.BitReader

import builders.RequestBuilder
import builders.ResponseBuilder

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.play_billing.E0_2
import com.google.android.gms.internal.play_billing.H0_2
import com.google.android.gms.internal.play_billing.O0_2
import com.google.android.gms.internal.play_billing.S0_2
import com.google.android.gms.internal.play_billing.o_2
import com.google.android.gms.tasks.Task

import completion.CompletionListener
import completion.CompletionSource

import contract.ServiceContract

import crypto.PatternFactory

import datasource.ByteSource
import datasource.ByteSourceFactory
import datasource.ContextByteSource

import dispatch.ResultDispatcher

import eventmsg.EventMessage

import extractor.InputSource
import extractor.NullTrackSink
import extractor.OutputSink
import extractor.TimestampResult
import extractor.TimestampSearcher
import extractor.TrackSink

import functions.UnaryFunction

import geometry.BasePoint
import geometry.Edge
import app.particles.Point
import app.particles.Segment
import geometry.Vector2

import inject.Checks
import inject.Defaults
import inject.InstanceSource
import inject.ModuleProvider
import inject.ServiceFactory

import items.PuzzleItem

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import lazyholder.Holder

import logging.EventLogger

import mediautil.AtomicFileStream
import mediautil.ByteReader
import mediautil.MediaLog
import mediautil.MediaUtil
import mediautil.TimestampMapper

import parceling.ParcelHelper

import pieces.Piece
import pieces.PuzzleBoard
import pieces.PuzzlePiece
import pieces.TouchPoint

import playback.DataEventTask
import playback.LoadErrorTask
import playback.LoadEventTask
import playback.PlaylistTimeline
import playback.SourceHolder
import playback.SourceRegistry

import proto.ProtoTransform

import reflect.ClassRef

import remote.RemoteCall

import serialcache.CacheEntryFactory
import serialcache.CachedSerializer
import serialcache.ClassValueMap
import serialcache.SoftValueHolder

import serializer.Serializer

import services.ServiceBundle

import source.LoadData
import source.LoadInfo
import source.MediaEventListener
import source.PeriodId
import source.SampleBuffer

import taskstate.ListenerSet

import touch.TouchPointer

import transport.TransportHub
import transport.TransportTarget

import transportapi.Destinations
import transportapi.Encoding
import transportapi.TransportBundle

import ts.PackHeaders
import ts.ScrReader
import ts.SectionConsumer
import ts.SectionParser
import ts.TrackIds
import ts.TsDemuxer

import tsreader.ProgramMapReader

import ui.Metrics

import work.PeriodicTask

/**
 * Multi-purpose helper whose behaviour depends on [type]; [primary] and [secondary] hold the state of each variant.
 */
class AppServices : ByteSourceFactory, TimestampSearcher, SectionConsumer, ServiceContract, l_2, MediaEventListener,
    ComponentProvider, InstanceSource, RemoteCall, CompletionListener {

    /**
     * Selects the variant. Constructors set it, and the Context constructor, resolveDependency and
     * toString branch on it; most other methods depend on it only through the casts they apply to
     * primary and secondary.
     */
    @JvmField
    val type: Int

    /**
     * First state slot; its type depends on the variant (a File, a PuzzleBoard, a SourceHolder or
     * a ByteArrayOutputStream, among others). f and getResponseBuilder fill it lazily and treat
     * null as not yet created.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second state slot, paired with primary; for several variants it holds a companion of
     * primary, such as the DataOutputStream over primary's buffer or the .bak file beside
     * primary's file.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Sets only the variant, so both slots stay null until a lazily filling method such as
     * getRequestBuilder, getResponseBuilder or f stores something.
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    /**
     * Variant 16, used by writeResponse: the request and the params are kept for the parcel, and
     * the caller argument is not stored.
     */
    constructor(caller: AppSetCaller, request: AppSetRequest, params: AppSetParams) {
        this.type = 16
        this.primary = request
        this.secondary = params
    }

    /**
     * Stores both slots as given, so the caller must pass the types the variant's methods cast to:
     * for example an IntArray and a matching Array<SampleBuffer> for getTrackOutput, or a String
     * and an Int for toString with type 5.
     */
    constructor(primary: Any?, type: Int, secondary: Any?) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Same as the previous constructor but with secondary first; the trailing Boolean is not read.
     */
    constructor(secondary: Any?, primary: Any?, type: Int, swapped: Boolean) {
        this.type = type
        this.secondary = secondary
        this.primary = primary
    }

    constructor(context: Context, type: Int) {
        this.type = type
        when (type) {
            1 -> {
                // Variant 1 pairs an ApiClient with the shared instance. That instance is built
                // with type 0, so it takes the else branch below and starts its own daily task.
                val availability = AvailabilityLite.INSTANCE
                this.primary = ApiClient(context, availability)
                // Shares one lazily created instance across all callers
                this.secondary = synchronized(AppServices::class.java) {
                    // The check and the assignment happen under the class lock, so concurrent
                    // variant 1 constructions end up with one shared instance, built from the
                    // application context rather than the given one.
                    if (instance == null) {
                        instance = AppServices(context.applicationContext, 0)
                    }
                    instance
                }
            }
            // Variant 19 only keeps the context.
            19 -> this.primary = context
            else -> {
                // Any other type, including the 0 used for the shared instance, gets a scheduler
                // that runs PeriodicTask(13, this) at once and then every 86400 seconds (one day),
                // plus a single-thread executor in secondary. Each such construction starts its
                // own scheduler thread.
                val service = Executors.newSingleThreadScheduledExecutor()
                this.secondary = Executors.newSingleThreadExecutor()
                this.primary = context
                service.scheduleAtFixedRate(PeriodicTask(13, this), 0L, 86400L, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Variant 25, used by logBillingEvent and logBillingStatus: primary is the logging context and
     * secondary an EventLogger whose transport is set up here.
     */
    constructor(context: Context, loggingContext: O0_2) {
        this.type = 25
        val logger = EventLogger(0)
        // Any failure while setting up the transport, including the encoding check below, is
        // caught and only marks the logger disabled, so construction itself does not throw.
        try {
            TransportHub.initialize(context)
            val factory = TransportHub.getInstance().newFactory(Destinations.DEFAULT)
            val encoding = Encoding("proto")
            ProtoTransform(5)
            // factory.first is the set of encodings the destination accepts; the bundle is built
            // only when it contains the proto encoding.
            val encodings = factory.first as Set<*>
            if (!encodings.contains(encoding)) {
                val message = String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, encodings)
                throw IllegalArgumentException(message)
            }
            // The bundle combines the factory's target and runtime with the chosen encoding and
            // becomes the logger's transport.
            val target = factory.second as TransportTarget
            val runtime = factory.runtime as TransportHub
            val bundle = TransportBundle()
            bundle.first = target
            bundle.second = encoding
            bundle.runtime = runtime
            logger.transport = bundle
        } catch (e: Throwable) {
            logger.disabled = true
        }
        this.secondary = logger
        this.primary = loggingContext
    }

    /**
     * Variant 27 keeps a Handler on the main looper next to the dispatcher, so work posted through
     * it runs on the main thread.
     */
    constructor(dispatcher: ResultDispatcher) {
        this.type = 27
        this.secondary = Handler(Looper.getMainLooper())
        this.primary = dispatcher
    }

    constructor(type: Int) {
        this.type = type
        when (type) {
            // Variant 8 holds two synchronized weak-keyed maps, read by failPendingCalls; an entry
            // disappears once its key is no longer strongly reachable.
            8 -> {
                this.primary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                this.secondary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
            // Variant 10 pairs an empty SparseIntArray with the default ApiAvailability.
            10 -> {
                val availability = ApiAvailability.DEFAULT
                this.primary = SparseIntArray()
                this.secondary = availability
            }
            // Variant 26 keeps the TLS context and its socket factory. createTlsContext returns
            // null on failure, and the !! then throws a NullPointerException from this
            // constructor.
            26 -> {
                val context = createTlsContext()
                this.primary = context
                this.secondary = context!!.socketFactory
            }
            else -> {
                val stream = ByteArrayOutputStream(512)
                this.primary = stream
                this.secondary = DataOutputStream(stream)
            }
        }
    }

    /**
     * Builds a serializer cache around compute: variant 4 uses a ConcurrentHashMap and every other
     * type a ClassValueMap. resolveDependency casts to ConcurrentHashMap for any type but 3, so
     * only types 3 and 4 match its casts.
     */
    constructor(compute: UnaryFunction, type: Int) {
        this.type = type
        when (type) {
            4 -> {
                this.primary = compute
                this.secondary = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                this.primary = compute
                this.secondary = ClassValueMap()
            }
        }
    }

    /**
     * Variant 11, used by openAtomicFile: the backup path is the file path plus .bak, so data.bin
     * is paired with data.bin.bak.
     */
    constructor(file: File) {
        this.type = 11
        this.primary = file
        this.secondary = File(file.path + ".bak")
    }

    /**
     * Variant 13, used by readProgramStreamSeek and clearBuffer: secondary is the ByteReader
     * reused as the peek buffer.
     */
    constructor(timestampMapper: TimestampMapper) {
        this.type = 13
        this.primary = timestampMapper
        this.secondary = ByteReader()
    }

    /**
     * Variant 12, used by createDataSource: the application context is stored rather than the
     * given context.
     */
    constructor(context: Context, upstreamFactory: ByteSourceFactory) {
        this.type = 12
        this.primary = context.applicationContext
        this.secondary = upstreamFactory
    }

    /**
     * Variant 6, used by onMultiTouchEvent: secondary is the list of active TouchPointer records,
     * kept in the order of the event's pointer indices, with room for ten before it grows.
     */
    constructor(board: PuzzleBoard) {
        this.type = 6
        this.secondary = ArrayList<TouchPointer>(10)
        this.primary = board
    }

    /**
     * Variant 15 stores the codec crypto info together with a new pattern from PatternFactory.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        this.type = 15
        this.primary = cryptoInfo
        this.secondary = PatternFactory.newPattern()
    }

    /**
     * Variant 14, used by parseTsPackets: primary is a four-byte BitReader that each program entry
     * is copied into.
     */
    constructor(demuxer: TsDemuxer) {
        this.type = 14
        this.secondary = demuxer
        this.primary = BitReader(ByteArray(4), 4)
    }

    /**
     * Sends a one-way binder transaction with code 4 to the app set service. The parcel holds the
     * callback binder first, then the request and the params of this variant 16 instance, so the
     * order of the writes defines the parcel layout. The callback wraps the completion source, so
     * the result arrives through it and not as a return value.
     */
    override fun writeResponse(client: Any, completion: Any) {
        val future = completion as CompletionSource
        val writer: BaseProxy = (client as AppSetClient).getService() as AppSetService
        val descriptor = AppSetCallback(future, 1)
        val parcel = writer.obtainParcel()
        val marker = ParcelHelper.marker
        parcel.writeStrongBinder(descriptor)
        ParcelHelper.writeParcelable(parcel, this.primary as AppSetRequest)
        ParcelHelper.writeParcelable(parcel, this.secondary as AppSetParams)
        writer.transactOneway(parcel, 4)
    }

    /**
     * Returns the object built up by f, or null when f has not yet added a span; the cast fails if
     * primary holds any other type.
     */
    override fun a(): Any? = this.primary as v_2?

    override fun onStarted(timestampMapper: TimestampMapper, output: OutputSink, trackIds: TrackIds) {}

    override fun parseTsPackets(associationTable: ByteReader) {
        // Only a program association table with the section syntax indicator set is parsed
        if (associationTable.readUnsignedByte() != 0) return
        if ((associationTable.readUnsignedByte() and 128) == 0) return
        // Skips the rest of the section header, so the remaining bytes are read as four-byte
        // program entries. bytesLeft is divided by 4, and a trailing partial entry is ignored.
        associationTable.skipBytes(6)
        val programCount = associationTable.bytesLeft() / 4

        var index = 0
        val pendingConsumer = this.secondary as TsDemuxer
        while (index < programCount) {
            val bitReader = this.primary as BitReader
            // Each entry is copied into the BitReader and read as a 16-bit program number, 3
            // skipped bits and a 13-bit PID; the bytes 00 01 E1 00 give program 1 and PID 256.
            associationTable.readBytes(bitReader.data, 0, 4)
            bitReader.setPosition(0)
            val programNumber = bitReader.readBits(16)
            bitReader.skipBits(3)
            // For program number 0 the remaining 13 bits are skipped, and no reader is registered.
            if (programNumber == 0) {
                bitReader.skipBits(13)
            } else {
                val pid = bitReader.readBits(13)
                // A PID that already has a reader keeps it; each new PID gets a section parser for
                // its program map, and pendingPrograms rises by one.
                if (pendingConsumer.readers.get(pid) == null) {
                    pendingConsumer.readers.put(pid, SectionParser(ProgramMapReader(pendingConsumer, pid)))
                    pendingConsumer.pendingPrograms++
                }
            }

            index++
        }

        // Drops the reader registered at PID 0 once all entries are processed, so later packets on
        // that PID find no reader.
        pendingConsumer.readers.remove(0)
    }

    /**
     * Each call asks the stored factory for a new upstream source and wraps it in a
     * ContextByteSource with the application context.
     */
    override fun createDataSource(): ByteSource {
        val upstream = (this.secondary as ByteSourceFactory).createDataSource()
        val context = this.primary as Context
        return ContextByteSource(context, upstream)
    }

    /**
     * Like the other listener methods below, maps the window and period through resolveWindowId
     * and, when that succeeds, posts a task to the registry's event handler, so the task runs on
     * that handler's thread. Events for periods the holder does not list are dropped. This method
     * passes code 1 to LoadEventTask, onLoadCompleted passes 0 and onLoadCanceled passes 2.
     */
    override fun onUpstreamLoadCompleted(windowIndex: Int, currentTrack: PeriodId?, loadEventInfo: LoadInfo?, mediaLoadData: LoadData?) {
        val mappedEvent = resolveWindowId(windowIndex, currentTrack)
        if (mappedEvent == null) return
        val handlers = (this.secondary as SourceRegistry).eventHandler
        handlers.post(LoadEventTask(this, mappedEvent, loadEventInfo, mediaLoadData, 1))
    }

    /**
     * Same path as onUpstreamLoadCompleted, with code 0.
     */
    override fun onLoadCompleted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?) {
        val pair = resolveWindowId(windowIndex, periodId)
        if (pair == null) return
        val handlers = (this.secondary as SourceRegistry).eventHandler
        handlers.post(LoadEventTask(this, pair, loadInfo, loadData, 0))
    }

    /**
     * Adds a span over start to end and always returns true. When metadata.c has the 4 bit set,
     * nothing is added. The first span creates the v_2 around the text, reusing the text when it
     * is already Spannable and copying it into a SpannableString otherwise, so later calls add to
     * the same object. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    override fun f(text: CharSequence, start: Int, end: Int, metadata: s_2): Boolean {
        if (metadata.c and '\u0004'.code > 0) return true

        if ((this.primary as v_2?) == null) {
            val builder = if (text is Spannable) text else SpannableString(text)
            this.primary = v_2(builder)
        }

        val adapter = t_2(metadata)
        (this.primary as v_2).setSpan(adapter, start, end, 33)
        return true
    }

    /**
     * The IOException and the canceled flag are handed to the posted task, not thrown.
     */
    override fun onLoadError(windowIndex: Int, currentTrack: PeriodId?, loadEventInfo: LoadInfo?, mediaLoadData: LoadData?, error: IOException, wasCanceled: Boolean) {
        val entry = resolveWindowId(windowIndex, currentTrack)
        if (entry == null) return
        val handlers = (this.secondary as SourceRegistry).eventHandler
        val callback = LoadErrorTask(this, entry, loadEventInfo, mediaLoadData, error, wasCanceled, 0)
        handlers.post(callback)
    }

    /**
     * Same path as onLoadCompleted, with code 2.
     */
    override fun onLoadCanceled(windowIndex: Int, segment: PeriodId?, loadEventInfo: LoadInfo?, mediaLoadData: LoadData?) {
        val mappedEvent = resolveWindowId(windowIndex, segment)
        if (mappedEvent == null) return
        val handlers = (this.secondary as SourceRegistry).eventHandler
        val callback = LoadEventTask(this, mappedEvent, loadEventInfo, mediaLoadData, 2)
        handlers.post(callback)
    }

    /**
     * Points the shared ByteReader at an empty array, so it holds no bytes until
     * readProgramStreamSeek resets it.
     */
    override fun clearBuffer() {
        val buffer = MediaUtil.EMPTY_BYTES
        val sink = this.secondary as ByteReader
        sink.reset(buffer, buffer.size)
    }

    /**
     * Peeks up to 20000 bytes from the input position, without consuming them, and maps each pack
     * timestamp through the TimestampMapper to compare it with the target time summary. The result
     * has code -1 with that time when the first timestamp is already past the target, and code 0
     * with a byte position when the target is reached. It has code -2 with the last time and the
     * end of the last pack when every timestamp stays below the target, and NOT_FOUND when no pack
     * has a timestamp.
     */
    override fun readProgramStreamSeek(targets: InputSource, summary: Long): TimestampResult {
        // -9223372036854775807 marks that no timestamp has been seen yet; a scrValue equal to it
        // is skipped.
        var seekTimeUs = -9223372036854775807L
        var highestBackOffset = -1
        val baseOffset = targets.position
        // Clamps the window to the bytes left in the input: at position 990000 of a 1000000-byte
        // input, 10000 bytes are read.
        val bytesToRead = minOf(20000L, targets.length - baseOffset).toInt()

        val buffer = this.secondary as ByteReader
        buffer.reset(bytesToRead)
        targets.peekFully(buffer.data, 0, bytesToRead, false)
        var matchOffset = -1

        // Scans for the pack start code 442, read by PackHeaders.peekInt at the current position;
        // any other value advances one byte.
        while (buffer.bytesLeft() >= 4) {
            val packStartCode = PackHeaders.peekInt(buffer.data, buffer.position)
            if (packStartCode != 442) {
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)

            val scrValue = ScrReader.readScrValue(buffer)
            if (scrValue != -9223372036854775807L) {
                val timeUs = (this.primary as TimestampMapper).adjust(scrValue)
                // A timestamp past the target ends the search. With no earlier timestamp the
                // target lies before this window; otherwise the result points at the position
                // recorded after the previous timestamp.
                if (timeUs > summary) {
                    if (seekTimeUs == -9223372036854775807L) {
                        return TimestampResult(-1, timeUs, baseOffset)
                    }
                    return TimestampResult(0, -9223372036854775807L, baseOffset + highestBackOffset)
                }
                // Being within 100000 microseconds below the target counts as found. With a target
                // of 5000000, a timestamp of 4950000 returns the position just after this pack's
                // timestamp, while 4800000 is recorded and the scan goes on.
                if (timeUs + 100000L > summary) {
                    val absolutePosition = baseOffset + buffer.position.toLong()
                    return TimestampResult(0, -9223372036854775807L, absolutePosition)
                }
                // Remembers this timestamp and the position after it for the code 0 and code -2
                // results.
                highestBackOffset = buffer.position
                seekTimeUs = timeUs
            }

            // Skip to the end of the current pack
            val packetOffset = buffer.limit
            // Any shortage of bytes jumps to the end of the window, which also ends the outer
            // loop. The pack header needs ten more bytes: nine are skipped, and the low 3 bits of
            // the tenth give the stuffing length to skip.
            run stop@{
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(packetOffset)
                    return@stop
                }

                buffer.skipBytes(9)
                val packStuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() < packStuffingLength) {
                    buffer.setPosition(packetOffset)
                    return@stop
                }

                buffer.skipBytes(packStuffingLength)
                if (buffer.bytesLeft() >= 4) {
                    val nextCode = PackHeaders.peekInt(buffer.data, buffer.position)
                    // When the next start code is 443, a two-byte length follows, and that many
                    // bytes are skipped.
                    if (nextCode == 443) {
                        buffer.skipBytes(4)
                        val headerLength = buffer.readUnsignedShort()
                        if (buffer.bytesLeft() < headerLength) {
                            buffer.setPosition(packetOffset)
                            return@stop
                        }
                        buffer.skipBytes(headerLength)
                    }

                    // Then each following packet whose code begins with the bytes 00 00 01, other
                    // than 442 and 441, is skipped by its two-byte length, clamped to the window
                    // end. 442, 441 or any other code stops the skipping.
                    while (buffer.bytesLeft() >= 4) {
                        val startCode = PackHeaders.peekInt(buffer.data, buffer.position)
                        if (startCode != 442 && startCode != 441 && (startCode ushr 8) == 1) {
                            buffer.skipBytes(4)
                            if (buffer.bytesLeft() < 2) {
                                buffer.setPosition(packetOffset)
                                break
                            }
                            val length = buffer.readUnsignedShort()
                            buffer.setPosition(minOf(buffer.limit, buffer.position + length))
                        } else {
                            break
                        }
                    }
                } else {
                    buffer.setPosition(packetOffset)
                }
            }

            // End of the last pack walked, used by the code -2 result.
            matchOffset = buffer.position
        }

        // Reached only when no timestamp passed the target or came within tolerance of it.
        return if (seekTimeUs != -9223372036854775807L) {
            val matchPosition = baseOffset + matchOffset.toLong()
            TimestampResult(-2, seekTimeUs, matchPosition)
        } else {
            TimestampResult.NOT_FOUND
        }
    }

    /**
     * Posts a DataEventTask with code 0; onDownstreamFormatChanged uses the same task with code 1.
     */
    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadData?) {
        val eventId = resolveWindowId(windowIndex, mediaPeriodId)
        if (eventId != null) {
            val dispatcher = (this.secondary as SourceRegistry).eventHandler
            val callback = DataEventTask(this, eventId, mediaLoadData, 0)
            dispatcher.post(callback)
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: PeriodId?, mediaLoadData: LoadData?) {
        val eventId = resolveWindowId(windowIndex, mediaPeriodId)
        if (eventId == null) return
        val handlers = (this.secondary as SourceRegistry).eventHandler
        val completion = DataEventTask(this, eventId, mediaLoadData, 1)
        handlers.post(completion)
    }

    /**
     * Encodes schemeId and then value, each followed by a zero byte (a null value writes only the
     * zero), then durationMs and id as 8-byte big-endian longs, then the raw message data.
     * writeBytes keeps only the low byte of each char. For schemeId ab, a null value and 3 data
     * bytes, the result has 2+1+0+1+8+8+3 = 23 bytes. The buffer and the stream are shared, so
     * overlapping calls would mix their bytes.
     */
    fun serializeEvent(event: EventMessage): ByteArray {
        val buffer = this.primary as ByteArrayOutputStream
        // Resets first, so the previous event's bytes are not included.
        buffer.reset()
        val encoder = this.secondary as DataOutputStream

        try {
            encoder.writeBytes(event.schemeId)
            encoder.writeByte(0)
            val value = event.value
            encoder.writeBytes(value ?: "")
            encoder.writeByte(0)
            encoder.writeLong(event.durationMs)
            encoder.writeLong(event.id)
            encoder.write(event.messageData)
            encoder.flush()
            return buffer.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returns the serializer for key, creating it through compute on first use and reusing it
     * afterwards. Both paths key the cache by D_2.r(key) and store the serializer wrapped in a
     * CachedSerializer.
     */
    fun resolveDependency(key: ClassRef): Serializer {
        // Any type but 3 uses the concurrent map. On a miss a value is computed, and putIfAbsent
        // keeps whichever wrapper was stored first, so two racing callers may both call compute
        // but both return the same stored serializer.
        if (this.type != 3) {
            @Suppress("UNCHECKED_CAST")
            val cache = this.secondary as ConcurrentHashMap<Any, Any>
            val keyClass = com.google.android.gms.internal.play_billing.D_2.r(key)

            var existing = cache[keyClass]

            if (existing == null) {
                val created = (this.primary as UnaryFunction).invoke(key)
                val newValue = CachedSerializer(created as Serializer)
                val finalValue = cache.putIfAbsent(keyClass, newValue)
                if (finalValue != null) {
                    existing = finalValue
                } else {
                    existing = newValue
                }
            }

            return (existing as CachedSerializer).serializer
        }
        else {
            // Type 3 asks the ClassValueMap for the SoftValueHolder of this class. When its soft
            // reference has been cleared, getOrCreate rebuilds the entry through a
            // CacheEntryFactory that refers back to this instance and the key.
            val stored: Any = (this.secondary as ClassValueMap).get(com.google.android.gms.internal.play_billing.D_2.r(key))

            val holder = stored as SoftValueHolder
            val cached = holder.reference.get()
            val entry = if (cached == null) holder.getOrCreate(CacheEntryFactory(this, 0, key)) else cached
            return (entry as CachedSerializer).serializer
        }
    }

    /**
     * Removes this instance's completion source from the listener set once the task finishes,
     * holding the set's lock like any other change to the list.
     */
    override fun onComplete(task: Task<*>) {
        val registry = this.primary as ListenerSet
        val completionSource = this.secondary as CompletionSource
        synchronized(registry.lock) {
            registry.listeners.remove(completionSource)
        }
    }

    /**
     * Translates a child window index and period into the holder's terms. The index is shifted by
     * firstWindowIndex, so window 2 with firstWindowIndex 5 becomes 7. A null period stays null.
     * Any other period must match one of provider.periodIds by sequenceNumber; the match gets a
     * uid pairing the holder uid with the period's own uid, and no match returns null, which makes
     * the listener methods drop the event.
     */
    fun resolveWindowId(windowIndex: Int, mediaPeriod: PeriodId?): Pair<*, *>? {
        val provider = this.primary as SourceHolder
        var normalizedPeriodId: PeriodId? = null
        if (mediaPeriod != null) {
            var periodIndex = 0

            // Advances periodIndex until a sequence number matches or the list ends; either case
            // then leaves through the return or the break below.
            while (true) {
                if (periodIndex < provider.periodIds.size) {
                    val period = provider.periodIds.get(periodIndex) as PeriodId
                    if (period.sequenceNumber != mediaPeriod.sequenceNumber) {
                        periodIndex++
                        continue
                    }

                    val holderUid = provider.uid
                    val placeholder = PlaylistTimeline.placeholder
                    normalizedPeriodId = mediaPeriod.withUid(Pair.create(holderUid, mediaPeriod.uid))
                } else {
                    normalizedPeriodId = null
                }
                if (normalizedPeriodId == null) {
                    return null
                }
                break
            }
        }

        return Pair.create(windowIndex + provider.firstWindowIndex, normalizedPeriodId)
    }

    /**
     * Handles picking up, dragging and dropping pieces and two-finger rotation of a held piece.
     */
    fun onMultiTouchEvent(motionEvent: MotionEvent): Boolean {
        // The low byte of the action is compared with MotionEvent.ACTION_DOWN (0), ACTION_UP (1),
        // ACTION_MOVE (2) and ACTION_CANCEL (3). ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6)
        // are folded onto 0 and 1, and the pointer they concern is found through actionIndex.
        val action = motionEvent.action
        val actionIndex = motionEvent.actionIndex
        val pointerId = motionEvent.getPointerId(actionIndex)
        motionEvent.pointerCount
        var maskedAction = action and 0xff
        // Secondary pointers going down or up are handled like the first one
        if (maskedAction == 5 || maskedAction == 6) {
            maskedAction -= 5
        }
        @Suppress("UNCHECKED_CAST")
        val pointers = this.secondary as ArrayList<TouchPointer>
        // Down adds a record to pointers, and up or cancel removes one. Any other action value
        // returns true without touching the list.
        val board = this.primary as PuzzleBoard
        if (maskedAction != 0) {
            if (maskedAction != 1) {
                if (maskedAction == 2) {
                    // Move handles each pointer index in turn. It returns false when the list
                    // holds fewer records than the event has pointers. Otherwise it returns true
                    // only if every pointer either dragged its piece or rotated its partner's
                    // piece.
                    if (motionEvent.pointerCount == 0) {
                        return false
                    }
                    var handled = true
                    var index = 0
                    while (index < motionEvent.pointerCount) {
                        if (pointers.size <= index) {
                            return false
                        }
                        // Records are matched by pointer id, not by index, because an id stays
                        // fixed while indices shift as fingers lift.
                        val id = motionEvent.getPointerId(index)
                        var pointer: TouchPointer? = null
                        for (candidate in pointers) {
                            if (candidate.pointerId == id) {
                                pointer = candidate
                                break
                            }
                        }
                        val piece = pointer?.piece
                        if (pointer != null && piece != null) {
                            val x = motionEvent.getX(index)
                            val y = motionEvent.getY(index)
                            val controller = board.pieceController
                            val lastPosition: BasePoint = pointer.position
                            val deltaX = lastPosition.x - x
                            val deltaY = lastPosition.y - y
                            // Nothing is moved when the finger has not moved, but lastPosition is
                            // still updated below.
                            if (deltaX != 0.0f || deltaY != 0.0f) {
                                val owner = controller.board
                                val trail = owner.dragTrail
                                if (trail != null) {
                                    val moveX = -deltaX
                                    val moveY = -deltaY
                                    val effects = trail.effects
                                    if (effects.enabled) {
                                        // The trail adds up the straight-line length of each move.
                                        val travelled = trail.distance
                                        val pow = Math.pow(moveX.toDouble(), 2.0)
                                        trail.distance = Math.sqrt(Math.pow(moveY.toDouble(), 2.0) + pow).toFloat() + travelled
                                        // Emits particles each time the dragged distance passes the threshold
                                        if (trail.distance > Metrics.density * 50.0f) {
                                            // Each move event spawns at most one burst of two
                                            // particles and subtracts one threshold, so any
                                            // surplus carries over. With density 2 the threshold
                                            // is 100: moves of 60 and 70 give 130, one burst, and
                                            // 30 left.
                                            val particles = effects.particles
                                            val draggedItem = piece as PuzzleItem
                                            val itemX = draggedItem.posX
                                            val frame = effects.puzzleView.getPuzzle().frame
                                            // The particle origin is the piece position plus the
                                            // puzzle frame position minus the frame offset.
                                            val originX = frame.posX - frame.offsetX + itemX
                                            val itemY = draggedItem.posY
                                            val frameAgain = effects.puzzleView.getPuzzle().frame
                                            val originY = frameAgain.posY - frameAgain.offsetY + itemY
                                            val origin: BasePoint = Point(originX, originY)
                                            // Each particle is moved by nextInt(spread) - spread/2
                                            // on each axis, so with density 2 the spread is 80 and
                                            // the offsets run from -40 to 39. A spread below 1
                                            // gives no jitter.
                                            val spread = (Metrics.density * 40.0f).toInt()
                                            for (n in 0 until 2) {
                                                val baseX = origin.x
                                                val random = particles.random
                                                val particleX = baseX + (if (spread >= 1) random.nextInt(spread) - spread / 2.0f else 0.0f)
                                                val baseY = origin.y
                                                val jitterY = if (spread >= 1) random.nextInt(spread) - spread / 2.0f else 0.0f
                                                particles.spawn(Point(particleX, baseY + jitterY))
                                            }
                                            trail.distance -= Metrics.density * 50.0f
                                        }
                                    }
                                }
                                var target = Point(x, y)
                                // Lifts the held piece above the finger after a short hold
                                if (!controller.isPinned(piece) && !(piece as PuzzlePiece).isPlaced() && owner.liftEnabled && System.currentTimeMillis() - pointer.downTime > 300L) {
                                    // The lift is 100 density units divided by zoom, so with
                                    // density 2 and zoom 2 the target rises by 100.
                                    val lift = -(Metrics.density * 100.0f / owner.zoom)
                                    target.x += 0.0f
                                    target.y += lift
                                }
                                // The rest of the move first pulls the target back inside the play
                                // area's edges, then pads it against the area's bounds.
                                val touchedEdges = ArrayList<Edge>()
                                val area = owner.playArea
                                touchedEdges.clear()
                                @Suppress("UNCHECKED_CAST")
                                val edges = area.edges as ArrayList<Edge>
                                var closest: Segment? = null
                                var closestSegment: Segment? = null
                                var closestIndex = -1
                                // Finds the play area edge nearest to the target point
                                for (edge in edges) {
                                    val segment = edge.segment
                                    val start = segment.start
                                    val offset = target.vectorFrom(start)
                                    // projection locates the target along the edge, 0 at its start
                                    // and 1 at its end. The candidate segment runs from the
                                    // nearest point on the edge to the target, clamped to the
                                    // start below 0 and to the end above 1. For an edge from (0,0)
                                    // to (10,0) and a target at (4,3), projection is 0.4, and the
                                    // candidate runs from (4,0) to (4,3) with length 3.
                                    val projection = offset.dot(segment.direction) / segment.lengthSquared
                                    val candidate: Segment?
                                    if (start.equals(segment.end)) {
                                        // A zero-length edge is measured from its single point.
                                        candidate = Segment(start, target)
                                    } else if (projection >= 0.0f && projection <= 1.0f) {
                                        val unit = segment.unitDirection
                                        val along = unit.scaled(offset.dot(unit))
                                        val gapX = offset.x - along.x
                                        val gapY = offset.y - along.y
                                        val gap = Vector2(gapX, gapY)
                                        candidate = Segment()
                                        candidate.end = target
                                        val startX = target.x - gap.x
                                        val startY = target.y - gap.y
                                        candidate.start = Point(startX, startY)
                                        candidate.direction = gap
                                        val gapUnit = gap.normalized()
                                        candidate.unitDirection = gapUnit
                                        val unitY = gapUnit.y
                                        val unitX = gapUnit.x
                                        candidate.rightNormal = Vector2(unitY, -unitX)
                                        candidate.leftNormal = Vector2(-unitY, unitX)
                                        candidate.length = candidate.direction.length()
                                        val direction = candidate.direction
                                        candidate.lengthSquared = direction.dot(direction)
                                    } else if (projection < 0.0f) {
                                        candidate = Segment(start, target)
                                    } else if (projection > 1.0f) {
                                        candidate = Segment(segment.end, target)
                                    } else {
                                        candidate = null
                                    }
                                    // Keeps the edge with the shortest candidate. The play area
                                    // needs at least one edge, otherwise closest stays null and
                                    // the !! below throws.
                                    if (closest == null || closest.length > candidate!!.length) {
                                        closestIndex = edges.indexOf(edge)
                                        closestSegment = edge.segment
                                        closest = candidate
                                    }
                                }
                                // When the nearest point is the edge's start or end (compared by
                                // reference), the neighbouring edge at that vertex is also tested,
                                // wrapping from the first edge to the last and from the last edge
                                // to the first.
                                val nearest = closest!!.start
                                if (nearest === closestSegment!!.start) {
                                    val neighborIndex = if (closestIndex > 0) {
                                        closestIndex - 1
                                    } else {
                                        edges.size - 1
                                    }
                                    val neighborNormal = edges.get(neighborIndex).segment.leftNormal
                                    // If the vector to the target has a non-negative dot product
                                    // with either edge's right normal, the target becomes the
                                    // vertex offset by the normalized sum of both left normals, or
                                    // by a zero vector when the normals cancel.
                                    if (closest.direction.dot(closestSegment.rightNormal) >= 0.0f ||
                                        closest.direction.dot(edges.get(neighborIndex).segment.rightNormal) >= 0.0f
                                    ) {
                                        val ownNormal = closestSegment.leftNormal
                                        val sumX = ownNormal.x + neighborNormal.x
                                        val sumY = ownNormal.y + neighborNormal.y
                                        val pow = Math.pow(sumX.toDouble(), 2.0)
                                        val length = Math.sqrt(Math.pow(sumY.toDouble(), 2.0) + pow).toFloat()
                                        target = nearest.offset(if (length != 0.0f) Vector2(sumX / length, sumY / length) else Vector2(0.0f, 0.0f))
                                        touchedEdges.add(edges.get(closestIndex))
                                        touchedEdges.add(edges.get(neighborIndex))
                                    }
                                } else if (nearest === closestSegment.end) {
                                    val neighborIndex = if (closestIndex < edges.size - 1) {
                                        closestIndex + 1
                                    } else {
                                        0
                                    }
                                    val neighborNormal = edges.get(neighborIndex).segment.leftNormal
                                    if (closest.direction.dot(closestSegment.rightNormal) >= 0.0f ||
                                        closest.direction.dot(edges.get(neighborIndex).segment.rightNormal) >= 0.0f
                                    ) {
                                        val ownNormal = closestSegment.leftNormal
                                        val sumX = ownNormal.x + neighborNormal.x
                                        val sumY = ownNormal.y + neighborNormal.y
                                        val pow = Math.pow(sumX.toDouble(), 2.0)
                                        val length = Math.sqrt(Math.pow(sumY.toDouble(), 2.0) + pow).toFloat()
                                        target = nearest.offset(if (length != 0.0f) Vector2(sumX / length, sumY / length) else Vector2(0.0f, 0.0f))
                                        touchedEdges.add(edges.get(closestIndex))
                                        touchedEdges.add(edges.get(neighborIndex))
                                    }
                                } else if (closest.direction.dot(closestSegment.rightNormal) >= 0.0f) {
                                    // For a point inside an edge, the same right-normal test moves
                                    // the target to the nearest point offset by the edge's unit
                                    // left normal.
                                    target = nearest.offset(closestSegment.leftNormal.normalized())
                                    touchedEdges.add(edges.get(closestIndex))
                                }
                                // Keeps the piece inside the play area
                                val bounds = owner.playArea
                                val puzzlePiece = piece as PuzzlePiece
                                // Each side is padded by 1.5 units of the piece, and extents and
                                // padding are scaled by the item's scale. A side that crosses the
                                // bounds gives a shift equal to the overshoot, negative on the
                                // left and top, positive on the right and bottom.
                                val padX = puzzlePiece.unitWidth * 1.5f
                                val padY = puzzlePiece.unitHeight * 1.5f
                                val item = piece as PuzzleItem
                                val scale = item.scale
                                val left = bounds.left
                                val targetX = target.x
                                val leftEdge = targetX - (puzzlePiece.leftExtent + padX) * scale
                                val shiftLeft = if (left > leftEdge) leftEdge - left else 0.0f
                                val right = bounds.right
                                val rightEdge = (padX + puzzlePiece.rightExtent) * scale + targetX
                                val shiftRight = if (right < rightEdge) rightEdge - right else 0.0f
                                val top = bounds.top
                                val targetY = target.y
                                val topEdge = targetY - (puzzlePiece.topExtent + padY) * scale
                                val shiftTop = if (top > topEdge) topEdge - top else 0.0f
                                val bottom = bounds.bottom
                                val bottomEdge = (padY + puzzlePiece.bottomExtent) * scale + targetY
                                val shiftBottom = if (bottom < bottomEdge) bottomEdge - bottom else 0.0f
                                // The shifts are folded into the difference passed to moveBy. With
                                // left 0, leftExtent 4, unitWidth 2 (padX 3), scale 1 and targetX
                                // 5, leftEdge is -2 and shiftLeft -2. The x argument is then posX
                                // - 7, the same as for targetX 7, where leftEdge is exactly 0.
                                controller.moveBy(item.posX - targetX + shiftLeft + shiftRight, item.posY - targetY + shiftTop + shiftBottom, piece)
                            }
                            // Stored even when nothing moved, so the next delta is taken from this
                            // event.
                            lastPosition.x = x
                            lastPosition.y = y
                        } else {
                            if (pointer != null) {
                                val partner = pointer.partner
                                if (partner != null) {
                                    // Rotates the partner's piece by the angle this pointer turned around it
                                    val anchor = partner.position
                                    val current = pointer.position
                                    // before and after are the partner-to-pointer vectors before
                                    // and after the move. The sign of their cross product picks
                                    // the direction: positive uses before.angleTo(after) doubled,
                                    // negative uses after.angleTo(before) doubled and negated, and
                                    // zero rotates nothing.
                                    val before = current.deltaFrom(anchor)
                                    current.x = motionEvent.getX(index)
                                    current.y = motionEvent.getY(index)
                                    val after = current.deltaFrom(pointer.partner.position)
                                    val signum = Math.signum(before.x * after.y - before.y * after.x)
                                    if (signum != 0.0f) {
                                        val angle: Float
                                        if (signum > 0.0f) {
                                            angle = before.angleTo(after) * 2.0f
                                        } else if (signum < 0.0f) {
                                            angle = after.angleTo(before) * -2.0f
                                        } else {
                                            angle = 0.0f
                                        }
                                        // The angle is added to the piece's rotation and reduced
                                        // with %, which keeps the sign in Kotlin: rotation 350
                                        // plus 20 gives 10, and rotation 10 minus 30 gives -20.
                                        if (angle != 0.0f) {
                                            val rotation = (pointer.partner.piece as PuzzleItem).rotation
                                            Log.d("MultiTouchDetector", String.format("s: %.0f; r: %.3f; rCurr: %.3f", signum, angle, rotation))
                                            board.pieceController.setRotation(pointer.partner.piece, (angle + rotation) % 360.0f)
                                        }
                                    }
                                    // A rotating pointer leaves handled unchanged.
                                    index++
                                    continue
                                }
                            }
                            // A pointer without a record, or with neither a piece nor a partner,
                            // makes the move report false, but the other pointers are still
                            // processed.
                            handled = false
                        }
                        index++
                    }
                    return handled
                }
                if (maskedAction != 3) {
                    return true
                }
            }
            // Up and cancel release the record whose id matches the pointer at actionIndex;
            // without such a record the method returns false.
            var released: TouchPointer? = null
            for (candidate in pointers) {
                if (pointerId == candidate.pointerId) {
                    released = candidate
                    break
                }
            }
            if (released == null) {
                return false
            }
            val piece = released.piece
            if (piece != null) {
                // Any exception while dropping is printed and swallowed, so the record is still
                // removed below.
                try {
                    val controller = board.pieceController
                    controller.setHeld(piece, false)
                    val owner = controller.board
                    owner.touchState.activePiece = null
                    if ((piece as PuzzlePiece).marked) {
                        owner.markIndicator.update(1)
                    }
                    controller.onDropped(piece)
                    if (owner.dragTrail != null) {
                        SoundEffects.shared.play("down")
                    }
                    // A short tap turns the piece by a quarter turn
                    if (System.currentTimeMillis() - released.downTime < 300L) {
                        val trail = board.pieceController.board.dragTrail
                        if (trail != null && trail.effects.puzzleView.getPuzzle().tapRotates) {
                            val puzzlePiece = piece as PuzzlePiece
                            if (!puzzlePiece.isPlaced()) {
                                // Adds 90 and rounds down to a multiple of 90: rotation 0 gives
                                // 90, 135 gives 180, and 270 gives 360. The turn happens only when
                                // the puzzle has tapRotates set and the piece is not placed.
                                puzzlePiece.rotateTo((puzzlePiece.rotation.toInt() + 90) / 90 * 90)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The record is removed on every release, and the method returns false.
            pointers.remove(released)
            return false
        }

        // Down hit-tests from the last entry of layerOrder toward index 0, and the first piece
        // picked ends the search.
        val x = motionEvent.getX(actionIndex)
        val y = motionEvent.getY(actionIndex)
        val controller = board.pieceController
        val touchPoint: BasePoint = TouchPoint(x, y)
        var layerIndex = controller.layerOrder.size - 1
        var picked: Piece? = null
        // Searches the layers from top to bottom for a piece under the finger
        layers@ while (layerIndex >= 0) {
            val layer = controller.layerOrder.get(layerIndex) as Int?
            val layerMap = controller.layers
            // A layer listed in layerOrder but missing from the layer map is removed from the
            // order. Because the index counts down, the entries still to visit keep their indices
            // after the removal.
            if (layerMap.containsKey(layer)) {
                val iterator = (layerMap.get(layer) as List<*>).iterator()
                while (iterator.hasNext()) {
                    val candidate = iterator.next() as Piece
                    val item = candidate as PuzzleItem
                    val itemX = item.posX
                    val itemY = item.posY
                    val piece = candidate as PuzzlePiece
                    // A piece is under the finger when its position lies within 3 unit widths
                    // times its scale: with unitWidth 10 and scale 1, any touch closer than 30
                    // counts.
                    val reach = piece.unitWidth * 3.0f * item.scale
                    val pow = Math.pow((touchPoint.x - itemX).toDouble(), 2.0)
                    if (reach > Math.sqrt(Math.pow((touchPoint.y - itemY).toDouble(), 2.0) + pow)) {
                        val leftNeighbor = piece.leftNeighbor
                        val topNeighbor = piece.topNeighbor
                        val rightNeighbor = piece.rightNeighbor
                        val bottomNeighbor = piece.bottomNeighbor
                        // Counts joined neighbours still in place and those that drifted off
                        var leftOff: Int
                        var aligned: Int
                        var misaligned: Int
                        // Each joined neighbour is checked against the offset it should have, 3
                        // unit widths or heights times the neighbour's scale, within 0.01. A left
                        // neighbour at x 100 with unitWidth 10 and scale 1 expects this piece at x
                        // 130 and at the same y.
                        if (piece.joinedLeft && leftNeighbor != null) {
                            val other = leftNeighbor as PuzzleItem
                            val otherX = other.posX
                            val width = (leftNeighbor as PuzzlePiece).unitWidth * 3.0f
                            if (Math.abs(other.scale * width + otherX - piece.posX) > 0.01f || Math.abs(other.posY - piece.posY) > 0.01f) {
                                aligned = 0
                                leftOff = 1
                                misaligned = 1
                            } else {
                                aligned = 1
                                leftOff = 0
                                misaligned = 0
                            }
                        } else {
                            aligned = 0
                            leftOff = 0
                            misaligned = 0
                        }
                        val topOff: Int
                        if (piece.joinedTop && topNeighbor != null) {
                            val other = topNeighbor as PuzzleItem
                            if (!(Math.abs(other.posX - piece.posX) > 0.01f)) {
                                val otherY = other.posY
                                if (!(Math.abs((topNeighbor as PuzzlePiece).unitHeight * 3.0f * other.scale + otherY - piece.posY) > 0.01f)) {
                                    aligned++
                                    topOff = 0
                                } else {
                                    misaligned++
                                    topOff = 1
                                }
                            } else {
                                misaligned++
                                topOff = 1
                            }
                        } else {
                            topOff = 0
                        }
                        val rightOff: Int
                        if (piece.joinedRight && rightNeighbor != null) {
                            val other = rightNeighbor as PuzzleItem
                            if (Math.abs(other.posX - (rightNeighbor as PuzzlePiece).unitWidth * 3.0f * other.scale - piece.posX) > 0.01f
                                || Math.abs(other.posY - piece.posY) > 0.01f
                            ) {
                                misaligned++
                                rightOff = 1
                            } else {
                                aligned++
                                rightOff = 0
                            }
                        } else {
                            rightOff = 0
                        }
                        val bottomOff: Int
                        if (piece.joinedBottom && bottomNeighbor != null) {
                            val other = bottomNeighbor as PuzzleItem
                            if (Math.abs(other.posX - piece.posX) > 0.01f
                                || Math.abs(other.posY - (bottomNeighbor as PuzzlePiece).unitHeight * 3.0f * other.scale - piece.posY) > 0.01f
                            ) {
                                misaligned++
                                bottomOff = 1
                            } else {
                                aligned++
                                bottomOff = 0
                            }
                        } else {
                            bottomOff = 0
                        }
                        val owner = controller.board
                        // With more drifted than aligned neighbours, the piece is snapped onto the
                        // first drifted neighbour in left, top, right, bottom order, and it can
                        // still be picked. With at least one drifted neighbour but no majority,
                        // the piece is skipped: one aligned and one drifted neighbour means no
                        // snap and no pick.
                        if (misaligned > aligned) {
                            val leftPiece = piece.leftNeighbor
                            val topPiece = piece.topNeighbor
                            val rightPiece = piece.rightNeighbor
                            val bottomPiece = piece.bottomNeighbor
                            if (aligned < misaligned) {
                                // Snaps the piece back onto the first drifted neighbour
                                if (leftOff != 0) {
                                    val ownerController = owner.pieceController
                                    val other = leftPiece as PuzzleItem
                                    val otherX = other.posX
                                    ownerController.alignBy(piece, (leftPiece as PuzzlePiece).unitWidth * 3.0f * other.scale + otherX - piece.posX, other.posY - piece.posY)
                                } else if (topOff != 0) {
                                    val ownerController = owner.pieceController
                                    val other = topPiece as PuzzleItem
                                    val offsetX = other.posX - piece.posX
                                    val otherY = other.posY
                                    ownerController.alignBy(piece, offsetX, (topPiece as PuzzlePiece).unitHeight * 3.0f * other.scale + otherY - piece.posY)
                                } else if (rightOff != 0) {
                                    val ownerController = owner.pieceController
                                    val other = rightPiece as PuzzleItem
                                    ownerController.alignBy(piece, other.posX - (rightPiece as PuzzlePiece).unitWidth * 3.0f * other.scale - piece.posX, other.posY - piece.posY)
                                } else if (bottomOff != 0) {
                                    val ownerController = owner.pieceController
                                    val other = bottomPiece as PuzzleItem
                                    ownerController.alignBy(piece, other.posX - piece.posX, other.posY - (bottomPiece as PuzzlePiece).unitHeight * 3.0f * other.scale - piece.posY)
                                }
                            }
                        } else if (misaligned > 0) {
                            // Continues with the next piece in the same layer.
                            continue
                        }
                        // Only a piece that is not fixed, and that is movable or whose group is
                        // not locked, is picked; picking stops the whole layer search.
                        if (!piece.fixed) {
                            val group = controller.findGroup(candidate)
                            if (item.movable || !group.locked) {
                                if (owner.dragTrail != null) {
                                    SoundEffects.shared.play("up")
                                }
                                controller.bringToFront(candidate)
                                owner.touchState.activePiece = candidate
                                // In mark mode, picking an unmarked piece marks it only while
                                // marks remain, and each mark lowers the count by one.
                                if (owner.markModeActive && !piece.marked) {
                                    val marksLeft = owner.marksLeft
                                    if (marksLeft > 0) {
                                        piece.marked = true
                                        owner.setMarksLeft(marksLeft - 1)
                                    }
                                }
                                if (piece.marked) {
                                    owner.markIndicator.update(1)
                                }
                                controller.setHeld(candidate, true)
                                picked = candidate
                                break@layers
                            }
                        }
                    }
                }
            } else {
                controller.removeLayer(layerIndex)
            }
            layerIndex--
        }

        // Removes any stale record with the same pointer id, stepping back after each removal so
        // that the entry shifted into that slot is checked too.
        var index = 0
        while (index < pointers.size) {
            if (pointers.get(index).pointerId == pointerId) {
                pointers.removeAt(index)
                index--
            }
            index++
        }

        val pointer = TouchPointer()
        pointer.partner = null
        pointer.pointerId = pointerId
        pointer.position = TouchPoint(x, y)
        pointer.piece = picked
        pointer.downTime = System.currentTimeMillis()
        // Inserting at actionIndex keeps the list in pointer-index order; add throws when
        // actionIndex exceeds the list size.
        pointers.add(actionIndex, pointer)
        if (picked == null) {
            // Pairs the new pointer with the nearest pointer holding a loose piece for rotation
            var partner: TouchPointer? = null
            // 1000 also serves as the not-found marker, so the first eligible pointer is always
            // taken, and any closer one replaces it. The loop reads the first pointerCount
            // records, so the list must hold at least that many.
            var nearestDistance = 1000.0f
            var i = 0
            while (i < motionEvent.pointerCount) {
                val other = pointers.get(i)
                if (other !== pointer) {
                    val otherPiece = other.piece
                    if (otherPiece != null && !(otherPiece as PuzzlePiece).isPlaced()) {
                        val distance = pointer.position.distanceTo(other.position)
                        if (nearestDistance == 1000.0f || distance < nearestDistance) {
                            partner = other
                            nearestDistance = distance
                        }
                    }
                }
                i++
            }

            // Pairing needs a distance below 300 divided by density, which is 150 at density 2; a
            // paired pointer rotates its partner's piece on later moves. Down returns true only
            // when a piece was picked or a partner was found.
            if (partner != null && nearestDistance < 300.0f / Metrics.density) {
                pointer.partner = partner
                return true
            }
            return false
        }

        return true
    }

    /**
     * Creates the ServiceBundle on the first call and keeps it in primary, so later calls return
     * the content of the same bundle.
     */
    fun getResponseBuilder(): ResponseBuilder {
        if ((this.primary as ServiceBundle?) == null) this.primary = ServiceBundle(28)

        val buffer = this.primary as ServiceBundle
        return buffer.content as ResponseBuilder
    }

    /**
     * An existing file is renamed to the .bak file before opening. If a backup already exists, the
     * existing file is deleted instead and the backup is kept. A failed rename is only logged, and
     * the open still goes ahead.
     */
    @Throws(IOException::class)
    fun openAtomicFile(): AtomicFileStream {
        val primary = this.primary as File
        if (primary.exists()) {
            val backupPrimary = this.secondary as File

            if (backupPrimary.exists()) {
                primary.delete()
            } else if (!primary.renameTo(backupPrimary)) {
                MediaLog.warn("AtomicFile", "Couldn't rename file $primary to backup file $backupPrimary")
            }
        }

        // A FileNotFoundException on the first open is handled by creating the parent directories
        // and retrying once. A null parent, a false result from mkdirs, or a second failure ends
        // in an IOException.
        return try {
            AtomicFileStream(primary)
        } catch (firstAttemptError: FileNotFoundException) {
            val parentDir = primary.parentFile
            if (parentDir == null || !parentDir.mkdirs()) {
                throw IOException("Couldn't create $primary", firstAttemptError)
            }

            try {
                AtomicFileStream(primary)
            } catch (retryAttemptError: FileNotFoundException) {
                throw IOException("Couldn't create $primary", retryAttemptError)
            }
        }
    }

    /**
     * Only variant 5 formats its query and page, using the default locale: query cats and page 2
     * give "query: cats, page: 2, " with the trailing comma and space. Other types use the default
     * toString.
     */
    override fun toString(): String {
        if (this.type != 5) return super.toString()

        val format = String.format(
            Locale.getDefault(),
            "query: %s, page: %d, ",
            this.primary as String?,
            this.secondary as Int?)
        return format
    }

    /**
     * primary and secondary are parallel arrays: the index of trackId in primary selects the
     * output, so ids [1, 2] with trackId 2 return outputs[1]. An unknown id is logged and gets a
     * new NullTrackSink on each call.
     */
    fun getTrackOutput(trackId: Int): TrackSink {
        val trackIds = this.primary as IntArray
        var index = 0

        while (true) {
            if (index >= trackIds.size) {
                MediaLog.error("BaseMediaChunkOutput", "Unmatched track of type: $trackId")
                return NullTrackSink()
            }

            if (trackId == trackIds[index]) {
                @Suppress("UNCHECKED_CAST")
                val outputs = this.secondary as Array<SampleBuffer>
                return outputs[index]
            }

            index++
        }
    }

    /**
     * Creates the Holder in secondary on the first call; later calls reuse it.
     */
    fun getRequestBuilder(): RequestBuilder {
        if ((this.secondary as Holder?) == null) this.secondary = Holder(23, 0.toByte())

        return (this.secondary as Holder).value as RequestBuilder
    }

    /**
     * Each map is copied while its own monitor is held, the lock Collections.synchronizedMap uses,
     * so the loops below iterate over snapshots without holding either lock.
     */
    fun failPendingCalls(result: Boolean, status: Status) {
        val outstandingRequests = synchronized(this.primary as Map<*, *>) {
            HashMap<Any?, Any?>(this.primary as Map<*, *>)
        }

        val requestTypes = synchronized(this.secondary as Map<*, *>) {
            HashMap<Any?, Any?>(this.secondary as Map<*, *>)
        }

        for (entry in outstandingRequests.entries) {
            if (result || entry.value as Boolean) {
                throw ClassCastException()
            }
        }

        // Each key of the second map is a CompletionSource and is failed with a StatusException
        // for status: every entry when result is true, otherwise only entries whose value is true.
        for (entry in requestTypes.entries) {
            if (!result && !(entry.value as Boolean)) continue
            val call = entry.key as CompletionSource
            val resultCode = StatusException(status)
            call.setException(resultCode)
        }
    }

    /**
     * Builds the bundle from the module's Application, the factory returned by the provider, and
     * Defaults.BINDING, which must not be null.
     */
    override fun buildPlayerInfo(): ServiceBundle {
        val playerContext = (this.primary as ApplicationModule).application as Application
        val activityServices = (this.secondary as ModuleProvider).provide() as ServiceFactory
        val callback = Defaults.BINDING
        Checks.checkNotNull(callback)

        return ServiceBundle(playerContext, activityServices, callback, 18)
    }

    /**
     * Builds a message from the stored logging context and the event and passes it to the
     * EventLogger. A null event is ignored, and any failure is logged under BillingLogger instead
     * of being thrown.
     */
    fun logBillingEvent(event: E0_2?) {
        if (event == null) return

        try {
            val builder = S0_2.p()
            val loggingContext = this.primary as O0_2
            builder.c()
            S0_2.m(builder.c as S0_2, loggingContext)
            builder.c()
            S0_2.n(builder.c as S0_2, event)
            (this.secondary as EventLogger).log(builder.a() as S0_2)
        } catch (throwable: Throwable) {
            o_2.g("BillingLogger", "Unable to log.", throwable)
        }
    }

    /**
     * Same path as logBillingEvent, with a status in place of the event.
     */
    fun logBillingStatus(status: H0_2?) {
        if (status == null) return

        try {
            val builder = S0_2.p()
            val loggingContext = this.primary as O0_2
            builder.c()
            S0_2.m(builder.c as S0_2, loggingContext)
            builder.c()
            S0_2.o(builder.c as S0_2, status)
            (this.secondary as EventLogger).log(builder.a() as S0_2)
        } catch (throwable: Throwable) {
            o_2.g("BillingLogger", "Unable to log.", throwable)
        }
    }

    companion object {
        /**
         * Shared instance, created by the first variant 1 construction under the class lock.
         */
        @JvmField
        var instance: AppServices? = null

        @JvmField
        var fallbackInstance: AppServices? = null

        /**
         * Passed to SSLContext.init in createTlsContext; while it is null, init uses the default
         * trust managers of the installed providers.
         */
        @JvmField
        var trustManagers: Array<TrustManager>? = null

        @JvmStatic
        fun getAppSetIdPrefs(context: Context): SharedPreferences {
            // Mode 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences("app_set_id_storage", 0)
        }

        /**
         * commit writes synchronously and reports success. A false result is logged with the
         * package name and turned into an AppSetIdException, so the caller learns that the time
         * was not stored.
         */
        @JvmStatic
        @Throws(AppSetIdException::class)
        fun storeLastUsedTime(context: Context) {
            val prefs = getAppSetIdPrefs(context)
            val now = System.currentTimeMillis()
            val editor = prefs.edit().putLong("app_set_id_last_used_time", now)
            if (editor.commit()) return

            val packageName = (context.packageName as String?).toString()
            val message = if (packageName.length != 0) "Failed to store app set ID last used time for App ".plus(packageName) else
                String("Failed to store app set ID last used time for App ".toCharArray())

            Log.e("AppSet", message)

            throw AppSetIdException("Failed to store the app set ID last used time.")
        }

        /**
         * Builds a TLS context with the trust managers above, no key managers and the default
         * random source. NoSuchAlgorithmException and KeyManagementException are logged, and the
         * method returns null.
         */
        @JvmStatic
        fun createTlsContext(): SSLContext? {
            return try {
                val instance = SSLContext.getInstance("TLS")
                instance.init(null, trustManagers, null)
                instance
            } catch (e: NoSuchAlgorithmException) {
                Log.e("SSLTLSContext", e.message, e)
                null
            } catch (e: KeyManagementException) {
                Log.e("SSLTLSContext", e.message, e)
                null
            }
        }
    }
}

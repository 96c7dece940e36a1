/*
 * Keeps one integer kind and one untyped value per instance, and each interface method casts the
 * value to the type that kind implies: a ContentInfo or its builder, a view, a route set, a thread
 * pool, a view-model initializer array, a class or constructor, a media extractor, a screen, or an
 * image callback. The secondary constructors fix the kind code and the stored payload, so a method
 * called on a holder of a different kind fails with ClassCastException. The three parse methods
 * feed element ids and payloads into the extractor's fields. In them, parseStartElement creates
 * the current track and resets per-element flags that parseIntegerElement and parseBinaryElement
 * then set. The download callbacks send bitmap results, progress and errors either to a wrapped
 * listener or to the game screen reached through an ImageCallback.
 */
package app.multitype

import C.c_2
import C.e_2
import C.g
import C.h_2
import C.z_2
import adapter.DataItem
import app.drawing.ItemActionListener
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import base.BaseScreen
import catalog.CatalogScreen
import db.Database
import download.DownloadListener
import entries.Entry
import event.PuzzleEvent
import gallery.GalleryScreen
import render.Item
import loader.ImageLoader
import log.Logger
import org.alrebex.puzzles.App
import puzzle.view.CanvasDrawer
import puzzle.PieceShape
import puzzle.PieceStyle
import puzzle.Puzzle
import request.ImageRequest
import app.screens.ImageCallback
import screen.ScoreUpdate
import screen.ScreenGame
import select.SelectScreen
import sound.Sounds
import util.LongStore
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class TaggedHolder : e_2, g, CanvasDrawer, H2.q_2, DownloadListener, ItemActionListener, androidx.lifecycle.P_2 {
    /**
     * Chooses the branch of every when-based method and so the type that value must have; it is a
     * val, so it stays fixed after construction.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped payload that most methods cast to the type matching kind; it is a var, so a
     * replacement must still match kind or the next cast throws.
     */
    @JvmField
    var value: Any?

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    /**
     * Only three kinds get a default payload: 13 an empty ConcurrentHashMap, 15 the result of
     * O4.k_2(N4.d_2.h), 26 the LinkedHashSet that removeRoute edits; any other kind leaves value
     * null.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.value = null
        when (kind) {
            13 -> value = ConcurrentHashMap<Any, Any>(16)

            15 -> value = O4.k_2(N4.d_2.h)

            26 -> value = LinkedHashSet<Any>()
        }
    }

    /**
     * Kind 3 stores a second kind-2 object for the view: on API 30 and later a z_2 whose d field
     * is also set to the view, before that a nested TaggedHolder whose value is the view itself,
     * which is the form hideKeyboard casts.
     */
    constructor(view: View) : this(
        3,
        if (Build.VERSION.SDK_INT >= 30) z_2(
            2,
            view
        ).also { it.d = view } else TaggedHolder(
            2, view)
    )
    /**
     * Kind 29 holds the initializer array that e() scans for a matching class.
     */
    constructor(initializers: Array<R.d_2>) : this(29, initializers)
    constructor(view: TextView?) : this(25, O.h_2(view))
    constructor(text: EditText?) : this(24, O.a_2(text))
    /**
     * Kind 8 chooses the helper by API level, G.f_2 from 25 on and E2.g with a trailing 1 before
     * that; the three arguments pass through unchanged in both cases.
     */
    constructor(uri: Uri?, description: ClipDescription?, linkUri: Uri?) : this(
        8,
        if (Build.VERSION.SDK_INT >= 25) G.f_2(uri, description, linkUri) else E2.g(
            uri,
            description,
            linkUri,
            1
        )
    )

    /**
     * Kind 21 keeps only the UUID; extra and bytes are not stored anywhere.
     */
    constructor(uuid: UUID?, extra: Int, bytes: ByteArray?) : this(21, uuid)
    constructor(stream: InputStream) : this(14, I4.j_2(stream, r4.a_2.a))
    /**
     * Kind 23: no core threads and no size limit, and the SynchronousQueue holds no tasks, so each
     * submission goes to an idle thread or starts a new one; threads idle for 60 seconds end.
     */
    constructor(threadFactory: L4.a_2?) : this(
        23,
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory
        )
    )

    /**
     * Kind 16 stores only the listener, which onDownload, onError and onProgress forward to;
     * loader and request are not kept.
     */
    constructor(loader: ImageLoader?, listener: O.a_2?, request: ImageRequest?) : this(16, listener)
    /**
     * Kind 1 wraps a platform ContentInfo, which b, f, g, i and toString read.
     */
    constructor(info: ContentInfo) : this(1, info)
    /**
     * Kind 0 stores c_2.i(data, source); build, c, h and l instead cast value to
     * ContentInfo.Builder, so they need a holder whose value is a builder.
     */
    constructor(data: ClipData?, source: Int) : this(0, c_2.i(data, source))

    /**
     * Always throws, so view models can be made only through e(), which receives the extras
     * argument.
     */
    override fun a(modelClass: Class<*>): androidx.lifecycle.M {
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    override fun b(): ClipData {
        return (value as ContentInfo).clip
    }

    /**
     * The built ContentInfo goes into a new kind-1 holder, so the returned h_2 wraps an object
     * whose b, f, g and i read that ContentInfo.
     */
    override fun build(): h_2 {
        return h_2(TaggedHolder((value as ContentInfo.Builder).build()))
    }

    override fun c(bundle: Bundle?) {
        c_2.u(value as ContentInfo.Builder, bundle)
    }

    /**
     * Paints everything outside the piece outline: INVERSE_EVEN_ODD fills the area the path does
     * not cover, shifted one unit right and down. The fill type is set back to EVEN_ODD afterwards
     * because the path belongs to the shape, and the canvas keeps the 1,1 translation after
     * return.
     */
    override fun draw(shape: PieceShape, canvas: Canvas) {
        canvas.translate(1f, 1f)
        shape.path.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawPath(shape.path, (value as PieceStyle).paint)
        shape.path.fillType = Path.FillType.EVEN_ODD
    }

    /**
     * Checks each initializer's a field against modelClass; any match, however many there are,
     * produces a fresh J_2. No match throws IllegalArgumentException naming the class, and the
     * extras are not read.
     */
    override fun e(modelClass: Class<*>, extras: R.c_2?): androidx.lifecycle.M {
        @Suppress("UNCHECKED_CAST")
        val initializers = value as Array<R.d_2>
        var viewModel: androidx.lifecycle.J_2? = null
        for (initializer in initializers) {
            if (initializer.a.equals(modelClass)) {
                viewModel = androidx.lifecycle.J_2()
            }
        }
        if (viewModel == null) {
            throw IllegalArgumentException(
                "No initializer set for given class " +
                        modelClass.name
            )
        }
        return viewModel
    }

    override fun f(): Int {
        return (value as ContentInfo).flags
    }

    override fun g(): ContentInfo {
        return value as ContentInfo
    }

    override fun h(uri: Uri?) {
        c_2.t(value as ContentInfo.Builder, uri)
    }

    override fun i(): Int {
        return (value as ContentInfo).source
    }

    /**
     * Each branch only casts the item to DataItem, so a double tap does nothing, apart from
     * throwing ClassCastException for an item of another type.
     */
    override fun onItemDoubleTap(item: Item) {
        when (kind) {
            18 -> {
                val w = item as DataItem
            }
            27 -> {
                val w = item as DataItem
            }
            else -> {
                val w = item as DataItem
            }
        }
    }

    /**
     * Makes a no-argument instance: kind 10 holds a Class and delegates to H2.v_2.a.a, turning any
     * exception into a RuntimeException naming the class; every other kind holds a Constructor
     * that is called directly.
     */
    override fun k(): Any? {
        return when (kind) {
            10 -> {
                val clazz = value as Class<*>
                try {
                    H2.v_2.a.a(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + clazz
                                + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                val constructor = value as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    // InstantiationException is kept as the cause, while for
                    // InvocationTargetException the exception the constructor itself threw becomes
                    // the cause.
                    throw RuntimeException("Failed to invoke constructor '" + K2.c_2.b(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke constructor '" + K2.c_2.b(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    val accessor = K2.c_2.a
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    override fun l(flags: Int) {
        c_2.s(value as ContentInfo.Builder, flags)
    }

    // Reads a block or simple block, including the sizes of laced samples.
    @Throws(S.G_2::class)
    fun parseBinaryElement(id: Int, contentSize: Int, input: t0.j_2) {
        // The extractor carries all parse state between calls, so the block fields I, O, P, M, N,
        // L, J and Q live there instead of in locals.
        val extractor = value as L0.d_2
        val tracks = extractor.c
        // Ids 161 and 163 share a staged reader held in extractor.I: 0 reads the track number, 1
        // reads the lace header and timecode, and 2 consumes samples from index L.
        if (id == 161 || id == 163) {
            val state = extractor.I
            val scratch = extractor.i
            if (state == 0) {
                val varintReader = extractor.b
                // The track number is read by varintReader with a last argument of 8; P then takes
                // the reader's c field, and every later size subtracts P from contentSize to get
                // the bytes left after this header.
                extractor.O = varintReader.c(input, false, true, 8).toInt()
                extractor.P = varintReader.c
                extractor.K = -9223372036854775807L
                extractor.I = 1
                scratch.C(0)
            }
            val track = tracks.get(extractor.O) as L0.c_2?
            if (track == null) {
                input.e(contentSize - extractor.P)
                extractor.I = 0
                return
            }
            track.Y!! // Asserts that Y is set.
            if (extractor.I == 1) {
                // This makes the first three scratch bytes available: bytes 0 and 1 are read as
                // the timecode below, bits 1 and 2 of byte 2 give the lacing mode, and bit 0x80 of
                // byte 2 feeds Q.
                extractor.j(input, 3)
                // Example: byte 2 equal to 0x06 gives (6 and 6) shr 1 = 3, 0x02 gives 1, 0x04
                // gives 2, and 0x80 alone gives 0.
                val lacing = (scratch.a[2].toInt() and 6) shr 1
                // No lacing means one sample spanning the rest of the block: contentSize 100 with
                // P 1 gives a size of 100 - 1 - 3 = 96.
                if (lacing == 0) {
                    extractor.M = 1
                    // N is reused across blocks and only ever grows: to double its length, or to
                    // the needed length if doubling is not enough; an array that is long enough
                    // stays as it is.
                    var sizes = extractor.N
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    extractor.N = sizes
                    sizes[0] = contentSize - extractor.P - 3
                } else {
                    extractor.j(input, 4)
                    // The fourth byte holds the sample count minus one, so 0 means one sample and
                    // 255 means 256.
                    val sampleCount = (scratch.a[3].toInt() and 0xff) + 1
                    extractor.M = sampleCount
                    var sizes = extractor.N
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    extractor.N = sizes
                    if (lacing != 2) {
                        // Mode 1 codes every size except the last as bytes summed until one is
                        // below 255; for example, bytes 255, 255, 10 give 520. headerSize advances
                        // past each byte read.
                        if (lacing == 1) {
                            var headerSize = 4
                            var sampleIndex = 0
                            var totalSamplesSize = 0
                            var lastIndex = 0
                            while (true) {
                                lastIndex = extractor.M - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                extractor.N[sampleIndex] = 0
                                while (true) {
                                    val nextPosition = headerSize + 1
                                    extractor.j(input, nextPosition)
                                    val byteValue = scratch.a[headerSize].toInt() and 0xff
                                    extractor.N[sampleIndex] += byteValue
                                    val sampleSize = extractor.N[sampleIndex]
                                    if (byteValue != 255) {
                                        totalSamplesSize += sampleSize
                                        sampleIndex++
                                        headerSize = nextPosition
                                        break
                                    }
                                    headerSize = nextPosition
                                }
                            }
                            // The last sample gets what remains of the payload after the track
                            // number, the lace header and all earlier sizes: contentSize 1000, P
                            // 1, headerSize 7 and earlier sizes totalling 600 leave 392.
                            extractor.N[lastIndex] = contentSize - extractor.P - headerSize - totalSamplesSize
                        } else {
                            // Mode 3 codes the first size as an unsigned length-marked integer,
                            // and each later size as a signed difference from the one before it.
                            if (lacing != 3) {
                                throw S.G_2.a(null, "Unexpected lacing value: $lacing")
                            }
                            var headerSize = 4
                            var sampleIndex = 0
                            var totalSamplesSize = 0
                            var lastIndex = 0
                            while (true) {
                                lastIndex = extractor.M - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                extractor.N[sampleIndex] = 0
                                var readPosition = headerSize + 1
                                extractor.j(input, readPosition)
                                // A zero first byte has no marker bit, so no length can be found
                                // and the block is rejected.
                                if (scratch.a[headerSize].toInt() == 0) {
                                    throw S.G_2.a(null, "No valid varint length mask found")
                                }
                                var maskIndex = 0
                                var endPosition = readPosition
                                var readValue = 0L
                                while (true) {
                                    if (maskIndex >= 8) {
                                        readValue = 0L
                                        endPosition = readPosition
                                        break
                                    }
                                    // The position of the highest set bit gives the number of
                                    // extra bytes to read: 0x80 has maskIndex 0 and none, 0x40 has
                                    // maskIndex 1 and one.
                                    val lengthMask = 1 shl (7 - maskIndex)
                                    if ((scratch.a[headerSize].toInt() and lengthMask) == 0) {
                                        maskIndex++
                                        continue
                                    }
                                    endPosition = readPosition + maskIndex
                                    extractor.j(input, endPosition)
                                    // The marker bit is cleared and the extra bytes appended
                                    // big-endian; for example, 0x40 0x05 gives 5 and 0x81 alone
                                    // gives 1.
                                    readValue = (scratch.a[headerSize].toInt() and 0xff and lengthMask.inv()).toLong()
                                    while (readPosition < endPosition) {
                                        readValue = (readValue shl 8) or (scratch.a[readPosition].toInt() and 0xff).toLong()
                                        readPosition++
                                    }
                                    if (sampleIndex > 0) {
                                        // Differences are made signed by subtracting
                                        // 2^(7*maskIndex+6) - 1: with one byte the bias is 63, so
                                        // 0xBF gives 63 - 63 = 0 and 0xBE gives -1.
                                        readValue -= (1L shl (maskIndex * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // The range is checked before toInt so that an oversized value
                                // throws instead of wrapping to a wrong size.
                                if (readValue < -2147483648L || readValue > 2147483647L) {
                                    throw S.G_2.a(null, "EBML lacing sample size out of range.")
                                }
                                var sampleSize = readValue.toInt()
                                val sampleSizes = extractor.N
                                // Each difference is added to the previous size: a first size of
                                // 500 followed by a difference of -20 gives 480 for the second
                                // sample.
                                if (sampleIndex != 0) {
                                    sampleSize += sampleSizes[sampleIndex - 1]
                                }
                                sampleSizes[sampleIndex] = sampleSize
                                totalSamplesSize += sampleSize
                                sampleIndex++
                                headerSize = endPosition
                            }
                            extractor.N[lastIndex] = contentSize - extractor.P - headerSize - totalSamplesSize
                        }
                    } else {
                        // Mode 2 splits the payload after the four header bytes evenly with
                        // integer division: contentSize 405, P 1 and four samples give 100 each.
                        val frameSize = contentSize - extractor.P - 4
                        val count = extractor.M
                        Arrays.fill(sizes, 0, count, frameSize / count)
                    }
                }
                // The timecode is a signed 16-bit value because the high byte keeps its sign
                // through toInt: bytes 0xFF 0xFE give -256 or 0xFE = -2. J is l() of that value
                // plus the cluster time D.
                val header = scratch.a
                val high = header[0].toInt() shl 8
                val timecode = (header[1].toInt() and 0xff) or high
                val clusterTime = extractor.D
                extractor.J = extractor.l(timecode.toLong()) + clusterTime
                // Q is 1 when the track's d is 2, or when the element is id 163 and bit 0x80 of
                // byte 2 is set; in every other case it is 0.
                extractor.Q = if (track.d != 2 && (id != 163 || (scratch.a[2].toInt() and 0x80) != 128)) 0 else 1
                extractor.I = 2
                extractor.L = 0
            }
            if (id == 163) {
                while (true) {
                    val sampleIndex = extractor.L
                    if (sampleIndex >= extractor.M) {
                        break
                    }
                    val sampleSize = extractor.m(input, track, extractor.N[sampleIndex], false)
                    extractor.h(track, extractor.J + extractor.L * track.e / 1000, extractor.Q, sampleSize, 0)
                    extractor.L++
                }
                extractor.I = 0
                return
            }
            while (true) {
                val sampleIndex = extractor.L
                if (sampleIndex >= extractor.M) {
                    return
                }
                val sampleSizes = extractor.N
                sampleSizes[sampleIndex] = extractor.m(input, track, sampleSizes[sampleIndex], true)
                extractor.L++
            }
        }
        when (id) {
            // The buffer is zeroed and the contentSize bytes are placed at its end, so a short
            // value reads as the low bytes of a 32-bit big-endian number: two bytes 0x12 0x34 land
            // at offsets 2 and 3.
            21419 -> {
                val seekIdBuffer = extractor.k
                Arrays.fill(seekIdBuffer.a, 0.toByte())
                input.a(seekIdBuffer.a, 4 - contentSize, contentSize, false)
                seekIdBuffer.F(0)
                extractor.y = seekIdBuffer.v().toInt()
            }
            // Each of these copies the whole payload into a new array on the current track w,
            // calling d(id) before w is touched.
            25506 -> {
                extractor.d(id)
                extractor.w!!.k = ByteArray(contentSize)
                input.a(extractor.w!!.k, 0, contentSize, false)
            }
            30322 -> {
                extractor.d(id)
                extractor.w!!.w = ByteArray(contentSize)
                input.a(extractor.w!!.w, 0, contentSize, false)
            }
            16981 -> {
                extractor.d(id)
                extractor.w!!.i = ByteArray(contentSize)
                input.a(extractor.w!!.i, 0, contentSize, false)
            }
            // The payload is kept on the track only for the two listed values of its g field; for
            // any other value it is skipped.
            16877 -> {
                extractor.d(id)
                val track = extractor.w
                val codecId = track.g
                if (codecId != 1685485123 && codecId != 1685480259) {
                    input.e(contentSize)
                } else {
                    track.O = ByteArray(contentSize)
                    input.a(track.O, 0, contentSize, false)
                }
            }
            // The key bytes are read before d(id) and wrapped in a t0.D_2 with arguments 1, 0, 0.
            18402 -> {
                val keyData = ByteArray(contentSize)
                input.a(keyData, 0, contentSize, false)
                extractor.d(id)
                extractor.w!!.j = t0.D_2(1, 0, 0, keyData)
            }
            // Only read while a block is in stage 2, for the track of that block; the data is kept
            // in p when R is 4 and the codec is "V_VP9", and skipped otherwise. Outside stage 2
            // this branch reads nothing.
            165 -> if (extractor.I == 2) {
                val track = tracks.get(extractor.O) as L0.c_2?
                if (extractor.R == 4 && "V_VP9" == track!!.b) {
                    val supplementalData = extractor.p
                    supplementalData.C(contentSize)
                    input.a(supplementalData.a, 0, contentSize, false)
                } else {
                    input.e(contentSize)
                }
            }
            else -> throw S.G_2.a(null, "Unexpected id: $id")
        }
    }

    /**
     * Synchronized on the holder, and expects the kind-26 LinkedHashSet as value.
     */
    @Synchronized
    fun removeRoute(route: K4.y_2) {
        @Suppress("UNCHECKED_CAST")
        (value as LinkedHashSet<K4.y_2>).remove(route)
    }

    /**
     * A null value makes this a no-op; otherwise the keyboard is hidden for the window that the
     * stored view belongs to.
     */
    fun hideKeyboard() {
        val view = value as View?
        if (view != null) {
            val imm =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Kind 16 forwards the bitmap to its listener, kind 19 builds the puzzle and then restores
     * saved state, and any other kind builds a fresh puzzle and records a score row.
     */
    override fun onDownload(result: Any?) {
        when (kind) {
            16 -> {
                val bitmap = result as Bitmap?
                (value as O.a_2).onDownload(bitmap)
            }
            19 -> {
                val bitmap = result as Bitmap?
                val callback = value as ImageCallback
                val holder = callback.holder
                val screen = holder.screen
                // This holder is passed as the last argument, next to the screen's cut mode, piece
                // count, rotation, scale and kids settings.
                screen.puzzleView.setImage(
                    bitmap,
                    screen.cutMode,
                    screen.pieceCount,
                    screen.rotate,
                    screen.keepScale,
                    screen.kidsMode,
                    this
                )

                // Restore the saved puzzle state
                val puzzle: Puzzle = holder.screen.puzzleView.getPuzzle()
                // Loops while m() is true, reading each name with v(); known names set puzzle
                // fields and any other name is passed to H(). An exception anywhere is reported to
                // Logger and stops the restore, but the event below still runs.
                val json = holder.screen.state
                try {
                    json.reader().b()
                    while (json.reader().m()) {
                        // Several keys are alternatives for the same field: urlImageLoc and
                        // urlImageLarge, urlMovieLoc and urlVideo, urlCoverLoc and
                        // urlImagePreview, and isApplyScore and isApplyScope.
                        when (json.reader().v()) {
                            "idImage" -> puzzle.idImage = json.reader().z()
                            "urlCoverNet" -> puzzle.urlCoverNet = json.reader().z()
                            "urlImageNet" -> puzzle.urlImageNet = json.reader().z()
                            "urlImageLoc", "urlImageLarge" -> puzzle.urlImageLoc = json.reader().z()

                            "urlMovieLoc", "urlVideo" -> {

                                // May be missing or null
                                val urlMovieLoc = json.reader().z()
                                if (urlMovieLoc != null) {
                                    puzzle.urlMovieLoc = urlMovieLoc
                                }
                            }

                            "urlMovieNet" -> {

                                // May be missing or null
                                val urlMovieNet = json.reader().z()
                                if (urlMovieNet != null) {
                                    puzzle.urlMovieNet = urlMovieNet
                                }
                            }

                            "urlCoverLoc", "urlImagePreview" -> puzzle.urlCoverLoc = json.reader().z()

                            "tag" -> puzzle.tag = json.reader().z()

                            "timeSave" -> puzzle.timeSave =
                                json.reader().u()

                            "timeSolve" -> puzzle.timeSolve =
                                json.reader().u()

                            "timeBuild" -> puzzle.setTimeBuild(
                                json.reader().u()
                            )

                            "manager" -> {
                                // Saved manager data is applied only to an unfolded puzzle that
                                // has a manager; otherwise its value is passed to H(). Because
                                // isFold sets the fold flag, key order matters: an isFold true
                                // that comes before "manager" causes that block to be skipped.
                                if (!puzzle.isFold && puzzle.manager != null) {
                                    puzzle.initManager()
                                    puzzle.manager.read(json)
                                    puzzle.manager.applySettings(puzzle.settings)
                                } else {
                                    json.reader().H()
                                }
                            }

                            "level" -> {
                                // May be null
                                val level = puzzle.level
                                if (level != null) {
                                    level.index = json.reader().t()
                                    level.update()
                                } else {
                                    json.reader().H()
                                }
                            }

                            "helpCount" -> puzzle.setHelpCount(
                                json.reader().t()
                            )

                            "isHelp" -> puzzle.isHelp = json.reader().r()

                            "cutMode" -> puzzle.cutMode = json.reader().t()
                            "isRotate" -> puzzle.isRotate = json.reader().r()
                            "isScaleModeKids" -> {
                                puzzle.isScaleModeKids = json.reader().r()
                                // scaleModeSet records that the kids scale came from saved state
                                // rather than a default.
                                puzzle.scaleModeSet = true
                            }

                            "foldPercent" -> puzzle.setFoldPercent(json.reader().t())
                            "isFold" -> {
                                puzzle.isFold = json.reader().r()
                                // A folded puzzle is forced to 100 percent fold and has every
                                // piece folded through its manager.
                                if (puzzle.isFold) {
                                    puzzle.setFoldPercent(100)
                                    puzzle.initManager()
                                    puzzle.manager.foldAll()
                                }
                            }

                            "isApplyScore", "isApplyScope" -> puzzle.isApplyScore =
                                json.reader().r()

                            else -> json.reader().H()
                        }
                    }
                    json.reader().h()
                } catch (e: Exception) {
                    Logger.instance.report(e)
                }

                val events = ScreenGame.events
                events.add(PuzzleEvent(callback.source))
                events.run()
                return
            }

            else -> {
                // Unlike kind 19, keepScale is always true here and no saved state is read.
                val bitmap = result as Bitmap?
                val callback = value as ImageCallback
                val holder = callback.holder
                val screen = holder.screen
                screen.puzzleView.setImage(
                    bitmap,
                    screen.cutMode,
                    screen.pieceCount,
                    screen.rotate,
                    true,
                    screen.kidsMode,
                    this
                )

                val events = ScreenGame.events
                events.add(PuzzleEvent(callback.source))
                events.run()

                val currentScreen = holder.screen
                val imageId = currentScreen.imageId
                val level = currentScreen.puzzleView.getPuzzle().level
                // The score uses the level's piece count: 6 columns by 8 rows give 48.
                val cutCount = level.cols * level.rows

                // The update runs only with a non-empty image id and at least one piece; the id is
                // quoted with sqlEscapeString before going into the WHERE clause.
                if (imageId != null && !imageId.isEmpty() && cutCount > 0) {
                    val database = Database.instance
                    val startIntent = App.intentStart
                    database.update(
                        "WHERE id=" + DatabaseUtils.sqlEscapeString(imageId),
                        ScoreUpdate(cutCount, 1, imageId)
                    )
                }
            }
        }
    }

    /**
     * Kinds 19 and others both finish the screen with result 1 using a clone, so the shared
     * App.intentBack itself is never handed on; only the default branch also logs.
     */
    override fun onError(error: String) {
        when (kind) {
            16 -> (value as O.a_2).onError(error)
            19 -> {
                // Creating a puzzle failed, finish the screen
                val intent = App.intentBack.clone() as Intent
                (value as ImageCallback).holder.screen.finishWith(intent, 1)
            }

            else -> {
                val logger = Logger.instance
                Locale.getDefault()
                val callback = value as ImageCallback
                // The pieces passed to H.k_2.l include the screen's imageUrl and the error text.
                logger.log(
                    "ScreenGame",
                    H.k_2.l(
                        "Create puzzle from url ", callback.holder.screen.imageUrl, " failed with error: ", error,
                        "."
                    )
                )

                // Creating a puzzle failed, finish the screen
                val intent = App.intentBack.clone() as Intent
                callback.holder.screen.finishWith(intent, 1)
            }
        }
    }

    /**
     * Kinds 19 and other both send progress to the screen's progress view; only kind 16 forwards
     * to a listener.
     */
    override fun onProgress(progress: Float) {
        when (kind) {
            16 -> (value as O.a_2).onProgress(progress)
            19 -> (value as ImageCallback).holder.screen.progress().setProgress(progress)
            else -> (value as ImageCallback).holder.screen.progress().setProgress(progress)
        }
    }

    /**
     * Each id checks a version or mode value and throws on unsupported ones, stores data on the
     * extractor, or stores it on the current track w after calling d(id); any id not listed is
     * ignored.
     */
    @Throws(S.G_2::class)
    fun parseIntegerElement(id: Int, data: Long) {
        val extractor = value as L0.d_2
        when (id) {
            // Only values 1 and 2 are accepted; every other check in this method accepts exactly
            // one value.
            17029 -> if (data < 1 || data > 2) {
                throw S.G_2.a(
                    null,
                    "DocTypeReadVersion $data not supported"
                )
            }
            17143 -> if (data != 1L) {
                throw S.G_2.a(
                    null,
                    "EBMLReadVersion $data not supported"
                )
            }
            18401 -> if (data != 5L) {
                throw S.G_2.a(
                    null,
                    "ContentEncAlgo $data not supported"
                )
            }
            18408 -> if (data != 1L) {
                throw S.G_2.a(
                    null,
                    "AESSettingsCipherMode $data not supported"
                )
            }
            // Stored relative to the segment content position s set in parseStartElement: s 1000
            // and data 250 give 1250.
            21420 -> extractor.z = data + extractor.s
            131 -> {
                extractor.d(id)
                extractor.w!!.d = data.toInt()
            }
            136 -> {
                extractor.d(id)
                extractor.w!!.W = data == 1L
            }
            // Like ids 231 and 179, the raw value is passed through l() before it is stored.
            155 -> extractor.K = extractor.l(data)
            21432 -> {
                val stereoMode = data.toInt()
                extractor.d(id)
                // Codes 0, 1, 3 and 15 become x values 0, 2, 1 and 3; any other code leaves x
                // unchanged.
                when (stereoMode) {
                    0 -> extractor.w!!.x = 0
                    1 -> extractor.w!!.x = 2
                    3 -> extractor.w!!.x = 1
                    15 -> extractor.w!!.x = 3
                }
            }
            21680 -> {
                extractor.d(id)
                extractor.w!!.p = data.toInt()
            }
            21682 -> {
                extractor.d(id)
                extractor.w!!.r = data.toInt()
            }
            21690 -> {
                extractor.d(id)
                extractor.w!!.q = data.toInt()
            }
            21930 -> {
                extractor.d(id)
                extractor.w!!.V = data == 1L
            }
            21938 -> {
                extractor.d(id)
                val track = extractor.w
                // Setting o also marks y true, the same flag that ids 21947 and 21968 set.
                track.y = true
                track.o = data.toInt()
            }
            21998 -> {
                extractor.d(id)
                extractor.w!!.f = data.toInt()
            }
            22186 -> {
                extractor.d(id)
                extractor.w!!.S_3 = data
            }
            22203 -> {
                extractor.d(id)
                extractor.w!!.T = data
            }
            25188 -> {
                extractor.d(id)
                extractor.w!!.Q = data.toInt()
            }
            2352003 -> {
                extractor.d(id)
                extractor.w!!.e = data.toInt()
            }
            2807729 -> extractor.t = data
            21945 -> {
                extractor.d(id)
                val rangeNum = data.toInt()
                // Codes 1 and 2 are swapped into B; any other value leaves B unchanged.
                when (rangeNum) {
                    1 -> extractor.w!!.B = 2
                    2 -> extractor.w!!.B = 1
                }
            }
            21946 -> {
                extractor.d(id)
                val transferCharacteristics = S.h_2.g(data.toInt())
                // A result of -1 from S.h_2.g leaves A as it was.
                if (transferCharacteristics != -1) {
                    extractor.w!!.A = transferCharacteristics
                }
            }
            21947 -> {
                extractor.d(id)
                // y is set to true even when the lookup returns -1 and z keeps its previous value.
                extractor.w!!.y = true
                val primaries = S.h_2.f(data.toInt())
                if (primaries != -1) {
                    extractor.w!!.z = primaries
                }
            }
            21948 -> {
                extractor.d(id)
                extractor.w!!.C = data.toInt()
            }
            21949 -> {
                extractor.d(id)
                extractor.w!!.D = data.toInt()
            }
            16980 -> if (data != 3L) {
                throw S.G_2.a(
                    null,
                    "ContentCompAlgo $data not supported"
                )
            }
            20529 -> if (data != 0L) {
                throw S.G_2.a(
                    null,
                    "ContentEncodingOrder $data not supported"
                )
            }
            20530 -> if (data != 1L) {
                throw S.G_2.a(
                    null,
                    "ContentEncodingScope $data not supported"
                )
            }
            238 -> extractor.R = data.toInt()
            30114 -> extractor.T = data
            16871 -> {
                extractor.d(id)
                extractor.w!!.g = data.toInt()
            }
            30321 -> {
                extractor.d(id)
                val projectionType = data.toInt()
                // Values 0 to 3 are copied into s; anything else leaves s unchanged.
                when (projectionType) {
                    0 -> extractor.w!!.s = 0
                    1 -> extractor.w!!.s = 1
                    2 -> extractor.w!!.s = 2
                    3 -> extractor.w!!.s = 3
                }
            }
            231 -> extractor.D = extractor.l(data)
            241 -> {
                // Only the first value after G was cleared is recorded: id 187 in
                // parseStartElement resets G, so each such element adds at most one entry to F.
                if (extractor.G) {
                    return
                }
                extractor.b(id)
                extractor.F!!.g(data)
                extractor.G = true
            }
            251 -> extractor.S_3 = true
            215 -> {
                extractor.d(id)
                extractor.w!!.c = data.toInt()
            }
            179 -> {
                // E and F are the LongStore pair that id 475249515 creates in parseStartElement.
                extractor.b(id)
                extractor.E!!.g(extractor.l(data))
            }
            186 -> {
                extractor.d(id)
                extractor.w!!.n = data.toInt()
            }
            176 -> {
                extractor.d(id)
                extractor.w!!.m = data.toInt()
            }
            159 -> {
                extractor.d(id)
                extractor.w!!.P = data.toInt()
            }
        }
    }

    /**
     * Each kind plays the click sound, then kind 18 returns the item's data to the select screen,
     * kind 27 opens the game for a URL, and the default opens a catalog entry.
     */
    override fun onItemSingleTap(item: Item) {
        when (kind) {
            18 -> {
                val w = item as DataItem
                Sounds.instance.play("click")
                val screen = value as SelectScreen
                // The extra goes into backIntent itself, and that same object becomes resultData
                // with result code 30 before the screen closes.
                screen.backIntent.putExtra("extra_back_select", w.data as Serializable?)
                val intent = screen.backIntent
                screen.resultCode = 30
                screen.resultData = intent
                screen.close()
            }
            27 -> {
                val w = item as DataItem
                Sounds.instance.play("click")
                val screen: BaseScreen = value as GalleryScreen
                val url = w.data as String?
                val intentImage: Intent = App.intentGame.clone() as Intent
                intentImage.putExtra("extra_url_image_net", url)
                screen.open(intentImage)
            }
            else -> {
                val w = item as DataItem
                Sounds.instance.play("click")
                val entry = w.data as Entry
                val url = entry.url
                val path = entry.path
                // The id is the file name between the last '/' and the last '.': "a/b/cat12.json"
                // gives "cat12". The path needs a '.' after its last '/', or substring throws.
                val stringId = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'))
                val screen: BaseScreen = value as CatalogScreen
                val intentLang: Intent = App.intentGame.clone() as Intent
                intentLang.putExtra("url", url)
                intentLang.putExtra("stringId", stringId)
                screen.open(intentLang)
            }
        }
    }

    fun postUpdate() {
        (value as N1.n_2).m.o.post(H.b_2(3, this))
    }

    @Throws(S.G_2::class)
    fun parseStartElement(id: Int, contentPosition: Long, contentSize: Long) {
        val extractor = value as L0.d_2
        V.b_2.i(extractor.d0)
        when (id) {
            // A repeated start at the same position is accepted; a second segment at another
            // position throws. s and r record the segment's position and size.
            408125543 -> {
                val segmentPosition = extractor.s
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw S.G_2.a(
                        null,
                        "Multiple Segment elements not supported"
                    )
                }
                extractor.s = contentPosition
                extractor.r = contentSize
            }
            // Fresh stores replace any earlier pair, so values from an earlier occurrence of this
            // element are dropped.
            475249515 -> {
                extractor.E = LongStore(5)
                extractor.F = LongStore(5)
            }
            // Runs only until x is set. When d is true and B is not -1, it sets A and returns
            // without setting x; otherwise it hands t0.q_2(v) to d0.A and sets x so this happens
            // once.
            524531317 -> if (!extractor.x) {
                if (extractor.d && extractor.B != -1L) {
                    extractor.A = true
                    return
                }
                extractor.d0.A(t0.q_2(extractor.v))
                extractor.x = true
            }
            174 -> {
                // New track with default values
                val track = L0.c_2()
                track.m = -1
                track.n = -1
                track.o = -1
                track.p = -1
                track.q = -1
                track.r = 0
                track.s = -1
                track.t = 0.0f
                track.u = 0.0f
                track.v = 0.0f
                track.w = null
                track.x = -1
                track.y = false
                track.z = -1
                track.A = -1
                track.B = -1
                track.C = 1000
                track.D = 200
                track.E = -1.0f
                track.F = -1.0f
                track.G = -1.0f
                track.H = -1.0f
                track.I = -1.0f
                track.J = -1.0f
                track.K = -1.0f
                track.L = -1.0f
                track.M = -1.0f
                track.N = -1.0f
                track.P = 1
                track.Q = -1
                track.R = 8000
                track.S_3 = 0L
                track.T = 0L
                track.W = true
                track.X = "eng"
                // Every later d(id) followed by a w!! write in the parse methods targets this
                // track, until the next id 174 replaces it.
                extractor.w = track
            }
            187 -> {
                // Clearing G lets the next id 241 add one entry to F.
                extractor.G = false
            }
            19899 -> {
                // Resets the pair that ids 21419 and 21420 fill, so values from one entry do not
                // carry into the next.
                extractor.y = -1
                extractor.z = -1L
            }
            20533 -> {
                extractor.d(id)
                extractor.w!!.h = true
            }
            21968 -> {
                extractor.d(id)
                extractor.w!!.y = true
            }
            160 -> {
                // Clears the flag set by id 251 and the value set by id 30114 before each new
                // element of this kind.
                extractor.S_3 = false
                extractor.T = 0L
            }
        }
    }

    /**
     * Only kind 1 shows the wrapped ContentInfo; every other kind uses the default Object text.
     */
    override fun toString(): String {
        when (kind) {
            1 -> return "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    /**
     * As with double tap, each branch only casts to DataItem, so a long press has no effect beyond
     * that cast.
     */
    override fun onItemLongPress(item: Item) {
        when (kind) {
            18 -> {
                val w = item as DataItem
            }
            27 -> {
                val w = item as DataItem
            }
            else -> {
                val w = item as DataItem
            }
        }
    }
}

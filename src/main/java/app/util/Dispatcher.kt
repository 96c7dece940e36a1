/*
 * Dispatcher is a multi-role object: an integer kind fixed by the chosen constructor plus two
 * untyped slots, primary and secondary, which hold whatever that role needs. Each interface method
 * or helper casts the slots to the types it expects, so calling a method on an instance built for
 * another role fails with a ClassCastException or NullPointerException. Roles in this code include
 * WebVTT parsing with CSS cue styles, window-insets dispatch across a pager's children, per-class
 * caching of factory results, codec adapter creation, lazy extension-constructor lookup, manifest
 * filtering by stream keys, back-press cancellation, download callbacks for two activities and
 * key=value string building. Some methods branch on kind; others rely only on what the slots
 * contain.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import O.b_2
import O.j_2
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Trace
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import androidx.activity.Cancellable
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import app.puzzle.ui.PuzzleActivity
import com.google.android.gms.tasks.Task
import com.yandex.mobile.ads.banner.BannerAdEventListener
import download.DownloadListener
import image.ImageLoadTask
import log.AppLog
import org.alrebex.puzzles.ActivityMain
import org.alrebex.puzzles.App
import org.alrebex.puzzles.base.provider.net.unsplash.UnsplashImage
import tasks.BitmapTask
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class Dispatcher : DownloadListener, q2.b_2, BannerAdEventListener, Q0.l_2, q2.a_2,
    Cancellable, i0.j_2, app.io.N_2, p0.o_2, N1.h_2, C.t_2 {

    /**
     * Set once by every constructor. onDownload, onError, onProgress, toString and getSerializer
     * branch on it; the other methods ignore it and depend only on the slot contents.
     */
    @JvmField
    val kind: Int

    /**
     * Main slot. Its type depends on the constructor, for example a Rect for the insets role, an
     * IntArray of colors for kind 27 or a main-looper Handler for kind 28.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Companion slot. It is usually the owner, context or helper that pairs with primary, for
     * example the pager for kind 22 or the AtomicBoolean guard for kind 26.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Only kind is set here, so both slots stay null until the caller assigns them, as postDelayed
     * does for secondary.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * The argument order is secondary, kind, primary, which is not the slot order used by the
     * four-argument constructor.
     */
    constructor(secondary: Any?, kind: Int, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Here primary comes first and secondary second.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 9 stores the owner in secondary and an empty list in primary. append then adds
     * "key=value" entries, and toString renders them as OwnerSimpleName{a=1, b=2}.
     */
    constructor(owner: Any?) {
        kind = 9
        P1.s_2.d(owner)
        this.secondary = owner
        this.primary = ArrayList<String>()
    }

    /**
     * Kind 6 keeps the connection string in secondary and the config in primary.
     */
    constructor(connectionUrl: String?, config: S4.l_2?, errorTitle: L1.i_2?) {
        kind = 6
        this.secondary = connectionUrl
        this.primary = config
    }

    /**
     * The slot contents depend on the kind. Kind 17 gets two SparseIntArrays, and clear empties
     * only the first. Kind 23 gets a byte stream and a writer on that stream. Kind 28 gets a
     * main-looper Handler. Any other kind gets the input buffer and CSS parser objects that c()
     * reads.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            17 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }

            23 -> {
                // The stream stays in primary while secondary wraps a writer over that same
                // stream, so text written through secondary ends up in primary's bytes.
                val stream = ByteArrayOutputStream()
                primary = stream
                val writer = OutputStreamWriter(stream)
                secondary = N2.c_2(writer)
            }

            // Runnables posted through this handler run on the main thread. The postDelayed helper
            // below relies on this.
            28 -> primary = Handler(Looper.getMainLooper())

            else -> {
                primary = V.r_2()
                secondary = Y0.b_2()
            }
        }
    }

    /**
     * Kind 18 builds two suppliers from the same type, with indexes 0 and 1. In g(), primary's
     * thread goes to the codec adapter and secondary's thread goes to the buffer enqueuer on the
     * older-SDK path.
     */
    constructor(type: Int) {
        kind = 18
        val primarySupplier = i0.b_2(type, 0)
        val secondarySupplier = i0.b_2(type, 1)
        primary = primarySupplier
        secondary = secondarySupplier
    }

    /**
     * Kind 4 stores a ConcurrentHashMap of per-class caches and pairs with the map branch of
     * getSerializer. Kind 3 pairs with the holder branch, which casts secondary to G4.s_2.
     */
    constructor(factory: i4.p_2, kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                primary = factory
                secondary = ConcurrentHashMap<Any?, Any?>()
            }

            else -> {
                primary = factory
                secondary = G4.s_2()
            }
        }
    }

    /**
     * Kind 27 copies the lists into parallel arrays, one color per position. positions must have
     * at least colors.size elements, and the elements must be Int and Float, or the copy throws.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 27
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * This is a two-stop gradient, with startColor at 0.0 and endColor at 1.0.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 27
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * This is a three-stop gradient, with stops at 0.0, 0.5 and 1.0, so centerColor sits exactly
     * midway.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 27
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 0 attaches a text watcher to the field. It then installs one editable factory that all
     * such fields share, creating that factory lazily on first use.
     */
    constructor(editText: EditText) {
        kind = 0
        this.primary = editText
        val watcher = j_2(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // This is double-checked locking on b_2.a. The outer check avoids locking once the shared
        // factory exists, and the inner check stops two threads from both creating it.
        if (b_2.b == null) {
            synchronized(b_2.a) {
                if (b_2.b == null) {
                    val factory = b_2()
                    // The class lookup uses reflection with initialize=false. Any failure is
                    // swallowed, so b_2.c stays unset but the factory is still published at 175.
                    try {
                        b_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            b_2::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                    }
                    b_2.b = factory
                }
            }
        }
        editText.setEditableFactory(b_2.b)
    }

    /**
     * Kind 22 stores the pager in secondary. The Rect in primary is scratch space that every a()
     * call overwrites.
     */
    constructor(pager: m1.k_2) {
        kind = 22
        this.secondary = pager
        this.primary = Rect()
    }

    /**
     * The flag starts false. createExtractor sets it to true once the loader reports the class
     * missing, and it never resets it.
     */
    constructor(loader: h0.b_2) {
        kind = 26
        this.primary = loader
        this.secondary = AtomicBoolean(false)
    }

    private fun applyFraction(value: Float) {}

    /**
     * The parcel comes from service.a(). The parcel receives a binder built from primary and the
     * task source, then secondary is passed along with it to k2.p_2.b, and finally it is sent
     * through service.i with code 2.
     */
    override fun B(client: Any?, source: Any?) {
        val taskSource = source as q2.f_2?
        val service: h2.a_2 = (client as k2.B_2).r() as k2.E_2
        val binder = Y1.n_2(primary as k2.r_2?, taskSource)
        val parcel = service.a()
        parcel.writeStrongBinder(binder)
        k2.p_2.b(parcel, secondary as k2.C_2?)
        service.i(parcel, 2)
    }

    /**
     * The platform gets the first chance to dispatch the insets. If it returns a different object,
     * that result is rewrapped and used from then on.
     */
    override fun a(view: View, insets: C.t0_2): C.t0_2 {
        var applied = insets
        val platformInsets = applied.b()
        if (platformInsets != null) {
            val dispatched = C.I_2.b(view, platformInsets)
            if (dispatched != platformInsets) {
                applied = C.t0_2.c(dispatched, view)
            }
        }
        val impl = applied.a
        // When impl.m() reports true, the insets are returned untouched and the children are never
        // visited.
        if (impl.m()) {
            return applied
        }

        // The Rect starts from the pager's own four inset values, taken from j() fields a, b, c
        // and d as left, top, right and bottom.
        val left = impl.j().a
        val r = primary as Rect
        r.left = left
        r.top = impl.j().b
        r.right = impl.j().c
        r.bottom = impl.j().d

        // Keep the smallest inset that any child consumes on each side.
        val group = secondary as m1.k_2
        val childCount = group.childCount
        for (i in 0 until childCount) {
            // Each child receives the same insets, and the Rect keeps the per-side minimum of what
            // the children return. For example, a pager left inset of 40 with children returning
            // 40 and 0 gives left 0.
            val childInsets = C.W_2.a(group.getChildAt(i), applied)
            r.left = min(childInsets.a.j().a, r.left)
            val childImpl = childInsets.a
            r.top = min(childImpl.j().b, r.top)
            r.right = min(childImpl.j().c, r.right)
            r.bottom = min(childImpl.j().d, r.bottom)
        }

        val sdkInt = Build.VERSION.SDK_INT
        // The builder class is picked by API level: 30 and above, exactly 29, and anything older.
        val builder: C.l0_2 = when {
            sdkInt >= 30 -> C.k0(applied)
            sdkInt >= 29 -> C.j0_2(applied)
            else -> C.h0_2(applied)
        }
        // The per-side minimums replace the inset values in the rebuilt insets that a() returns.
        builder.d(v.c_2.a(r.left, r.top, r.right, r.bottom))
        return builder.b()
    }

    override fun b(data: ByteArray, offset: Int, length: Int): Q0.d_2? {
        // Decoding is delegated to H.k_2.a, which receives this object, the data and the length.
        return H.k_2.a(this, data, length)
    }

    // Parses a WebVTT file: header, NOTE blocks, STYLE blocks (CSS ::cue rules) and cues.
    override fun c(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: Q0.k_2,
        output: V.e_2
    ) {
        // The buffer's limit is set to offset + length and its read position to offset, so only
        // that slice is parsed.
        val webvttData = primary as V.r_2
        webvttData.D(data, offset + length)
        webvttData.F(offset)

        val definedStyles = ArrayList<Y0.c_2>()

        // The header check's S.G_2 error is rethrown as IllegalArgumentException, so callers only
        // need to handle one exception type.
        try {
            Y0.j_2.c(webvttData)
        } catch (e: S.G_2) {
            throw IllegalArgumentException(e)
        }
        // Skip the rest of the header block.
        while (!TextUtils.isEmpty(webvttData.h(v2.d_2.c))) {
        }
        val definedCues = ArrayList<Y0.d_2>()

        while (true) {
            var signature = -1
            var firstCuePosition = 0
            // This classifies the next block by its first line: no line means end of input (0),
            // "NOTE…" means a comment (1), "STYLE" means a style block (2), and anything else is
            // treated as a cue (3). The position is saved before reading so that each handler can
            // reread the block from its start.
            while (signature == -1) {
                firstCuePosition = webvttData.b
                val line = webvttData.h(v2.d_2.c)
                signature = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }
            // Rewinding here means the NOTE and STYLE branches see their own header line again,
            // and the cue branch reads its id or timing line itself.
            webvttData.F(firstCuePosition)
            if (signature == 0) {
                // End of input. Only now are the collected cues handed to S4.l_2.Y together with
                // the output options and sink.
                S4.l_2.Y(E2.g(definedCues), outputOptions, output)
                return
            } else if (signature == 1) {
                // A comment block is skipped line by line up to and including the first empty
                // line.
                while (!TextUtils.isEmpty(webvttData.h(v2.d_2.c))) {
                }
            } else if (signature == 2) {
                // Styles are accepted only before the first cue. Once a cue has been collected,
                // any STYLE block is rejected.
                if (definedCues.isNotEmpty()) {
                    throw IllegalArgumentException("A style block was found after the first cue.")
                }
                webvttData.h(v2.d_2.c) // consume "STYLE"
                val cssParser = secondary as Y0.b_2
                val stringBuilder = cssParser.b
                stringBuilder.setLength(0)
                // The CSS parser's input is pointed at the raw block bytes, limited to blockEnd
                // and positioned at blockStart. It therefore sees only the lines of this block.
                val blockStart = webvttData.b
                while (!TextUtils.isEmpty(webvttData.h(v2.d_2.c))) {
                }
                val blockData = webvttData.a
                val blockEnd = webvttData.b
                val styleInput = cssParser.a
                styleInput.D(blockData, blockEnd)
                styleInput.F(blockStart)
                val styles = ArrayList<Y0.c_2>()
                while (true) {
                    Y0.b_2.c(styleInput)
                    var selector: String? = null
                    // A rule must start with "::cue". "::cue {" yields an empty selector, which
                    // applies to every cue. "::cue(sel)" yields the trimmed text inside the
                    // parentheses. Anything else leaves the selector null.
                    if (styleInput.a() >= 5 && "::cue" == styleInput.r(5, v2.d_2.c)) {
                        val selectorStart = styleInput.b
                        val token = Y0.b_2.b(styleInput, stringBuilder)
                        if (token != null) {
                            if ("{" == token) {
                                styleInput.F(selectorStart)
                                selector = ""
                            } else {
                                if ("(" == token) {
                                    var position = styleInput.b
                                    val limit = styleInput.c
                                    var closed = false
                                    // The scan looks for the first ')' after '(', and the
                                    // substring stops just before it. For example, "(c.loud) {"
                                    // yields the selector "c.loud".
                                    while (position < limit && !closed) {
                                        closed = styleInput.a[position].toInt().toChar() == ')'
                                        position++
                                    }
                                    selector = styleInput.r(position - 1 - styleInput.b, v2.d_2.c).trim()
                                }
                                // After the selector text, the next token must be ")". Otherwise
                                // the rule is treated as having no selector.
                                if (")" != Y0.b_2.b(styleInput, stringBuilder)) {
                                    selector = null
                                }
                            }
                        }
                    }
                    // A missing selector or a missing "{" ends style parsing for the whole block.
                    // This is the only way the rule loop exits.
                    if (selector == null || "{" != Y0.b_2.b(styleInput, stringBuilder)) {
                        break
                    }

                    // Every field is reset for the new rule. Empty strings mean that no element,
                    // id or voice is required, and -1 marks a flag or size that is not set.
                    val style = Y0.c_2()
                    style.a = ""
                    style.b = ""
                    style.c = Collections.emptySet<String>()
                    style.d = ""
                    style.e = null
                    style.g = false
                    style.i = false
                    style.j = -1
                    style.k = -1
                    style.l = -1
                    style.m = -1
                    style.n = -1
                    style.p = -1
                    style.q = false

                    // A selector such as c#intro.yellow.big[voice="x"] is split in stages. The
                    // bracket part goes through the voice pattern, whose group 1 becomes d. "c"
                    // becomes b, "intro" becomes a, and {yellow, big} becomes c.
                    if ("" != selector) {
                        var target: String = selector
                        val voiceStart = target.indexOf('[')
                        if (voiceStart != -1) {
                            val matcher = Y0.b_2.c.matcher(target.substring(voiceStart))
                            if (matcher.matches()) {
                                style.d = matcher.group(1)!!
                            }
                            target = target.substring(0, voiceStart)
                        }
                        val classes = target.split(".")
                        val element = classes[0]
                        val idStart = element.indexOf('#')
                        if (idStart != -1) {
                            style.b = element.substring(0, idStart)
                            style.a = element.substring(idStart + 1)
                        } else {
                            style.b = element
                        }
                        if (classes.size > 1) {
                            style.c = HashSet(classes.subList(1, classes.size))
                        }
                    }

                    var blockEnded = false
                    var token: String? = null
                    // Each pass peeks at the next token and stops at "}" or at end of input.
                    // Otherwise it rewinds so the property name is read from the start.
                    while (!blockEnded) {
                        val position = styleInput.b
                        token = Y0.b_2.b(styleInput, stringBuilder)
                        blockEnded = token == null || "}" == token
                        if (!blockEnded) {
                            styleInput.F(position)
                            Y0.b_2.c(styleInput)
                            val property = Y0.b_2.a(styleInput, stringBuilder)
                            if ("" != property && ":" == Y0.b_2.b(styleInput, stringBuilder)) {
                                Y0.b_2.c(styleInput)
                                val valueBuilder = StringBuilder()
                                var value: String? = null
                                var expressionEnded = false
                                // Value tokens are concatenated until ";" or "}". The terminator
                                // is rewound so the check at 416 reads it again. Hitting end of
                                // input first leaves value null, and the declaration is dropped.
                                while (!expressionEnded) {
                                    val valuePosition = styleInput.b
                                    val valueToken = Y0.b_2.b(styleInput, stringBuilder) ?: break
                                    if ("}" != valueToken && ";" != valueToken) {
                                        valueBuilder.append(valueToken)
                                    } else {
                                        styleInput.F(valuePosition)
                                        expressionEnded = true
                                        value = valueBuilder.toString()
                                    }
                                }
                                if (value != null && "" != value) {
                                    val terminatorPosition = styleInput.b
                                    val terminator = Y0.b_2.b(styleInput, stringBuilder)
                                    if (";" == terminator || "}" == terminator) {
                                        // A closing "}" is rewound so the outer loop sees it and
                                        // ends the rule. A ";" is consumed.
                                        if ("}" == terminator) {
                                            styleInput.F(terminatorPosition)
                                        }
                                        // Only the listed properties are applied, and any other
                                        // property is ignored. Color and background-color also set
                                        // their "has" flags (g and i), and keyword properties
                                        // store small codes, for example "over" becomes 1 and
                                        // "under" becomes 2 for ruby-position.
                                        if ("color" == property) {
                                            style.f = V.c_2.a(value, true)
                                            style.g = true
                                        } else if ("background-color" == property) {
                                            style.h = V.c_2.a(value, true)
                                            style.i = true
                                        } else if ("ruby-position" == property) {
                                            if ("over" == value) {
                                                style.p = 1
                                            } else if ("under" == value) {
                                                style.p = 2
                                            }
                                        } else if ("text-combine-upright" == property) {
                                            style.q = "all" == value || value.startsWith("digits")
                                        } else if ("text-decoration" == property) {
                                            if ("underline" == value) {
                                                style.k = 1
                                            }
                                        } else if ("font-family" == property) {
                                            style.e = f.a_2.t0(value)
                                        } else if ("font-weight" == property) {
                                            if ("bold" == value) {
                                                style.l = 1
                                            }
                                        } else if ("font-style" == property) {
                                            if ("italic" == value) {
                                                style.m = 1
                                            }
                                        } else if ("font-size" == property) {
                                            val fontSize = f.a_2.t0(value)
                                            val matcher = Y0.b_2.d.matcher(fontSize)
                                            if (!matcher.matches()) {
                                                V.b_2.x("WebvttCssParser", "Invalid font-size: '$value'.")
                                            } else {
                                                // The unit in group 2 selects the size type (px
                                                // becomes 1, em becomes 2, % becomes 3), and group 1
                                                // holds the number. For example, "120%" gives n=3
                                                // and o=120.0.
                                                when (matcher.group(2)!!) {
                                                    "%" -> style.n = 3
                                                    "em" -> style.n = 2
                                                    "px" -> style.n = 1
                                                    else -> throw IllegalStateException()
                                                }
                                                style.o = matcher.group(1)!!.toFloat()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only a rule closed by "}" is kept. A rule cut off by the end of the block is
                    // discarded.
                    if ("}" == token) {
                        styles.add(style)
                    }
                }
                definedStyles.addAll(styles)
            } else if (signature == 3) {
                // A cue may start directly with its timing line or with an id line followed by the
                // timing line. If neither of the first two lines matches, no cue is added and
                // block classification resumes from the current position.
                val charset = v2.d_2.c
                val firstInputLine = webvttData.h(charset)
                var cueInfo: Y0.d_2? = null
                if (firstInputLine != null) {
                    val cueHeaderPattern = Y0.i_2.a
                    val header = cueHeaderPattern.matcher(firstInputLine)
                    if (header.matches()) {
                        // The styles collected so far are passed along with the timing match. This
                        // is why styles must come before cues.
                        cueInfo = Y0.i_2.d(null, header, webvttData, definedStyles)
                    } else {
                        // The first line may be a cue id followed by the timing line.
                        val secondInputLine = webvttData.h(charset)
                        if (secondInputLine != null) {
                            val secondHeader = cueHeaderPattern.matcher(secondInputLine)
                            if (secondHeader.matches()) {
                                cueInfo = Y0.i_2.d(
                                    firstInputLine.trim(), secondHeader, webvttData, definedStyles
                                )
                            }
                        }
                    }
                }
                if (cueInfo != null) {
                    definedCues.add(cueInfo)
                }
            }
        }
    }

    /**
     * The entry is built with a string template, so null keys or values appear as the text "null",
     * for example "name=null".
     */
    fun append(value: Any?, key: String?) {
        val entry = "$key=$value"
        (primary as ArrayList<String>).add(entry)
    }

    /**
     * This removes the callback from the dispatcher's list. If that callback is the one currently
     * handling a back gesture, it is notified of the cancel and the dispatcher's current reference
     * is cleared.
     */
    override fun cancel() {
        val dispatcher = secondary as OnBackPressedDispatcher
        val callback = primary as OnBackPressedCallback
        dispatcher.b.remove(callback)
        if (dispatcher.c == callback) {
            callback.handleOnBackCancelled()
            dispatcher.c = null
        }
        // The callback detaches from this cancellable, then fires enabledChangedCallback once. It
        // is nulled afterwards so it cannot fire again.
        callback.removeCancellable(this)
        callback.enabledChangedCallback?.invoke()
        callback.enabledChangedCallback = null
    }

    override fun f(): Int = 1

    /**
     * After this call, methods that cast a slot to a non-null type throw.
     */
    fun clearRefs() {
        primary = null
        secondary = null
    }

    @Throws(IOException::class)
    override fun g(configuration: i0.i_2): i0.c_2 {
        val codecName = configuration.a.a
        var adapter: i0.c_2? = null
        var codec: MediaCodec? = null
        try {
            // The trace section covers codec creation and adapter construction. It closes before
            // configuration.
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val format = configuration.c
            val sdkInt = V.y_2.a
            val bufferEnqueuer: i0.l_2
            val flags: Int
            // The enqueuer depends on the SDK and format. With sdkInt below 34, or below 35 when
            // S.F_2.j(format.m) is false, i0.f_2 runs on secondary's thread with flags 0.
            // Otherwise R0.j_2 is used with flags 4. For example, 33 takes the first path and 35
            // takes the second.
            if (sdkInt < 34 || sdkInt < 35 && !S.F_2.j(format.m)) {
                bufferEnqueuer = i0.f_2(codec, (secondary as i0.b_2).get() as HandlerThread)
                flags = 0
            } else {
                bufferEnqueuer = R0.j_2(27, codec)
                flags = 4
            }
            adapter = i0.c_2(codec, (primary as i0.b_2).get() as HandlerThread, bufferEnqueuer)
            Trace.endSection()
            i0.c_2.b(adapter, configuration.b, configuration.d, configuration.e, flags)
            return adapter
        } catch (e: Exception) {
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    // Returns the cached serializer result for a class and its type arguments, computing it once.
    fun getSerializer(kClass: p4.c_2, types: ArrayList<*>): Any? {
        when (kind) {
            3 -> {
                // The kind 3 path looks up a per-class holder in the G4.s_2 store. The holder's
                // reference is reused when present, and otherwise a new cache is obtained through
                // holder.a(G4.r_2(0)).
                val holder = (secondary as G4.s_2)
                    .get(com.google.android.gms.internal.play_billing.D_2.r(kClass)) as G4.W_2
                val reference = holder.a.get()
                val cache = (reference ?: holder.a(G4.r_2(0))) as G4.b0_2
                // Each type argument is wrapped in G4.N_2 and the wrappers are collected into a
                // list. Because list equality is element-wise, equal argument lists map to the
                // same entry.
                val typeKeys = ArrayList<Any?>(W3.n_2.Q(types, 10))
                for (type in types) {
                    typeKeys.add(G4.N_2(type as p4.i_2))
                }
                val entries = cache.a as ConcurrentHashMap<Any?, Any?>
                var entry = entries.get(typeKeys)
                if (entry == null) {
                    // A throwing factory is not retried: the throwable is passed to V3.a_2.b and
                    // that result is cached like a success.
                    val result: Any? = try {
                        (primary as i4.p_2).invoke(kClass, types) as C4.a_2?
                    } catch (e: Throwable) {
                        V3.a_2.b(e)
                    }
                    val created = V3.j_2(result)
                    // Two threads may both compute a result, but putIfAbsent keeps the first
                    // stored entry and every caller returns that same one.
                    entry = entries.putIfAbsent(typeKeys, created)
                    if (entry == null) {
                        entry = created
                    }
                }
                return (entry as V3.j_2).b
            }

            else -> {
                // The map path keeps one cache per class key, created on demand. putIfAbsent
                // ensures concurrent callers end up sharing the same per-class cache.
                val classCaches = secondary as ConcurrentHashMap<Any?, Any?>
                val keyClass = com.google.android.gms.internal.play_billing.D_2.r(kClass)
                var cache = classCaches.get(keyClass)
                if (cache == null) {
                    cache = G4.b0_2()
                    val previous = classCaches.putIfAbsent(keyClass, cache)
                    if (previous != null) {
                        cache = previous
                    }
                }
                val typeCache = cache as G4.b0_2
                val typeKeys = ArrayList<Any?>(W3.n_2.Q(types, 10))
                for (type in types) {
                    typeKeys.add(G4.N_2(type as p4.i_2))
                }
                val entries = typeCache.a as ConcurrentHashMap<Any?, Any?>
                var entry = entries.get(typeKeys)
                if (entry == null) {
                    val result: Any? = try {
                        (primary as i4.p_2).invoke(kClass, types) as C4.a_2?
                    } catch (e: Throwable) {
                        V3.a_2.b(e)
                    }
                    val created = V3.j_2(result)
                    entry = entries.putIfAbsent(typeKeys, created)
                    if (entry == null) {
                        entry = created
                    }
                }
                return (entry as V3.j_2).b
            }
        }
    }

    fun createExtractor(vararg args: Any?): t0.m_2? {
        val flag = secondary as AtomicBoolean
        // Lookup happens under the flag's lock, so only one thread asks the loader at a time.
        // While the flag is false, each call asks the loader again.
        val constructor: Constructor<*>? = synchronized(flag) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as h0.b_2).c()
                } catch (e: ClassNotFoundException) {
                    // The extension is not present; remember that and stop trying.
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    // Any failure other than a missing class is treated as fatal and does not set
                    // the flag.
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        // Once the class is known to be missing, every call returns null without touching the
        // loader.
        if (constructor == null) {
            return null
        }
        try {
            // The arguments are passed straight to the constructor, so their count and types must
            // match it. Otherwise the call fails with IllegalStateException.
            return constructor.newInstance(*args) as t0.m_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    // Parses the manifest and keeps only the tracks named by the stream keys.
    @Throws(IOException::class)
    override fun m(uri: Uri, input: Y.j_2): Any? {
        val manifest = (primary as f0.e_2).m(uri, input) as f0.c_2
        // A null or empty key list returns the parsed manifest unchanged.
        val keys = secondary as List<*>?
        if (keys == null || keys.isEmpty()) {
            return manifest
        }

        // Keys are sorted into their natural order so that keys for the same stream and track
        // group sit next to each other, which the grouping loops below depend on.
        val sortedKeys = LinkedList(keys as List<S.M>)
        Collections.sort(sortedKeys)
        // Add a dummy key to the end to make handling simpler.
        sortedKeys.add(S.M())

        val timeUnset = -9223372036854775807L
        var offsetMs = 0L
        val streamElementsList = ArrayList<f0.h_2>()

        var i = 0
        // Elements are walked in index order. An element with no key is dropped, and its known
        // duration is added to offsetMs so that later kept elements have their b value shifted
        // back by it.
        while (i < manifest.m.size) {
            if (sortedKeys.peek().b == i) {
                val streamElement = manifest.a(i)
                val trackGroups = streamElement.c
                var currentKey = sortedKeys.poll()
                val streamIndex = currentKey.b
                val trackKeyList = ArrayList<f0.a_2>()

                while (true) {
                    val trackGroupIndex = currentKey.c
                    val oldTrackGroup = trackGroups[trackGroupIndex] as f0.a_2
                    val trackKeys = oldTrackGroup.c
                    val keptTrackList = ArrayList<f0.m_2>()
                    // Consecutive keys with the same stream and group collect their tracks (field
                    // d) into one group. For example, keys (1,0,2), (1,0,3) and (1,1,0) give
                    // stream 1 a group 0 with tracks 2 and 3 and a group 1 with track 0.
                    do {
                        keptTrackList.add(trackKeys[currentKey.d] as f0.m_2)
                        currentKey = sortedKeys.poll()
                    } while (currentKey.b == streamIndex && currentKey.c == trackGroupIndex)

                    trackKeyList.add(
                        f0.a_2(
                            oldTrackGroup.a,
                            oldTrackGroup.b,
                            keptTrackList,
                            oldTrackGroup.d,
                            oldTrackGroup.e,
                            oldTrackGroup.f
                        )
                    )

                    // When the next key belongs to another stream, it is pushed back for later and
                    // the filtered element is emitted.
                    if (currentKey.b != streamIndex) {
                        sortedKeys.addFirst(currentKey)
                        streamElementsList.add(
                            f0.h_2(
                                streamElement.a,
                                streamElement.b - offsetMs,
                                trackKeyList,
                                streamElement.d
                            )
                        )
                        break
                    }
                }
            } else {
                val streamDurationUs = manifest.b(i)
                if (streamDurationUs != timeUnset) {
                    offsetMs += streamDurationUs
                }
            }
            i++
        }
        // The total duration is reduced by the dropped elements' durations unless it is unset.
        val durationUs = if (manifest.b != timeUnset) manifest.b - offsetMs else timeUnset
        return f0.c_2(
            manifest.a,
            durationUs,
            manifest.c,
            manifest.d,
            manifest.e,
            manifest.f,
            manifest.g,
            manifest.h,
            manifest.l,
            manifest.i,
            manifest.j,
            manifest.k,
            streamElementsList
        )
    }

    fun clear() {
        (primary as SparseIntArray).clear()
    }

    override fun onComplete(it: Task<*>) {
        ((secondary as g2.e_2).d as MutableMap<Any?, Any?>).remove(primary as q2.f_2?)
    }

    override fun onDownload(it: Any?) {
        // Kind 1 waits 3000 ms on the main looper before starting the full-size image load with
        // the stored query and activity. Other kinds post the bitmap, which may be null, to the
        // puzzle activity wrapped in a BitmapTask with code 22.
        when (kind) {
            1 -> {
                val urlImageFHD = (it as UnsplashImage).getUrlImageFHD()
                val query = primary as String?
                val activity = secondary as ActivityMain
                Handler(Looper.getMainLooper()).postDelayed(
                    ImageLoadTask(activity, urlImageFHD, query, 1), 3000L
                )
            }

            else -> {
                val bitmap = it as Bitmap?
                val task = BitmapTask(this, 22, bitmap)
                (secondary as PuzzleActivity).post(task)
            }
        }
    }

    override fun onError(msg: String?) {
        // Kind 1 only reports the failure to the main activity. Other kinds log it and then open
        // another screen.
        when (kind) {
            1 -> (secondary as ActivityMain).onImageLoadFailed()

            else -> {
                val logger = AppLog.logger
                val url = primary as String?
                logger.i(
                    "ActivitySettings",
                    String.format(
                        Locale.getDefault(),
                        "Downloaded bitmap from uri %s failed with error %s.",
                        url,
                        msg
                    )
                )
                val isHttp = url!!.contains("http:")
                val activity = secondary as PuzzleActivity
                if (!isHttp && !url.contains("https:") || f.a_2.d0()) {
                    activity.launchActivityForResult(App.tutorialIntent.clone() as Intent, 1)
                } else {
                    activity.launchActivityForResult(App.exitIntent.clone() as Intent, 1)
                }
            }
        }
    }

    override fun onProgress(progress: Float) {
        // Kind 1 ignores progress. Other kinds scale it by 20/100, so a progress of 50 sets the
        // view to 10.
        when (kind) {
            1 -> {}
            else -> (secondary as PuzzleActivity).getProgressView()
                .setProgress(progress * 20.0f / 100.0f)
        }
    }

    override fun reset() {}

    override fun s(): Any? {
        // The source comes from primary and the listener from secondary's p0(). The handler is
        // passed through j2.u_2.c before all three are combined.
        val source = (primary as app.io.M).s() as j2.o_2
        val handler = j2.y_2.a
        j2.u_2.c(handler)
        val listener = (secondary as r1.z0_2).p0()
        return j2.n_2(source, handler, listener)
    }

    override fun toString(): String {
        // Kind 5 renders "query: cats, page: 2, " (the trailing separator included), kind 9
        // renders OwnerSimpleName{a=1, b=2}, and kind 16 renders "first, second". Other kinds fall
        // back to the default Object string.
        return when (kind) {
            5 -> String.format(
                Locale.getDefault(), "query: %s, page: %d, ", primary as String?, secondary as Int?
            )

            9 -> {
                val string = java.lang.StringBuilder(100)
                string.append(secondary!!::class.java.simpleName)
                string.append('{')
                val entries = primary as ArrayList<String?>
                val size = entries.size
                for (i in 0..<size) {
                    string.append(entries[i])
                    if (i < size - 1) {
                        string.append(", ")
                    }
                }
                string.append('}').toString()
            }

            16 -> "${primary as String?}, ${secondary as String?}"

            else -> super.toString()
        }
    }

    override fun w(task: Task<*>): Any? {
        // When task.e() is true, the task's own d() result is returned. Otherwise a fallback is
        // built from primary and secondary, with k2.y_2.f placed after each.
        if (task.e()) {
            return task.d() as a2.c_2?
        }
        val first = a2.b_2.c0(primary as k2.y_2?)
        val empty = k2.y_2.f
        val second = a2.b_2.c0(secondary as k2.y_2?)
        return a2.c_2(first, empty, second, empty)
    }

    companion object {
        @JvmStatic
        fun countGroups(size: Int, groupSize: Int): Int {
            var count = 0
            var current = 0
            (0..<size).forEach { _ ->
                if (++current == groupSize) {
                    count++
                    current = 0
                } else if (current > groupSize) {
                    count++
                    current = 1
                }
            }

            if (current > 0) {
                count++
            }

            return count
        }

        @JvmStatic
        fun postDelayed(runnable: Runnable, delayMillis: Long): Dispatcher {
            val dispatcher = Dispatcher(28, 0.toByte())
            dispatcher.secondary = runnable
            (dispatcher.primary as Handler).postDelayed(runnable, delayMillis)
            return dispatcher
        }
    }
}

/*
 * Acts as one object behind many callback and factory interfaces, with the `variant` field, fixed
 * by the constructor, choosing which branch some methods run. It starts consent requests and
 * consent forms through lazily resolved providers, and it lists, creates and starts MediaCodec
 * decoders inside trace sections. It reports protected formats as unsupported for DRM sessions and
 * logs profile-install results. It scores stored TCF consent strings into levels 0, 1 or 2 and
 * turns hex or text into ByteData. It also sends binder requests whose layout depends on the
 * variant.
 */
package app.media2

import adapters.DirectCodecAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Trace
import android.preference.PreferenceManager
import android.util.Log
import api.ApiClient
import appset.AppSetCallback
import app.core.AppSetClient
import appset.AppSetParcelHelper
import appset.AppSetProvider
import appset.AppSetService
import binder.ParcelReader
import binder.TaskStarter
import callbacks.InstallerDiagnostics
import charsets.CharsetConstants
import chunk.ChunkIterator
import clients.BaseClient
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codec.CodecListSource
import consent.BackgroundExecutor
import consent.ConsentComponent
import consent.ConsentException
import consent.ConsentInfo
import consent.ConsentRequestTask
import consent.DelegateProvider
import consent.FormBuilderFactory
import consent.FormConfig
import consent.FormLoadTask
import consent.FormLoader
import consent.LazyProvider
import consent.MainThread
import consent.SelectingFactory
import consentui.FailureListener
import consentui.UpdateSuccessListener
import content.ContentSource
import app.core.events.EventDispatcher
import core.InstanceProvider
import core.SessionException
import core.SessionHandle
import core.SessionManager
import core.UnsupportedException
import formats.MediaFormatInfo
import handlers.FormCallback
import hex.HexDigits
import intents.IntentClient
import intents.IntentService
import ipc.BinderProxy
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.NoSuchElementException
import java.util.concurrent.CopyOnWriteArrayList
import listeners.ResultListener
import menu.MenuCallback
import menu.MenuModel
import observers.ListenerRegistry
import parcelling.ParcelWriter
import parsers.LineParser
import player.PlayerHandle
import remote.CallBuilder
import remote.RemoteCall
import sessions.FailedSession
import status.TaskErrors
import streams.SourceInputStream
import support.RequestParams
import support.StreamParser
import tasks.PendingTask
import tasks.TaskResultSource
import tuples.LinkedFactory
import wiring.CompositeFactory

/**
 * Most interface methods are fixed stubs; onDiagnosticReceived, onResultReceived, startTask and
 * dispatchRequest change their behaviour with `variant`.
 */
class ProfileCodecHelper : InstallerDiagnostics, StreamParser, SessionManager, RemoteCall, CodecAdapterFactory, CodecListSource, TaskStarter, MenuCallback, ChunkIterator, ContentSource
{

    // Sets variant 8; the application context is read but not kept.
    constructor(context: Context)
    {
        this.variant = 8
        context.applicationContext
    }

    // The request result goes to UpdateSuccessListener, which holds this helper, the consent info,
    // the activity and the caller's listener, or to the separate failure listener.
    fun loadConsentForm(activity: Activity, listener: ResultListener) {
        val consentInfo = (ConsentComponent.from(activity).consentInfoProvider as LazyProvider).get() as ConsentInfo
        val params = RequestParams(11)
        val successListener = UpdateSuccessListener(this, consentInfo, activity, listener)
        val failureListener = ResultListener(29)
        // The flag is written while holding consentInfo.lock and before the task is queued, so it
        // is already set when the background request begins.
        synchronized(consentInfo.lock) {
            consentInfo.requestStarted = true
        }
        val component: ConsentComponent = consentInfo.component
        (component.executor as BackgroundExecutor).execute(ConsentRequestTask(component, activity, params, successListener, failureListener))
    }
    // Sets variant 5; the registry is not kept, and the new list is discarded.
    constructor(registry: ListenerRegistry)
    {
        this.variant = 5
        CopyOnWriteArrayList<Any>()
    }

    // Does nothing at all unless the form loader already has a form. Otherwise it checks the
    // thread, builds a provider graph around that form and starts a FormLoadTask with FormCallback
    // and FailureListener.
    fun showConsentFormIfRequired(activity: Activity, listener: ResultListener)
    {
        if (((ConsentComponent.from(activity).consentInfoProvider as LazyProvider).get() as ConsentInfo).formLoader.availableForm.get() != null) {
            val callback = FormCallback(this, activity, listener, 8)
            val failureListener = FailureListener(0)
            val formLoader = (ConsentComponent.from(activity).formLoaderProvider as LazyProvider).get() as FormLoader
            val mainHandler: Handler = MainThread.handler
            // The check runs after the listeners are built but before any provider work, so a call
            // off the main thread throws IllegalStateException and starts nothing.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalStateException("Method must be call on main thread.")
            }
            // The form is read again here; if it is null now, the failure listener gets
            // ConsentException 3 and no task starts.
            val form = formLoader.availableForm.get() as FormConfig?
            if (form == null) {
                failureListener.onFailure(ConsentException(3, "No available form can be built.").toError())
                return
            }
            val factory = formLoader.factoryProvider.get() as FormBuilderFactory
            val component: ConsentComponent = factory.component
            val applicationProvider = component.applicationProvider as InstanceProvider
            // The same `selected` provider goes into requestFactory, linked and formFactory, so
            // all three share it.
            val selected = LazyProvider.of(SelectingFactory(applicationProvider, 2))
            val formProvider = InstanceProvider(form)
            // requestFactory needs a provider that leads to formFactory, but formFactory is built
            // from requestFactory through linked. The empty delegate breaks this loop and is bound
            // to formFactory below.
            val delegate = DelegateProvider(0, false)
            val sharedApplicationProvider = component.applicationProvider as InstanceProvider
            val requestProvider = component.requestProvider as LazyProvider
            val appSetProvider = component.appSetProvider as AppSetProvider
            val executor = component.executor as LazyProvider
            val requestFactory = CompositeFactory(sharedApplicationProvider, selected, requestProvider, appSetProvider, delegate, executor, 6)
            val linked = LinkedFactory(selected, requestFactory, 19, false)
            val formFactory = LazyProvider.of(CompositeFactory(sharedApplicationProvider, component.clientProvider as LazyProvider, selected, executor, formProvider, linked, 5))
            // the delegate may be bound only once
            if (delegate.delegate != null) {
                throw IllegalStateException()
            }
            delegate.delegate = formFactory
            (delegate.get() as FormLoadTask).start(callback, failureListener)
            return
        }
    }
    // Both list methods pass straight through to the platform MediaCodecList.
    override fun getCodecCount():Int
    {
        return MediaCodecList.getCodecCount()
    }
    override fun getCodecInfoAt(index: Int): MediaCodecInfo
    {
        return MediaCodecList.getCodecInfoAt(index)
    }
    // No feature is ever reported as required.
    override fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }
    // Only the pair ("secure-playback", "video/avc") returns true; for example, "secure-playback"
    // with "video/hevc" returns false.
    override fun isFeatureSupported(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return "secure-playback" == feature && "video/avc" == mimeType
    }

    // The iterator is always empty: next() returns false, and both time getters throw
    // NoSuchElementException.
    override fun getChunkStartTime() :Long
    {
        throw NoSuchElementException()
    }
    override fun getChunkEndTime() :Long
    {
        throw NoSuchElementException()
    }
    override fun next() :Boolean
    {
        return false
    }
    override fun hasExplicitSecureDecoders() :Boolean
    {
        return false
    }
    // Variant 10 suppresses this log, the same way it suppresses onResultReceived.
    override fun onDiagnosticReceived()
    {
      if(variant==10){return}else
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
    // Maps the install result code to its name. Codes 6, 7 and 8 are logged as errors, and every
    // other code as debug. An unmapped code, such as 9, logs an empty message.
    override fun onResultReceived(code: Int, data: Serializable?)
    {
        if (variant == 10) {
            return
        }
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the error codes pass `data` on, and it must be null or a Throwable, or the cast
        // throws ClassCastException.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }
    private fun noOp()
    {
    }
    private fun ignoreResult(code: Int, data: Serializable)
    {
    }
    // The companion instances are built with this constructor.
    constructor(variant:Int)
    {
        this.variant=variant
    }
    override fun onOpenSubMenu(menu: MenuModel):Boolean
    {
        return false
    }
    override fun onCloseMenu(menu: MenuModel, closeAll: Boolean)
    {
    }

    override fun prepare()
    {
    }
    override fun release()
    {
    }
    // Only the first line of the stream is read; on an empty stream readLine returns null, and
    // that null is passed to LineParser.
    @Throws(IOException::class)
    override fun parse(uri: Uri, stream: SourceInputStream): Any {
        val reader = BufferedReader(InputStreamReader(stream))
        val content = reader.readLine()
        return LineParser.parse(content)
    }
    // The buffer shares the backing array of bs. The length is cut to Int, and a length above
    // bs.size makes wrap throw IndexOutOfBoundsException.
    override fun content(bs: ByteArray, l: Long): Any {
        return ByteBuffer.wrap(bs, 0, l.toInt())
    }
    fun isTextSequence(sequence: CharSequence): Boolean {
        return sequence is text.MarkedText
    }
    // Variant 19 sends VARIANT_20 with key 6692, and every other variant sends VARIANT_21 with key
    // 6700. The call object is itself a helper, so VARIANT_20 runs the 9005 branch of
    // dispatchRequest and VARIANT_21 the 9003 branch.
    override fun startTask(api: ApiClient): PendingTask
    {
        if(variant==19){
        val builder: CallBuilder = CallBuilder.create()
        builder.call = VARIANT_20
        builder.methodKey = 6692
        return api.doCall(0, builder.build())
    } else
    {
        val builder: CallBuilder = CallBuilder.create()
        builder.call = VARIANT_21
        builder.methodKey = 6700
        return api.doCall(0, builder.build())
    }}
    // The codec is created, configured with flags 0, which means not as an encoder, and started.
    // Each phase has its own trace section, and it is wrapped in DirectCodecAdapter only after
    // start succeeds.
    @Throws(IOException::class)
    override fun createAdapter(input: CodecConfiguration): CodecAdapter {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(input)
            Trace.beginSection("configureCodec")
            codec.configure(input.mediaFormat, input.surface, input.crypto, 0)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return DirectCodecAdapter(codec)
        } catch (e: IOException) {
            // codec is still null when createCodec itself threw, so there is nothing to release.
            // Otherwise the half-set-up codec is released before the same exception is rethrown.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    override fun preacquireSession(dispatcher: EventDispatcher, format: MediaFormatInfo): SessionHandle
    {
        return SessionHandle.NONE
    }
    // An unprotected format needs no session and gets null. Any format with protectionData gets a
    // FailedSession that wraps UnsupportedException with code 6001.
    override fun acquireSession(dispatcher: EventDispatcher, format: MediaFormatInfo): FailedSession?
    {
        if (format.protectionData == null) {
            return null
        }
        return FailedSession(23, SessionException(UnsupportedException(), 6001))
    }
    // Matches acquireSession: 1 when protectionData is present, else 0.
    override fun getCryptoType(format: MediaFormatInfo): Int
    {
        if (format.protectionData != null) {
            return 1
        }
        return 0
    }
    override fun setPlayer(looper: Looper, playerHandle: PlayerHandle)
    {
    }
    fun logException(e: Exception)
    {
        e.printStackTrace()
    }
    fun log(priority: Int, tag: String, message: String)
    {
        Log.println(priority, tag, message)
    }
    // getPackageInfo throws NameNotFoundException when the package is not installed; the
    // signatures array can be null.
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>?
    {
        return manager.getPackageInfo(packageName, 64).signatures
    }
    // Same as the Int constructor; `extra` is ignored.
    constructor(variant:Int ,extra:Any?)
    {
        this.variant=variant
    }
    // Never changes after construction, and it is the only state the branches read.
    val variant :Int
    // Shared instances for variants 19 to 22; startTask hands out VARIANT_20 and VARIANT_21 as
    // remote calls.
    companion object
    {
        @JvmField
        val VARIANT_19=ProfileCodecHelper(19)
        @JvmField
        val VARIANT_20=ProfileCodecHelper(20)
        @JvmField
        val VARIANT_21=ProfileCodecHelper(21)
        @JvmField
        val VARIANT_22=ProfileCodecHelper(22)
        // Returns 2 when purposes 1, 3 and 4 are consented, vendor 755 is consented, and each of
        // purposes 2, 7, 9 and 10 is covered. Returns 1 when the same test passes with only
        // purpose 1 required, and 0 otherwise. Example: purpose consents "1000000000", purpose LI
        // "0111111111", and both vendor bits set: purposes 3 and 4 fail the first test, but the
        // second passes through LI, giving 1.
        @JvmStatic
        fun getConsentLevel(context: Context): Int {
            val hasFullConsentWithVendorLI1: Boolean
            with(PreferenceManager.getDefaultSharedPreferences(context)) {
                val purposeConsents = getString("IABTCF_PurposeConsents", "")
                val vendorConsents = getString("IABTCF_VendorConsents", "")
                val vendorLegitimateInterests = getString("IABTCF_VendorLegitimateInterests", "")
                val purposeLegitimateInterests = getString("IABTCF_PurposeLegitimateInterests", "")
                val hasExVendorConsent = hasPurposeConsent(755, vendorConsents)
                val hasExVendorLI = hasPurposeConsent(755, vendorLegitimateInterests)
                val hasFullConsentWithoutVendors = listOf(1, 3, 4).all {
                    hasPurposeConsent(it, purposeConsents)
                } && hasExVendorConsent
                if (hasFullConsentWithoutVendors && allPurposesConsented(
                        listOf(2, 7, 9, 10),
                        purposeConsents,
                        purposeLegitimateInterests,
                        hasExVendorConsent,
                        hasExVendorLI
                    )
                ) {
                    return 2
                }
                // The second pass reads the preferences again and differs from the first only in
                // requiring purpose 1 alone instead of 1, 3 and 4.
                hasFullConsentWithVendorLI1 = with(PreferenceManager.getDefaultSharedPreferences(context)) {
                    val purposeConsents1 = getString("IABTCF_PurposeConsents", "")
                    val vendorConsents1 = getString("IABTCF_VendorConsents", "")
                    val vendorLegitimateInterests1 = getString("IABTCF_VendorLegitimateInterests", "")
                    val purposeLegitimateInterests1 = getString("IABTCF_PurposeLegitimateInterests", "")

                    val hasExVendorConsent = hasPurposeConsent(755, vendorConsents1)
                    val hasExVendorLI = hasPurposeConsent(755, vendorLegitimateInterests1)

                    val hasFullConsentWithoutVendors = listOf(1).all {
                        hasPurposeConsent(it, purposeConsents1)
                    } && hasExVendorConsent

                    val hasConsentForXAndLiForY = hasFullConsentWithoutVendors &&
                            allPurposesConsented(listOf(2, 7, 9, 10), purposeConsents1, purposeLegitimateInterests1,hasExVendorConsent,hasExVendorLI)

                    hasConsentForXAndLiForY}
            }
            // The second pass can only be reached after the first has failed, so its true result
            // means level 1.
            return if (hasFullConsentWithVendorLI1) return 1
            else 0
        }

        // Each id must be met either by its legitimate-interest bit together with expectedLegInt
        // or by its consent bit together with expectedConsent. An empty id list returns true.
        @JvmStatic
        fun allPurposesConsented(purposeIds: List<Int>,purposes:String? ,legIntPurposes: String?, expectedConsent: Boolean, expectedLegInt: Boolean) = purposeIds.all {
            (hasPurposeConsent(it,legIntPurposes) && expectedLegInt) || (hasPurposeConsent(it,purposes) && expectedConsent)
        }
        // The codec is looked up by the exact name in codecInfo; createByCodecName throws
        // IOException when it cannot be created.
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(input: CodecConfiguration): MediaCodec {
            val name = input.codecInfo.name
            Trace.beginSection("createCodec:$name")
            val codec: MediaCodec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }
        // Ids count from 1, so id i reads character i-1. Id 755 needs a string of at least 755
        // characters, and a shorter string gives false. A null string throws through the !!
        // assertion.
        @JvmStatic
        fun hasPurposeConsent(i: Int, purposes: String?): Boolean = purposes!!.length >= i && purposes[i - 1] == '1'
        // An odd length throws before any output is built. Byte i is built from characters 2i and
        // 2i+1 as (first shl 4) + second, then cut to a byte, so decoded values 15 and 15 give
        // 255, stored as -1.
        @JvmStatic
        fun hexToBytes(paramString: String): ByteData {
            if (paramString.length % 2 != 0) throw IllegalArgumentException(
                "Unexpected hex string: $paramString"
            )
            val value2 = paramString.length / 2
            val bArr = ByteArray(value2)
            for (i in 0 until value2) {
                bArr[i] = ((HexDigits.decode(paramString[i * 2]) shl 4) + HexDigits.decode(paramString[i * 2 + 1])).toByte()
            }
            return ByteData(bArr)
        }
        // Encodes with CharsetConstants.DEFAULT and keeps the source string on the result as
        // `text`.
        @JvmStatic
        fun stringToBytes(value: String): ByteData {
            val bytes = value.toByteArray(CharsetConstants.DEFAULT)
            return ByteData(bytes).apply {
                this.text = value
            }
        }
    }

    // Variant 16 sends the app-set request over the raw binder. Variant 20 reads an Intent through
    // call 9005, and every other variant reads one through call 9003. Each branch casts its
    // arguments to the client and completion types it needs.
    override  fun dispatchRequest(activityInfo: Any,requestType: Any) {
        if(variant==16){
            val client: BaseClient = activityInfo as AppSetClient
            val completion = requestType as TaskResultSource
            val service = client.getService() as AppSetService
            val callback = AppSetCallback(completion)
            // The request is written as the interface token, then 1, then an empty header, then
            // the callback binder, which later receives the result and completes `completion`.
            val parcel = Parcel.obtain()
            parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
            val marker = AppSetParcelHelper.marker
            parcel.writeInt(1)
            ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293))
            parcel.writeStrongBinder(callback)
            val reply = Parcel.obtain()
            try {
                // Transaction code 1 is sent synchronously (flag 0). readException rethrows an
                // exception written by the remote side, and the finally block recycles both
                // parcels even then.
                service.remote.transact(1, parcel, reply, 0)
                reply.readException()
            } finally {
                parcel.recycle()
                reply.recycle()
            }
        } else if(variant==20) {
            val completion = requestType as TaskResultSource
            val client: BaseClient = activityInfo as IntentClient
            try {
                val proxy: BinderProxy = client.getService() as IntentService
                val parcel = proxy.transactAndReadReply(proxy.obtainData(), 9005)
                val p = ParcelReader.readParcelable(parcel, Intent.CREATOR) as Intent?
                parcel.recycle()
                completion.setResult(p)
            } catch (e: SecurityException) {
                TaskErrors.reportFailure(completion)
            }
        } else{
            val completion = requestType as TaskResultSource
            val proxy: BinderProxy = (activityInfo as IntentClient).getService() as IntentService
            val parcel = proxy.transactAndReadReply(proxy.obtainData(), 9003)
            val p = ParcelReader.readParcelable(parcel, Intent.CREATOR) as Intent?
            parcel.recycle()
            // The Intent, or null if the reply held none, completes the task.
            completion.setResult(p)}
    }
}

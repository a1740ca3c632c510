package `in`.runningstatus

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.support.v4.provider.FontRequest
import android.support.v4.provider.FontsContractCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A text view that can apply a font fetched from the Google Play services font provider through
 * requestDownload.
 */
class CustomTextView : AppCompatTextView {

    internal lateinit var mHandlerThread: HandlerThread
    internal lateinit var mHandler: Handler


    constructor(context: Context) : super(context) {
        if (isInEditMode) {
            // do your typeface magic here
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (isInEditMode) {
            // do your typeface magic here
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        if (isInEditMode) {
            // do your typeface magic here
        }
    }

    private fun requestDownload(familyName: String?) {
        // familyName must not be null, because the !! throws NullPointerException before any
        // request is built.
        var query = "name=" + familyName!!

        // The authority and package name the Google Play services font provider, and the
        // certificate array is matched against that provider's signature.
        val request = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                query,
                R.array.com_google_android_gms_fonts_certs)

        // callback that applies the downloaded typeface to this view
        val callback = object : FontsContractCompat.FontRequestCallback() {
            override fun onTypefaceRetrieved(typeface: Typeface?) {
                this@CustomTextView.typeface = typeface
            }

            override fun onTypefaceRequestFailed(reason: Int) {
                // failures are ignored
            }
        }

        // the font request is handled on a dedicated background thread
        mHandlerThread = HandlerThread(/*name=*/"fonts")
        mHandlerThread.start()
        // start() has to run before looper is read, since a HandlerThread has no looper until it
        // is running.
        val looper = mHandlerThread.looper
        mHandler = Handler(looper)

        // Each call starts a new thread and replaces mHandlerThread and mHandler.
        FontsContractCompat.requestFont(context, request, callback, mHandler)
    }
}

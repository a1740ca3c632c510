/*
 * Hosts the app's main screen: a three-tab pager for running status, trains between stations and
 * PNR, plus a bottom bar for feedback, sharing and a train-performance comparison. Startup asks
 * for permissions, may register a Firebase user, subscribes to a messaging topic, handles a view
 * link carried by the launching intent and shows a policy slide until it is accepted. Network work
 * goes through UserClient with this activity as the callback, so each request shows a progress
 * dialog that the matching callback dismisses. The comparison flow builds comma-separated number
 * and name lists in two shared buffers, asks for a duration, then hands the results to a chart
 * screen.
 */
package `in`.runningstatus

import android.Manifest
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.SQLException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Toast

import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import `in`.runningstatus.Fragments.MainFragment
import `in`.runningstatus.Fragments.TrEnqBetStaionFragment
import `in`.runningstatus.Fragments.TrEnqPnrFragment
import `in`.runningstatus.Fragments.TrEnqRunningFragment
import `in`.runningstatus.Web.HistoryCallbck
import `in`.runningstatus.Web.UpdateCallback
import `in`.runningstatus.Web.UserClient
import `in`.runningstatus.Web.WebCallback
import `in`.runningstatus.adapter.PnrHelper
import `in`.runningstatus.adapter.TestAdapter
import `in`.runningstatus.pojo.ChartItem
import `in`.runningstatus.pojo.Train
import `in`.runningstatus.pojo.Train_Info
import `in`.runningstatus.runningstatus.CHartMultipleActivity
import `in`.runningstatus.runningstatus.CustomSlide
import `in`.runningstatus.runningstatus.Results_page2
import `in`.runningstatus.runningstatus.StartActivity
import `in`.runningstatus.utils.BaseActivity
import `in`.runningstatus.utils.Utils

import io.fabric.sdk.android.services.common.CommonUtils

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.UUID

class MainActivityNew : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener, HistoryCallbck, UpdateCallback, WebCallback {
    internal lateinit var toolbar: Toolbar
    lateinit var trEnqRunningFragment: TrEnqRunningFragment
    lateinit var trEnqBetStaionFragment: TrEnqBetStaionFragment
    internal lateinit var bottomNavigationFeedback: BottomNavigationView
    lateinit var pagerAdapter: MainFragment.PagerAdapter
    lateinit var scrollView: NestedScrollView
    /**
     * Set in onCreate before any path that registers a user, so the non-null assertions on it hold
     * after that point.
     */
    private var mAuth: FirebaseAuth? = null
    lateinit var mainFragment: MainFragment
    lateinit var trEnqPnrFragment: TrEnqPnrFragment


    /**
     * Nullable because it is only assigned in initView; getMainFrag skips pager setup while it is
     * still null.
     */
    var viewPager: ViewPager? = null
    lateinit var tabLayout: TabLayout
    /**
     * Date of run for a link-driven status lookup; written in onNewIntent before the request is
     * sent and copied into the result in runningStatus.
     */
    internal lateinit var today: String
    /**
     * Scratch list that loadData replaces and getObjects fills with either trains or PNR entries,
     * the latter followed by a marker string.
     */
    internal lateinit var objects: ArrayList<Any>
    /**
     * Comma-separated numbers of the trains checked in the comparison dialog, each followed by a
     * comma; sent as one string to the history request.
     */
    internal var trains = java.lang.StringBuilder()

    /**
     * Names kept position for position with the numbers in trains, so removing index k from both
     * keeps them aligned; passed on to the chart screen.
     */
    internal var trainsName = java.lang.StringBuilder()
    internal lateinit var preferences: SharedPreferences
    internal lateinit var recentTrains: ArrayList<Train>
    internal lateinit var testAdapter: TestAdapter
    internal lateinit var pnrHelper: PnrHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_bar_nav)
        mAuth = FirebaseAuth.getInstance()
        // On API 22 and above permissions are requested first, and Firebase registration waits for
        // onRequestPermissionsResult; below that, registration runs at once when Utils finds an
        // email. The password is a fresh random UUID each time and the completion listener ignores
        // the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getPermission()
        } else {
            if (Utils.getEmail(this) != null)
                mAuth!!.createUserWithEmailAndPassword(Utils.getEmail(this)!!, UUID.randomUUID().toString())
                        .addOnCompleteListener(this) { }
        }
        // Runs on every creation of the activity, not only the first launch.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        // The launching intent is passed through onNewIntent by hand so a view link that started
        // the activity is handled, and the version check runs otherwise; done only on API 22 and
        // above, matching that method's target API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            onNewIntent(this.intent)
        }
        // initView must run before getMainFrag because it looks up the ViewPager that pager setup
        // and tab wiring depend on.
        initView()
        getMainFrag()
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The slide shows whenever the stored value is anything but ACCEPTED, including when
        // nothing is stored, since the default is an empty string.
        if (preferences.getString(StartActivity.PRIVACY_POLICY, "") != StartActivity.ACCEPTED) {
            CustomSlide.newInstance().show(supportFragmentManager, "")
        }

    }

    private fun getMainFrag() {
        viewPager?.let { setupViewPager() }
        tabLayout = findViewById(R.id.tabs1111)
        tabLayout.setupWithViewPager(viewPager)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every page change runs the first bottom-menu item through setMenuNone, which fires
            // that item's action and checks it.
            override fun onPageSelected(position: Int) {
                setMenuNone()
            }
        })
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }
    /**
     * Opens fresh database helpers, copies either recent trains (position 0) or saved PNRs into
     * objects, and closes both helpers before returning; a PNR list that is not empty gets the
     * "PNR History" string appended last.
     */
    private fun getObjects(position: Int) {
        loadData()
        objects.clear()
        if (position == 0) {
            recentTrains = testAdapter.getrecentList()
            objects.addAll(recentTrains)
        } else {
            objects.addAll(pnrHelper.pnrList)
            if (objects.size > 0) {
                objects.add("PNR History")
            }
        }
        testAdapter.close()
        pnrHelper.close()
    }
    /**
     * Asks for six permissions with request code 100 when any of fine location, calendar writing
     * or accounts is missing; when those three are granted nothing is asked, whatever the state of
     * contacts or coarse location.
     */
    private fun getPermission() {
        val locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val calendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
        val accountsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
        if (locationPermission != PackageManager.PERMISSION_GRANTED || calendarPermission != PackageManager.PERMISSION_GRANTED || accountsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_CALENDAR), 100)
        }
    }

    /**
     * The tapped row index, 0 to 3, goes to requestHistory, where it selects how far back the
     * start date moves.
     */
    private fun getTRHistory(trains: java.lang.StringBuilder) {
        val builder = AlertDialog.Builder(this)

        val data = arrayOf("Last 7 Days", "Last 15 days", "Last Month", "Last 6 Months")
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, data)
        builder.setAdapter(adapter) { dialogInterface, i ->
            requestHistory(i, trains)
        }

        builder.setTitle("Select Duration")
        builder.show()
    }

    private fun initView() {
        toolbar = findViewById(R.id.toolbar)
        scrollView = findViewById(R.id.nest_scrollview)
        scrollView.setFillViewport(true)
        viewPager = findViewById(R.id.viewpager112)
        setSupportActionBar(toolbar)
        bottomNavigationFeedback = findViewById(R.id.bottom_navigation_feedback)
        bottomNavigationFeedback.setOnNavigationItemSelectedListener(this)
    }

    /**
     * Feedback opens the rating dialog, share opens a chooser with a plain-text message, and stats
     * opens the comparison picker. The item is marked checked, yet false is returned, which for
     * this listener means the bar does not show it as the selected item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.menu_item_feedback -> showFeedbackDialog()
            R.id.menu_item_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Download android app to track indian train running status and get live updates https://share.example/app Running status - Android app")
                startActivity(Intent.createChooser(shareIntent, "Share"))
            }
            R.id.nav_stats -> showInsightDialog()
        }
        item.isChecked = true
        return false
    }

    /**
     * Does nothing at all when CommonUtils reports no connection. Both dates use dd-MM-yyyy; the
     * end is now and the start is the calendar moved back by the chosen span, so choice 1 gives a
     * start fifteen days before the end. The result arrives in trainHistoryMultiple, which
     * dismisses the progress dialog shown here.
     */
    private fun requestHistory(position: Int, trains: java.lang.StringBuilder) {
        val check = CommonUtils.canTryConnection(applicationContext)
        if (check) {
            val cal = Calendar.getInstance()
            val date = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            val endDate = date.format(Calendar.getInstance().time)
            var startDate: String? = null
            when (position) {
                0 ->

                    cal.add(Calendar.DATE, -7)
                1 ->

                    cal.add(Calendar.DATE, -15)
                2 ->

                    cal.add(Calendar.MONTH, -1)
                3 ->

                    cal.add(Calendar.MONTH, -6)
                4 ->

                    cal.add(Calendar.YEAR, -1)
            }
            startDate = date.format(cal.time)
            Utils.showProgressDialog(this, "", "Please Wait.. It might take sometime!", true)
            UserClient.getInstance().getTrainHistoryMultiple(applicationContext, trains.toString(), startDate, endDate, this)
        }
    }

    /**
     * Tab order is Status, Trains, PNR, following the order of the addFragment calls.
     */
    private fun setupViewPager() {
        pagerAdapter = MainFragment.PagerAdapter(supportFragmentManager)
        trEnqBetStaionFragment = TrEnqBetStaionFragment.newInstance()
        trEnqRunningFragment = TrEnqRunningFragment.newInstance("")
        trEnqPnrFragment = TrEnqPnrFragment.newInstance("")
        pagerAdapter.addFragment(trEnqRunningFragment, "Status")
        pagerAdapter.addFragment(trEnqBetStaionFragment, "Trains")
        pagerAdapter.addFragment(trEnqPnrFragment, "PNR")

        viewPager!!.adapter = pagerAdapter
    }

    /**
     * For a view action with data, the date comes from the "startdate" extra when the boolean
     * "date" extra is set, otherwise it is today in dd-MM-yyyy. The early return skips the version
     * check, so that check runs only for intents that are not such links.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.flags or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT > 0) {
            val action = intent.action
            val data = intent.dataString
            val df = SimpleDateFormat("dd-MM-yyyy", Locale.US)
            val cal = Calendar.getInstance()
            if (Intent.ACTION_VIEW == action && data != null) {
                if (intent.getBooleanExtra("date", false)) {
                    today = intent.getStringExtra("startdate")
                } else {
                    today = df.format(cal.time)
                }

                // Keeps the text from the last slash on and strips the slash: a link ending in
                // "/12345" yields "12345", which Utils.extractTrno reduces to the train number for
                // the status request.
                val text = data.substring(data.lastIndexOf("/"))
                Utils.showProgressDialog(this, "", "Please wait", true)
                run { UserClient.getInstance().getStatus(applicationContext, Utils.extractTrno(text.replace("/", "")), today, this) }
                return
            }
            checkVersion()
        }
    }
    private fun checkVersion() {
        UserClient.getInstance().checkVersion(applicationContext, this)
    }
    /**
     * Ignores the request code and the granted results passed in; it re-checks only GET_ACCOUNTS
     * and, when granted and an email is available, creates a Firebase user with a random password.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val accountsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
        if (accountsPermission == PackageManager.PERMISSION_GRANTED) {
            if (Utils.getEmail(this) != null)
                mAuth!!.createUserWithEmailAndPassword(Utils.getEmail(this)!!, UUID.randomUUID().toString())
                        .addOnCompleteListener(this) { }
        }
    }

    /**
     * Callback for the status lookup started in onNewIntent. A null result means no response came
     * back; an empty getS() value puts the status code in a toast; otherwise the result, stamped
     * with today as its date, opens Results_page2 under the "train_info" key.
     */
    override fun runningStatus(train_info: Train_Info?) {
        Utils.dismissProgressDialog()
        val toast: Toast
        if (train_info != null) {
            if (!train_info.getS().isEmpty()) {
                val mIntent = Intent(this, Results_page2::class.java)
                val mBundle = Bundle()
                train_info.toDat = today
                mBundle.putSerializable("train_info", train_info)
                mIntent.putExtras(mBundle)
                startActivity(mIntent)
                return
            } else
                toast = Toast.makeText(this, "Train is " + train_info.status_code, Toast.LENGTH_SHORT)
        } else
            toast = Toast.makeText(this, "No response, please check train no. and date of run", Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun runningStatusMap(train_info: Train_Info?) {
        TODO("not implemented")
    }

    override fun success() {
        TODO("not implemented")
    }

    override fun stationHistory(history: ArrayList<ChartItem>?) {
        TODO("not implemented")
    }

    override fun trainHistory(history: ArrayList<ChartItem>?) {
        TODO("not implemented")
    }

    /**
     * Sends the name list, still comma-separated and possibly ending in a comma, together with the
     * per-train histories to the chart screen under "trains" and "history".
     */
    override fun trainHistoryMultiple(historyMultiple: ArrayList<ArrayList<ChartItem>>) {
        Utils.dismissProgressDialog()
        val mIntent = Intent(applicationContext, CHartMultipleActivity::class.java)
        val mBundle = Bundle()
        mBundle.putSerializable("trains", trainsName.toString())
        mBundle.putSerializable("history", historyMultiple)
        mIntent.putExtras(mBundle)
        startActivity(mIntent)
    }

    /**
     * When value is true, offers an update: the store app is tried through a market link, and if
     * no activity handles it the web store page opens instead. Both are started from the
     * application context, which is why each carries FLAG_ACTIVITY_NEW_TASK; false shows nothing.
     */
    override fun update(value: Boolean) {
        if (value) {
            val alertDialog = AlertDialog.Builder(this).create()
            alertDialog.setTitle("Update Available")
            alertDialog.setMessage("New update available for Running status")

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Update") { dialog, which ->
                val appPackageName = packageName // package name of the app
                try {
                    val appStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                    appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    applicationContext.startActivity(appStoreIntent)
                } catch (e: ActivityNotFoundException) {
                    val webPlayStoreIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                    webPlayStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    applicationContext.startActivity(webPlayStoreIntent)
                }
            }
            alertDialog.show()

        }
    }
    /**
     * Creates and opens new helpers on every call; an SQLException or IOException is only printed,
     * so callers go on to read from helpers whose open failed. Also replaces objects with a new
     * empty list.
     */
    private fun loadData() {
        testAdapter = TestAdapter(applicationContext)
        pnrHelper = PnrHelper(applicationContext)
        try {
            testAdapter.open()

            pnrHelper.open()
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        objects = ArrayList<Any>()
    }

    /**
     * With no recent trains, a message dialog tells the user to search first. Otherwise both
     * buffers are cleared, names are listed with nothing pre-checked, and OK passes the current
     * numbers on to the duration picker.
     */
    private fun showInsightDialog() {
        getObjects(0)
        if (recentTrains.size > 0) {
            trains.delete(0, trains.length)
            trainsName.delete(0, trainsName.length)
            val builder = AlertDialog.Builder(this)
            val trs = arrayOfNulls<CharSequence>(recentTrains.size)

            for (i in 0..recentTrains.size - 1) {
                trs[i] = recentTrains[i].name
            }
            builder.setMultiChoiceItems(trs, null) { dialog, which, isChecked ->
                if (isChecked) {
                    trains.append(recentTrains[which].no + ",")
                    trainsName.append(recentTrains[which].name + ",")
                } else {
                    val k = trains.split(",").indexOf(recentTrains[which].no)
                    trains.replace(0, trains.length, trains.split(",").filterIndexed { i, _ -> i != k }.joinToString(","))
                    trainsName.replace(0, trainsName.length, trainsName.split(",").filterIndexed { i, _ -> i != k }.joinToString(","))
                }
            }

            builder.setPositiveButton("OK") { dialog, id ->
                getTRHistory(trains)
            }
            builder.setNegativeButton("Cancel", { dialog, id ->
                // User cancelled the dialog
            })
            builder.setTitle("Compare Trains Performance")
            builder.show()
        } else {
            val builder = AlertDialog.Builder(this)

            builder.setNegativeButton("OK", { dialog, id ->
            })
            builder.setTitle("Empty train list!")
            builder.setMessage("Add trains by searching train status")
            builder.show()
        }
    }

    /**
     * Rating changes are ignored; only the feedback form is acted on, sending its text, email and
     * contact through UserClient.
     */
    private fun showFeedbackDialog() {
        RatingDialog.Builder(this, R.style.AlertDialogCustom).icon(ContextCompat.getDrawable(applicationContext, R.mipmap.ic_star))
                .title("Enjoy Running Status! Take time to improve this app. Your feedback is important.").titleTextColor(R.color.black)
                .positiveButtonText("Not Now").negativeButtonText("Never").positiveButtonTextColor(R.color.white)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle("Submit Feedback").formHint("Feel free to share your feedback with us.").formSubmitText("Submit")
                .formCancelText("Cancel").ratingBarColor(R.color.blue).positiveButtonBackgroundColor(R.color.blue)
                .negativeButtonBackgroundColor(R.color.grey_200)
                .onRatingChanged(object : RatingDialog.RatingDialogListener {
                    override fun onRatingSelected(rating: Float, thanksToShow: Boolean) {
                    }
                }).onRatingBarFormSumbit(object : RatingDialog.RatingDialogFormListener {
            override fun onFormSubmitted(feedback: String?, email: String?, contact: String?) {
                UserClient.getInstance().sendFeddback(applicationContext, feedback, email, contact)
            }
        }).build().show()

    }

    /**
     * Routes the first bottom-menu item through onNavigationItemSelected, so whatever action that
     * item maps to runs as if it had been tapped.
     */
    fun setMenuNone() {
        val m = bottomNavigationFeedback.menu
        val mi = m.getItem(0)
        onNavigationItemSelected(mi)
    }

}

/*
 * Runs a four-page onboarding pager of teacher pages over a background image that Glide loads,
 * with one button that moves through the pages. On the last page the button either leaves at once
 * or, when the culture identifier is "ru", hides the pager and becomes a finish button. Each way
 * out writes a Boolean under "BoardFIAcademy" in the "TrainingResult" preferences: true only
 * through backClickListener, and false through exitAcademy, which the back view and the system
 * back both use. The lazily built adapter needs addFragments before it is attached, and
 * currentPage is shared by the page listener and the button.
 */
package com.pelrorex.predictions.ui.activities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.ui.view.CircleIndicator
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.analytics.AnalyticsLogger

class BoardFIAcademy() : BaseActivity() {
    var viewPager: ViewPager? = null
    var indicator: CircleIndicator? = null
    /**
     * Index of the page on screen, written by onPageSelected and by the open button; it is
     * compared with TEACHERS_COUNT - 1 to detect the last page.
     */
    var currentPage = 0
    var openButton: AppCompatButton? = null
    /**
     * Both animation ids are set in onCreate and passed to overridePendingTransition in onStart,
     * onRestart and onStop.
     */
    private var exitAnimRes = 0
    private var enterAnimRes = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterAnimRes = R.anim.alpha_in
        exitAnimRes = R.anim.alpha_out

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the window lay out beyond the screen bounds so content can draw under the
            // system bars; it is added only on API 21 and up.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        setContentView(R.layout.board_fi_academy_layout)

        val layout: RelativeLayout = findViewById(ViewIds.tRoot)
        // The drawable goes through BackgroundTarget, so it becomes the root RelativeLayout's
        // background rather than an ImageView's content.
        Glide.with(this).load(R.drawable.fi_academy_back_0).into(BackgroundTarget(layout))

        viewPager = findViewById(R.id.viewpager_training)
        indicator = findViewById(R.id.indicator_teacher)
        // This must run before the adapter is attached, because getItem indexes into the list it
        // fills; each call appends four more fragments while getCount stays at four.
        teacherAdapter.addFragments()
        if (viewPager?.adapter == null) {
            viewPager?.adapter = teacherAdapter
        } else {
            viewPager?.refreshDrawableState()
        }

        indicator?.setViewPager(viewPager)
        // The indicator listens to the adapter's data changes; the !! requires findViewById to
        // have found the indicator.
        teacherAdapter.registerDataSetObserver(indicator!!.dataSetObserver)

        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reads currentItem instead of position; after a selection both hold the same
                // index.
                currentPage = viewPager?.currentItem ?: 0
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        val backButton: View = findViewById(R.id.back)
        backButton.setOnClickListener(View.OnClickListener { exitAcademy() })

        openButton = findViewById(R.id.open_button)
        openButton?.setOnClickListener(openClickListener)
        // Starting button state is the first text, a white background and black text; the
        // last-page branch of openClickListener replaces all three.
        openButton?.setText(resources.getText(R.string.training1buttontext))
        openButton?.setBackground(
            ContextCompat.getDrawable(this, R.drawable.white_btn)
        )
        openButton?.setTextColor(Color.parseColor("#000000"))

        indicator?.setVisibility(View.VISIBLE)
        viewPager?.setVisibility(View.VISIBLE)

        // The same event goes to the app events logger, when one is returned, and to
        // AnalyticsTracker.
        getAppEventsLogger()?.let { AnalyticsLogger.logEvent(it, "SHOW_ONBOARDING_ACADEMY") }
        AnalyticsTracker.trackEvent("SHOW_ONBOARDING_ACADEMY")
    }

    /**
     * Installed only on the "ru" finish screen; it records true and then calls the superclass back
     * handling, which skips the overridden onBackPressed so exitAcademy cannot overwrite the value
     * with false.
     */
    var backClickListener: View.OnClickListener? = View.OnClickListener {
        // The first apply is Kotlin's scope function and returns the editor; the second is
        // Editor.apply, which commits the write asynchronously.
        getSharedPreferences("TrainingResult", Context.MODE_PRIVATE).edit().apply {
            this.putBoolean("BoardFIAcademy", true)
        }.apply()
        super.onBackPressed()
    }

    private var openClickListener: View.OnClickListener? = View.OnClickListener {
        // With TEACHERS_COUNT 4 the last index is 3: taps on pages 0 to 2 advance, and a tap on
        // page 3 takes this branch.
        if (currentPage == TEACHERS_COUNT - 1) {
            // For "ru" the pager and indicator are hidden and the button swaps to the second text,
            // a green background, white text and backClickListener; other cultures leave through
            // exitAcademy, which records false.
            if (getCultureIdentifier() == "ru") {
                openButton?.setOnClickListener(backClickListener)
                openButton?.setText(resources.getText(R.string.training2buttontext))
                openButton?.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.green_btn)
                )
                openButton?.setTextColor(Color.parseColor("#ffffff"))
                indicator?.setVisibility(View.INVISIBLE)
                viewPager?.setVisibility(View.INVISIBLE)
            } else {
                exitAcademy()
            }
        } else {
            // Re-reads the pager before incrementing; for example, on page 1 the pager scrolls
            // smoothly to 2, and onPageSelected then writes 2 again.
            currentPage = viewPager?.currentItem ?: 0
            viewPager?.setCurrentItem(++currentPage, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager = null
        // Detaches the button listener and drops the held views and listeners once the activity is
        // destroyed.
        openButton?.setOnClickListener(null)
        openButton = null
        openClickListener = null
        backClickListener = null
    }

    /**
     * Glide target that applies the loaded drawable as the layout background; onLoadCleared is
     * empty, so a cleared load leaves the last background in place.
     */
    class BackgroundTarget(private val layout: RelativeLayout) : SimpleTarget<Drawable?>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable?>?
        ) {
            layout.setBackground(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the fade animations whenever the activity starts, restarts or stops.
        overridePendingTransition(enterAnimRes, exitAnimRes)
    }

    override fun onRestart() {
        super.onRestart()
        overridePendingTransition(enterAnimRes, exitAnimRes)
    }

    override fun onStop() {
        super.onStop()
        overridePendingTransition(enterAnimRes, exitAnimRes)
    }

    override fun onBackPressed() {
        // System back records false through exitAcademy instead of going straight to the default
        // handling.
        exitAcademy()
    }

    fun exitAcademy() {
        // Writes false, then leaves through the superclass back handling.
        getSharedPreferences("TrainingResult", Context.MODE_PRIVATE).edit().apply {
            this.putBoolean("BoardFIAcademy", false)
        }.apply()
        super.onBackPressed()
    }

    /**
     * The page count is fixed at TEACHERS_COUNT whatever the fragment list holds; titles needs at
     * least four entries, and fm is asserted non-null.
     */
    class TeacherAdapter internal constructor(fm: FragmentManager?, private val titles: Array<String?>) :
        FragmentPagerAdapter(fm!!) {
        private val count = TEACHERS_COUNT
        private val fragments: ArrayList<Fragment> =
            ArrayList()

        override fun getCount(): Int {
            return count
        }

        /**
         * Returns the prebuilt fragment for the position and gives it arguments with a title and a
         * drawable id; TeacherPageFragment's setArguments override pushes them straight into any
         * existing views. For example, position 2 gets titles[2] and fi_academy_back_4.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = fragments[position]
            when(position) {
                0 -> {
                    val args = Bundle()
                    args.putString("text", titles[0])
                    args.putInt("imageR", R.drawable.fi_academy_back_1)
                    fragment.setArguments(args)
                }
                1 -> {
                    val args = Bundle()
                    args.putString("text", titles[1])
                    args.putInt("imageR", R.drawable.fi_academy_back_2)
                    fragment.setArguments(args)
                }
                2 -> {
                    val args = Bundle()
                    args.putString("text", titles[2])
                    args.putInt("imageR", R.drawable.fi_academy_back_4)
                    fragment.setArguments(args)
                }
                3 -> {
                    val args = Bundle()
                    args.putString("text", titles[3])
                    args.putInt("imageR", R.drawable.fi_academy_back_5)
                    fragment.setArguments(args)
                }
            }
            return fragment
        }

        /**
         * Creates one empty fragment per page; each receives its content only when getItem is
         * called.
         */
        fun addFragments() {
            fragments.add(TeacherPageFragment())
            fragments.add(TeacherPageFragment())
            fragments.add(TeacherPageFragment())
            fragments.add(TeacherPageFragment())
        }
    }

    /**
     * Shows one title and image. Both setArguments and onViewCreated push the stored values into
     * the views, so the content appears whichever of the two runs last.
     */
    class TeacherPageFragment : Fragment() {
        private var titleView: TextView? = null
        private var imageView: AppCompatImageView? = null
        private var imageRequest: RequestBuilder<Drawable>? = null
        private var glideManager: RequestManager? = null
        private var text: String? = null
        private var imageResId = 0

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Inflated with a null parent, so layout params on the XML root are not applied.
            return inflater.inflate(R.layout.board_fi_academy_layout_elem, null)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            imageView = view.findViewById<AppCompatImageView>(R.id.ivImage)
            titleView = view.findViewById<TextView>(R.id.tvText)
            titleView?.text = "$text"
            // An imageResId of 0 means no image; by this point onCreate has set glideManager, so a
            // request can be built even if setArguments came earlier.
            if (imageResId != 0) {
                imageRequest = glideManager?.load(imageResId)
            }
            if (imageView != null && imageRequest != null) {
                imageRequest!!.into(imageView!!)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Requests from this manager follow the fragment's lifecycle.
            glideManager = Glide.with(this)
        }

        override fun setArguments(args: Bundle?) {
            super.setArguments(args)
            // A null bundle leaves the text and image already held.
            if (args == null) return
            text = args.getString("text")
            // A missing "imageR" key gives 0, which skips image loading.
            imageResId = args.getInt("imageR", 0)
            // Views are updated only when onViewCreated has already run; otherwise onViewCreated
            // applies the values later.
            if (titleView != null && text != null) {
                titleView!!.text = text
            }
            // Arguments may arrive before onCreate, when no request manager exists yet
            if (imageResId != 0) {
                imageRequest = glideManager?.load(imageResId)
            }
            if (imageView != null && imageRequest != null) {
                imageRequest!!.into(imageView!!)
            }
        }
    }

    companion object {
        /**
         * Sets both the adapter's page count and the last-page test in openClickListener.
         */
        private const val TEACHERS_COUNT = 4
    }

    /**
     * Built on first access in onCreate, when resources are available; the title order matches
     * positions 0 to 3 in getItem.
     */
    val teacherAdapter: TeacherAdapter by lazy {
        val titles: Array<String?> = arrayOf(
            resources.getString(R.string.training1learning),
            resources.getString(R.string.training2learning),
            resources.getString(R.string.training4learning),
            resources.getString(R.string.training5learning)
        )
        TeacherAdapter(supportFragmentManager, titles)
    }
}

/*
 * Shows the how-to pages in a grid pager and records in the static activityCreated flag whether an
 * instance exists. The flag is set in onCreate and cleared in onDestroy. MainWearActivity reads it
 * when it stops to decide whether to finish itself.
 */
package welbebex.cord;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.GridViewPager;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.gridView.GridViewPageObject;
import welbebex.cord.gridView.HowToGridViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HowToWearActivity extends Activity {

    private static final String LOG_TAG = "HowToWearActivity";
    /**
     * Static, so another activity can check it without a reference to this one. It stays true from
     * onCreate until onDestroy.
     */
    public static boolean activityCreated = false;


    private DismissOverlayView mDismissOverlay;
    private FrameLayout rootView;

    private GestureDetector mDetector;

    private List<GridViewPageObject> mainGridViewPageList = new ArrayList<>();
    private HowToGridViewPagerAdapter howToGridViewPagerAdapter;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCreated = true;

        setContentView(R.layout.activity_howto);

        initializeGridViewPager();

        rootView = (FrameLayout) findViewById(R.id.root);
    }

    private void initializeGridViewPager() {
        GridViewPager gridViewPager = (GridViewPager) findViewById(R.id.pager);

        howToGridViewPagerAdapter = new HowToGridViewPagerAdapter(this);
        gridViewPager.setAdapter(howToGridViewPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityCreated = false;
    }
}

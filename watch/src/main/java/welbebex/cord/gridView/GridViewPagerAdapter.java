/*
 * Supplies GridViewPageObjects to the wear grid pager as a single row, one column per object.
 * Pages are GridViewPage views recycled through a stack: destroyItem pushes a removed view, and
 * instantiateItem pops one, or creates one when the stack is empty, then refills it from the
 * object at that column. The view itself serves as the page key, which isViewFromObject checks by
 * identity.
 */
package welbebex.cord.gridView;

import android.content.Context;
import android.support.wearable.view.GridPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GridViewPagerAdapter extends GridPagerAdapter {

    /*
    * This class is a custom implementation of the GridPagerAdapter abstract class for our
    * application. The most important functions are instantiateItem and destroyItem, which are
    * called by the Android framework whenever pages should be updated or destroyed.
    * */

    private static final String LOG_TAG = "GridViewPagerAdapter";

    private Context context;
    private List<GridViewPageObject> gridViewPageList = new ArrayList<>();
    private Stack<GridViewPage> mRecycledViewsList = new Stack<>();

    public GridViewPagerAdapter(Context context, List<GridViewPageObject> objectsToDisplay) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it are seen here;
        // getColumnCount reads its current size.
        this.gridViewPageList = objectsToDisplay;
    }

    @Override
    public int getColumnCount(int i) {
        return gridViewPageList.size();
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int row, int col) {
        GridViewPage newGridViewPage = getGridViewPageForInstantiation();
        // Only the column selects the object because there is a single row.
        GridViewPageObject gridViewPageObject = gridViewPageList.get(col);
        newGridViewPage.updateGridViewPage(gridViewPageObject);
        viewGroup.addView(newGridViewPage);
        return newGridViewPage;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int row, int col, Object view) {
        // A recycled view keeps its old content until updateGridViewPage refills it on reuse.
        mRecycledViewsList.push((GridViewPage)view);
        viewGroup.removeView((View)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Assumes the microphone page is first and the add-contact page is last, with contacts
     * between. For example, with [MICROPHONE, CONTACT a, CONTACT b, ADD_CONTACT], contact b is
     * found at 2. A contact id that no longer matches falls back to 0, the microphone page.
     */
    public int indexInGridViewPageListForGridViewPageObject(GridViewPageObject inputObject) {
        int result = 0;

        GridViewPageObject.PageType pageType = inputObject.getPageType();

        if (pageType == GridViewPageObject.PageType.MICROPHONE) {
            result = 0;
        } else if (pageType == GridViewPageObject.PageType.ADD_CONTACT) {
            // With an empty list this gives -1.
            result = gridViewPageList.size()-1;
        } else {
            String inputObjectContactId = inputObject.getContactDataMap().getString("id");
            // The scan skips the first and last entries; every page between them must carry a
            // DataMap with an "id".
            for (int i = 1; i < gridViewPageList.size()-1; i++) {
                GridViewPageObject gridViewPageObj = gridViewPageList.get(i);
                String gridViewPageObjId = gridViewPageObj.getContactDataMap().getString("id");
                if (gridViewPageObj.getPageType() == GridViewPageObject.PageType.CONTACT &&
                        gridViewPageObjId.equals(inputObjectContactId)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private GridViewPage getGridViewPageForInstantiation() {
        GridViewPage viewToReturn;
        if (mRecycledViewsList.isEmpty()) {
            viewToReturn = new GridViewPage(context);
        } else {
            viewToReturn = mRecycledViewsList.pop();
        }
        return viewToReturn;
    }
}

package welbebex.cord;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.gridView.GridViewPage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWearActivityTest {

    @Test
    public void startsToThePageGridWhenThePhoneHasASignedInUser() {
        PutDataMapRequest request = PutDataMapRequest.create("/wearCurrentUser");
        DataMap user = new DataMap();
        user.putInt("color_hex", 0xFF2196F3);
        request.getDataMap().putDataMap("currentUser", user);
        Wearable.DataApi.putDataItem(CordWearApplication.getGoogleApiClient(), request.asPutDataRequest());
        shadowOf(getMainLooper()).idle();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainWearActivity activity = Robolectric.buildActivity(MainWearActivity.class, launcher).setup().get();
        shadowOf(getMainLooper()).idle();

        View pager = activity.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginFrame).getVisibility());
        assertTrue(((android.view.ViewGroup) pager).getChildAt(0) instanceof GridViewPage);
    }
}

/*
 * Binds a list of contact DataMaps to WearableListView rows, showing each contact's display name
 * and a photo decoded from its "photo" asset. Rows come from the list_item layout. Each row's
 * holder keeps the name and circle views and the DataMap last bound to it. That lets the
 * asynchronous photo callback check whether its row still shows the same contact. The list is held
 * by reference, can be swapped whole through the setter, and getItemCount reports the current
 * list's size.
 */
package welbebex.cord.listView;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

import welbebex.cord.R;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.util.BitmapUtilsW;

import java.util.ArrayList;

public class ContactsListViewAdapter extends WearableListView.Adapter {

    private static final String LOG_TAG = "ContactsListViewAdapter";
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied; replaced whole by the setter.
     */
    private ArrayList<DataMap> contactsDataMapArray;

    public ContactsListViewAdapter(Context context) {
        this(context, new ArrayList<DataMap>());
    }

    public ContactsListViewAdapter(Context context, ArrayList<DataMap> contactsDataMapArray) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.contactsDataMapArray = contactsDataMapArray;
    }

    /**
     * Swaps the whole list; positions bound from then on index into the new list.
     */
    public void setContactsDataMapArray(ArrayList<DataMap> contactsDataMapArray) {
        this.contactsDataMapArray = contactsDataMapArray;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item view gets no layout params from the list at
        // inflation.
        return new ItemViewHolder(mInflater.inflate(R.layout.list_item, null));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final TextView textView = itemHolder.textView;
        final ImageView imageView = itemHolder.imageView;
        // position must lie below the current list's size, which getItemCount reports.
        final DataMap contactDataMap = contactsDataMapArray.get(position);
        textView.setText(contactDataMap.getString("display_name"));

        // The photo loads asynchronously; if the holder is rebound to another row before it
        // completes, the late bitmap is dropped instead of landing on the wrong row.
        imageView.setImageDrawable(null);
        // Recorded before the load starts, so the check in the callback compares against the
        // newest contact bound to this holder.
        itemHolder.setDataMap(contactDataMap);
        BitmapUtilsW.loadBitmapFromAsset(contactDataMap.getAsset("photo"), new BasicCallbackW() {
            @Override
            public void fire(Bitmap fetchedBitmap) {
                // Reference comparison: only the same DataMap instance counts, not an equal copy.
                if (itemHolder.getDataMap() == contactDataMap) {
                    imageView.setImageBitmap(fetchedBitmap);
                }
            }
        });

        // Tags the row view with the adapter position it was bound to.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return contactsDataMapArray.size();
    }

    /**
     * Finds the two child views once per row and remembers which contact the row currently shows.
     */
    public static class ItemViewHolder extends WearableListView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private DataMap dataMap;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.circle);
        }

        public void setDataMap(DataMap dataMap){
            this.dataMap = dataMap;
        }

        public DataMap getDataMap() {
            return dataMap;
        }
    }
}

/*
 * Receives the error callback for the random avatar request; its handler is empty, so the header
 * keeps whatever face it already had.
 */
package welbebex.cord.ui.contacts;

class PageEventListener implements com.android.volley.Response.ErrorListener {
    final GroupDetailsView groupDetailsView;

    PageEventListener(GroupDetailsView groupDetailsView) {
        this.groupDetailsView = groupDetailsView;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}

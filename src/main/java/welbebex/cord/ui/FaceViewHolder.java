/*
 * View holder whose item view must be a FaceContainerView, cast once at construction; getFaceView
 * reaches the inner face through it on every call.
 */
package welbebex.cord.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FaceViewHolder extends RecyclerView.ViewHolder {

	private FaceContainerView faceLayout;

	public FaceViewHolder(View view) {
		super(view);
		faceLayout = (FaceContainerView) view;
	}

	public FaceContainerView getFaceLayout() {
		return faceLayout;
	}

	public FaceView getFaceView() {
		return faceLayout.getFaceView();
	}
}

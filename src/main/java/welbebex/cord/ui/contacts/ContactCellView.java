/*
 * Draws one settings-style row: an icon, a heading and subheading stacked as a block, an optional
 * sync spinner and check icon on the right, a bottom divider line and a pressed overlay.
 * initSyncIndicators must run before setSyncState or setUserColor, because both dereference the
 * spinner and check icon that it creates. setSyncState switches between idle, syncing and synced
 * visuals, and the synced state replaces both texts with a provider label. Child positions are
 * computed by hand from the row width in onMeasure and onLayout.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.CircularProgressView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class ContactCellView extends FrameLayout {
	private ImageView iconView;
	private TextView headingView;
	private TextView subHeadingView;
	private CircularProgressView syncSpinner;
	private TextView badgeView;
	private ImageView checkIcon;
	
	private Paint dividerPaint;
	private Paint pressedPaint;
	
	/**
	 * 0 means idle, 1 means syncing, and setSyncState treats any other value as synced.
	 */
	private int syncState = 0;
	/**
	 * bind compares against this so that invalidate() runs only when the selection flag actually
	 * changes.
	 */
	private boolean selected = false;
	
	/**
	 * When set, setPressed and the synced state recolor the heading with pressedTextColor.
	 */
	private boolean invertsTitleColorOnSynced = false;
	/**
	 * Selects the synced heading label: 0, 1 and 2 map to specific provider strings, and -1 or any
	 * other value falls back to the generic synced label.
	 */
	private int syncProvider = -1;
	
	private int backgroundColor = 0x00000000;
	private int syncedBackgroundColor = 0x00000000;
	private int pressedTextColor;
	
	public ContactCellView(Context context) {
		this(context, null);
	}
	
	public ContactCellView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ContactCellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The normal background comes from a resource, while the synced state switches to opaque
		// white.
		backgroundColor = getResources().getColor(R.color.window_bg_color);
		syncedBackgroundColor = 0xFFFFFFFF;
		setBackgroundColor(backgroundColor);
		
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		FontUtils.setTwoThirdsScreen(iconView);

		headingView = new TextView(context);
		headingView.setTextAppearance(context, R.style.SmallText);
		headingView.setLayoutParams(new LayoutParams(-2, -2));
		headingView.setTextColor(getResources().getColor(R.color.settings_grey));
		
		subHeadingView = new TextView(context);
		subHeadingView.setTextAppearance(context, R.style.SmallText);
		subHeadingView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
		subHeadingView.setLayoutParams(new LayoutParams(-2, -2));
		
		badgeView = new TextView(context);
		badgeView.setTextAppearance(context, R.style.MediumText);
		badgeView.setTypeface(null, Typeface.BOLD);
		badgeView.setLayoutParams(new LayoutParams(-2, -2));
		// The badge is added before the other children, so FrameLayout draws it beneath them, and
		// it starts out GONE.
		addView(badgeView);
		badgeView.setVisibility(View.GONE);
		
		addView(iconView);
		addView(headingView);
		addView(subHeadingView);
		
		dividerPaint = new Paint();
		dividerPaint.setColor(0xFFFFFFFF);
	
		pressedPaint = new Paint();
		pressedPaint.setColor(0xFFFFFFFF);
	}
	
	/**
	 * Creates the sync state indicators, initially hidden.
	 * 
	 * @param syncColor - The color of the sync indicator.
	 * @param syncProvider - the provider being synced from.
	 */
	public void initSyncIndicators(int syncColor, int syncProvider) {
		// The provider is updated on every call, but the spinner and check icon are created only
		// once, so a later call with a new color does not recolor them; setUserColor does that.
		this.syncProvider = syncProvider;
		if(syncSpinner == null) {
			// The spinner bounds are a square one quarter of a circle unit wide, so a 200 px unit
			// gives a 50 x 50 rect.
			Rect r = new Rect(0, 0, ViewDimens.getCircleUnitWidth() / 4, ViewDimens.getCircleUnitWidth() / 4);
			syncSpinner = new CircularProgressView(getContext(), r, true);
			syncSpinner.setUserColor(syncColor);
			// The spinner center uses the unsynced background color so that it blends with the row
			// while syncing.
			syncSpinner.setCenterColor(backgroundColor);
			syncSpinner.setVisibility(View.INVISIBLE);
			addView(syncSpinner);
		}
		
		if(checkIcon == null) {
			checkIcon = new ImageView(getContext());
			checkIcon.setScaleType(ImageView.ScaleType.CENTER);
			FontUtils.wrapContent(checkIcon);
			checkIcon.setImageBitmap(BitmapUtils.decodeResourceTintedColor(
					getResources(), R.drawable.check, syncColor));
			checkIcon.setVisibility(View.INVISIBLE);
			addView(checkIcon);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Only rows that invert the title color swap the heading color: pressedTextColor while
		// pressed, white when released.
		if (invertsTitleColorOnSynced) {
			if (pressed) {
				headingView.setTextColor(pressedTextColor);
			} else {
				headingView.setTextColor(0xFFFFFFFF);
			}
		}
		// Invalidating makes onDraw add or remove the pressed overlay.
		invalidate();
	}
	
	public void setSyncState(int state) {
		syncState = state;
		
		// Requires initSyncIndicators to have run first; otherwise syncSpinner and checkIcon are
		// null here.
		if(syncState == 0) {
			// Not syncing.
			setBackgroundColor(backgroundColor);
			syncSpinner.setVisibility(View.INVISIBLE);
			checkIcon.setVisibility(View.INVISIBLE);
			syncSpinner.stopAnimation();
		} else if(syncState == 1) {
			// Currently in the process of syncing
			setBackgroundColor(backgroundColor);
			syncSpinner.setVisibility(View.VISIBLE);
			syncSpinner.startAnimation();
			checkIcon.setVisibility(View.INVISIBLE);
		} else {
			// Done syncing
			setBackgroundColor(syncedBackgroundColor);
			int resource;

			// For example, syncProvider 1 yields the Facebook label, while the -1 left from
			// construction yields the generic synced label.
			switch (syncProvider) {
				case 0:
					resource = R.string.text_address_book;
					break;
				case 1:
					resource = R.string.text_facebook;
					break;
				case 2:
					resource = R.string.text_google_plus;
					break;
				default:
					resource = R.string.label_addressbook_synced;
					break;
			}

			if (invertsTitleColorOnSynced) {
				setHeadingTextColor(pressedTextColor);
				setSubHeadingTextColor(getResources().getColor(R.color.settings_grey));
			}

			// The synced texts overwrite whatever bind last set, and going back to state 0 or 1
			// does not restore them.
			headingView.setText(resource);
			subHeadingView.setText(R.string.inst_tap_for_details);
			syncSpinner.setVisibility(View.INVISIBLE);
			syncSpinner.stopAnimation();
			checkIcon.setVisibility(View.VISIBLE);
		}
	}

	public void bind(int resId, String headingText, String subHeadingText, boolean selected, boolean recolorIcon) {
		Bitmap icon;
		// The icon is decoded on every bind, either tinted with the settings grey or used as
		// stored.
		if (recolorIcon) {
			icon = BitmapUtils.decodeResourceTintedColor(getResources(), resId, getResources().getColor(R.color.settings_grey));
		} else {
			icon = BitmapFactory.decodeResource(getResources(), resId);
		}
		iconView.setImageBitmap(icon);
		headingView.setText(headingText);
		subHeadingView.setText(subHeadingText);

		if (this.selected != selected) {
			this.selected = selected;
			invalidate();
		}
	}
	
	public void setHeadingTextColor(int color) {
		headingView.setTextColor(color);
	}
	
	public void setSubHeadingTextColor(int color) {
		subHeadingView.setTextColor(color);
	}
	
	public void setInvertsTitleColorOnSynced(boolean value) {
		invertsTitleColorOnSynced = value;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The text widths are capped before super.onMeasure so that the children measure against
		// the cap. The icon width used here comes from the previous pass and is 0 on the first
		// pass. For example, width 1120 with an 80 px icon gives extraIconPixels 100, padding 80,
		// textViewMaxWidth 960 and a heading cap of 960 - (80 + 100 + 160) = 620.
		int extraIconPixels = width / 8 - iconView.getMeasuredWidth() / 2;
		int leftRightPadding = width / 14;
		int textViewMaxWidth = width - leftRightPadding * 2;
		headingView.setMaxWidth(textViewMaxWidth -
				(iconView.getMeasuredWidth() + extraIconPixels + leftRightPadding * 2));
		subHeadingView.setMaxWidth(textViewMaxWidth -
				(extraIconPixels + iconView.getMeasuredWidth() + leftRightPadding * 2));
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int textHeight = headingView.getMeasuredHeight() + subHeadingView.getMeasuredHeight();
		// The row is at least one circle unit tall, and taller only when the two stacked texts
		// need more; texts of 60 and 50 against a 150 unit give 150.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				Math.max(ViewDimens.getCircleUnitWidth(), textHeight));
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// super.onLayout first places the children by FrameLayout rules, and the code below then
		// repositions them.
		super.onLayout(changed, left, top, right, bottom);
		int xPos = getWidth() / 8 - iconView.getWidth() / 2;
		int yPos = (getHeight() - iconView.getHeight()) / 2;
		int padding = getWidth() / 14;
		int drawablePadding = getWidth() / 32;
		// The icon sits one drawablePadding (width / 32) from the left edge and is centered
		// vertically; a width of 640 puts it at x 20.
		int iconX = 0 + drawablePadding;
		int iconY = 0 + yPos;
		iconView.layout(iconX, iconY, iconX + iconView.getWidth(), iconY + iconView.getHeight());
		
		// Text starts after the icon plus one drawablePadding on each side of it, and the heading
		// and subheading are centered vertically as one block.
		int textX = drawablePadding + iconView.getWidth() + drawablePadding;
		int textY = 0 + (getHeight() -
				(headingView.getHeight() + subHeadingView.getHeight())) / 2;
		headingView.layout(textX, textY,
				textX + headingView.getWidth(), textY + headingView.getHeight());
		
		textY = textY + headingView.getHeight();
		subHeadingView.layout(textX, textY,
				textX + subHeadingView.getWidth(), textY + subHeadingView.getHeight());
		
		if(syncSpinner != null) {
			yPos = (getHeight() - syncSpinner.getHeight()) / 2;
			// The spinner's left edge sits two paddings (2 * width / 14) in from the right edge.
			xPos = getWidth() - padding * 2;
			syncSpinner.layout(xPos, yPos, xPos + syncSpinner.getWidth(), yPos + syncSpinner.getHeight());
		}

		if(checkIcon != null) {
			yPos = (getHeight() - checkIcon.getHeight()) / 2;
			// The check icon is right-aligned with a gap of 2 * width / 32.
			xPos = getWidth() - drawablePadding * 2 - checkIcon.getWidth();
			checkIcon.layout(xPos, yPos, xPos + checkIcon.getWidth(), yPos + checkIcon.getHeight());
		}
		
		if(badgeView != null) {
			// The badge's right edge sits three paddings in from the right edge, which is one
			// padding left of where the spinner starts.
			xPos = getWidth() - padding * 2 - badgeView.getMeasuredWidth() - padding;
			yPos = (getHeight() - badgeView.getMeasuredHeight()) / 2;
			badgeView.layout(xPos, yPos, xPos + badgeView.getMeasuredWidth(), yPos + badgeView.getMeasuredHeight());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The divider is one pixel tall, on the bottom pixel row.
		canvas.drawLine(0, canvas.getHeight() - 1, canvas.getWidth(), canvas.getHeight() - 1, dividerPaint);

		// For a ViewGroup, onDraw runs after the background and before the children draw, so this
		// fill lies beneath the icon and texts.
		if(isPressed()) {
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), pressedPaint);
		}
	}
	
	/**
	 * Also requires initSyncIndicators first. It recolors the spinner and decodes a new tinted
	 * check bitmap.
	 */
	public void setUserColor(int color) {
		syncSpinner.setUserColor(color);
		
		checkIcon.setImageBitmap(BitmapUtils.decodeResourceTintedColor(
				getResources(), R.drawable.check, color));
	}
	
}

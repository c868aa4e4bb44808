/*
 * Provides a centered white input field for suggesting a channel. Its text color starts as the
 * current user's color and then follows the color model. Listeners on the color model and the
 * channel manager are attached when the view joins a window and detached when it leaves. A focus
 * listener is installed on the field, and updateState hides the keyboard once the field has lost
 * focus. onMeasure forces the field to seven eighths of the width and a height derived from the
 * text size.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.util2.FontUtils;

/**
 * Input field for suggesting a channel.
 *
 */

public class ChannelSearchView extends FrameLayout
{

    /**
     * Field height in pixels: 1.75 text sizes plus 2.5 paddings, recomputed on every measure pass.
     */
    private float searchHeight;

    EditText inputField;

    private Paint paint;

    private int textSize;

    /**
     * Base spacing from the dp_spacing dimension.
     */
    private int spacing;

    private final int padding;

    /**
     * Four base spacings, applied as padding on every side of the input field.
     */
    private int inputPadding;

    private InputBackgroundDrawable background;

    private ColorPickerListener textColorListener = new TextColorListener(this);

    private ChannelEventListener channelListener = new SuggestSubmitListener(this);

    SuggestCallback suggestCallback = new SuggestCallback(this);

    private CurrentUserController currentUserController = (CurrentUserController) CordApplication
            .getController("currentUserController");

    /**
     * Model for the current value for the channel.
     */
    ChannelManager channelDataController = (ChannelManager) CordApplication
            .getController("channelDataController");

    /**
     * Model of the currently selected color
     */
    private ColorPickerModel colorController =
            (ColorPickerModel) CordApplication.getController("colorController");


    public ChannelSearchView(final Context context)
    {
        this(context, null);
    }

    public ChannelSearchView(final Context context, final AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public ChannelSearchView(final Context context, final AttributeSet attributeSet,
                             final int style)
    {
        super(context, attributeSet, style);

        textSize = FontUtils.mediumTextSize(context);
        padding = ViewDimens.getCircleGap() / 2;
        spacing = (getResources().getDimensionPixelSize(R.dimen.dp_spacing));
        inputPadding = spacing * 4;

        background = new InputBackgroundDrawable(context);
        background.setFillColor(Color.WHITE);
        inputField = new EditText(context);
        inputField.setTextAppearance(context, R.style.MediumText);
        inputField.setBackgroundColor(0);
        FontUtils.applyTypeface(inputField);
        inputField.setGravity(Gravity.CENTER);
        addView(inputField);
        inputField.setHint(getResources().getString(R.string.label_suggest_a_channel));
        inputField.setHintTextColor(getResources().getColor(R.color.top_bar_text_grey));
        // The first text color is the user's color. TextColorListener later replaces it with
        // colors from the color model.
        inputField.setTextColor(currentUserController.getUserColor());
        inputField.setBackgroundDrawable(background);
        inputField.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // FrameLayout skips onDraw by default, so this lets onDraw run.
        setWillNotDraw(false);

        inputField.setOnFocusChangeListener(new SuggestFocusListener(this));
    }

    public void hideKeyboard()
    {

        // Hides the soft keyboard attached to the input field's window. Flag 0 requests no special
        // hide behavior.
        final InputMethodManager inputManager = (InputMethodManager)getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {

        // For example, text size 40 and padding 16 give 70 + 40 = 110 px.
        searchHeight = textSize * 1.75F + (float) padding * 2.5F;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The field is measured again after super.onMeasure so these exact sizes replace
        // FrameLayout's. For example, a 1080 px width gives a 945 px field.
        final int availableTextWidth = width * 7/8;
        inputField.measure(MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) searchHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(final boolean changed, final int i, final int i1, final int i2,
                            final int bottom)
    {
        super.onLayout(changed, i, i1, i2, bottom);

        // The field sits two thirds of a padding below the top and is centered horizontally.
        int yOffset = padding * 2 / 3;
        int xOffset = (getWidth() - inputField.getMeasuredWidth()) / 2;
        FontUtils.layoutAt(inputField, xOffset, yOffset);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Puts the keyboard away once the field has lost focus.
     */
    void updateState()
    {
        // Leaves the keyboard up while the field still has focus.
        if (!inputField.hasFocus())
        {
            hideKeyboard();
        }
    }

    public void setColor(int color)
    {
        // Sets the field's text color directly, just as TextColorListener does.
        inputField.setTextColor(color);

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the shared controllers update
        // the view only while it is in a window.
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    public void unregisterListeners()
    {
        channelDataController.removeListener(channelListener);
        colorController.removeListener(textColorListener);
    }
    public void registerListeners()
    {
        channelDataController.addListener(channelListener);
        colorController.addListener(textColorListener);
    }
}

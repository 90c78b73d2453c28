/*
 * Draws the view's text along a straight Path in one of four directions instead of using the
 * normal text layout, for up to three newline-separated lines. onMeasure fills the shared bound
 * fields and sizes the view from them. Vertical directions swap which text dimension becomes the
 * width. onDraw measures the lines again, picks the widest, and passes twice its width to
 * drawViewNormalAspect, which calls PrintText once per line with growing offsets. PrintText builds
 * the path from the view size and the four offsets given to setDirection, then draws with the
 * view's own paint.
 */
package com.valsano.autoadddatetimestampandsignature.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsano.autoadddatetimestampandsignature.R;

public class VerticalTextView extends AppCompatTextView {

    /**
     * One of the four ORIENTATION constants. For any other value onMeasure sets no measured size
     * and PrintText draws nothing.
     */
    private int direction;
    /**
     * Path offsets from setDirection, zero until it is called. PrintText applies them by position
     * rather than by name: in the up-to-down direction, left and bottom move the start and end x,
     * while right and top move the start and end y.
     */
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    /**
     * Constant value for orientation up to down.
     */
    public static final int ORIENTATION_UP_TO_DOWN = 0;
    /**
     * Constant value for orientation down to up.
     */
    public static final int ORIENTATION_DOWN_TO_UP = 1;
    /**
     * Constant value for orientation left to right.
     */
    public static final int ORIENTATION_LEFT_TO_RIGHT = 2;
    /**
     * Constant value for orientation right to left.
     */
    public static final int ORIENTATION_RIGHT_TO_LEFT = 3;

    private boolean ishoffset;

    /**
     * Tag used for logging.
     */
    public static final String TAG = "VerticalTextView";

    /**
     * Bounds are kept in fields so measuring and drawing do not allocate. For text of several
     * lines text_bounds is as wide as the widest drawn line and as thick as the drawn lines.
     */
    Rect text_bounds = new Rect();
    /**
     * textbound1, textbound2 and textbound4 hold the bounds of lines one, two and three. For two
     * lines textbound4 is emptied, so its zero width takes part in the widest-line comparisons
     * without exceeding a drawn line.
     */
    Rect textbound1 = new Rect();
    Rect textbound2 = new Rect();
    Rect textbound3 = new Rect();
    Rect textbound4 = new Rect();

    public void setHorizontalOffset(boolean ishoffset){
        this.ishoffset=ishoffset;
    }

    /**
     * Used for setting up the orientation of the text. Need to pass one of the following - {@value #ORIENTATION_UP_TO_DOWN}
     * , {@value #ORIENTATION_DOWN_TO_UP}, {@value #ORIENTATION_LEFT_TO_RIGHT}, {@value #ORIENTATION_RIGHT_TO_LEFT}
     *
     * @param direction the direction of the text.
     */
    public void setDirection(int direction , int left , int top, int right , int bottom) {
        this.direction = direction;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Both calls are needed: the direction decides which text dimension becomes the measured
        // width, and the direction and offsets decide where the path is drawn.
        requestLayout();
        invalidate();
    }

    /**
     * Constructor used by the layout xml.
     *
     * @param context Context Object where activity is running.
     * @param attrs   Xml attribute variable
     */
    public VerticalTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.verticaltextview);

        // Reads the direction attribute, with up-to-down as the default.
        direction = attributeArray.getInt(R.styleable.verticaltextview_direction, ORIENTATION_UP_TO_DOWN);

        // The direction has already been copied out, so nothing reads the array after it goes back
        // to the pool.
        attributeArray.recycle();

        requestLayout();
        invalidate();
    }

    /**
     * Default VerticalTextView constructor required to extend the view.
     *
     * @param context Context Object where activity is running.
     */
    public VerticalTextView(final Context context) {
        // Direction stays 0, which is ORIENTATION_UP_TO_DOWN, and all four offsets stay zero.
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        String text = getText().toString();
        // String.split drops trailing empty strings, so "abc\n" gives one element and takes the
        // single-line branch, which measures the whole text with its newline; empty text gives one
        // empty element. Lines past the third are neither measured nor drawn.
        String[] array = text.split("\n");
        if(array.length>1) {
            getPaint().getTextBounds(array[0], 0, array[0].length(), textbound1);
            getPaint().getTextBounds(array[1], 0, array[1].length(), textbound2);

            if (array.length >= 3) {
                getPaint().getTextBounds(array[2], 0, array[2].length(), textbound4);

            } else {
                textbound4.setEmpty();
            }
            getPaint().getTextBounds("/n", 0, "/n".length(), textbound3);
            // drawTextOnPath follows only the first contour of drawViewNormalAspect's shared
            // path, so the later lines lie along the first line's path with vOffsets h + 15 and
            // 2h + 25 against its 10. Counted like a single line's h, two lines are 2h + 5 thick
            // and three 3h + 15.
            int h = textbound1.height();
            text_bounds.set(0, 0, Math.max(textbound1.width(), Math.max(textbound2.width(), textbound4.width())),
                    array.length >= 3 ? h * 3 + 15 : h * 2 + 5);
        }
        else {
            getPaint().getTextBounds(getText().toString(), 0,getText().length(), text_bounds);
        }
        // For text 200 wide and 30 tall with no padding and unspecified specs, up-to-down measures
        // 30 wide by 200 high, and left-to-right measures 200 by 30.
        if (direction == ORIENTATION_LEFT_TO_RIGHT || direction == ORIENTATION_RIGHT_TO_LEFT) {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        } else if (direction == ORIENTATION_UP_TO_DOWN || direction == ORIENTATION_DOWN_TO_UP) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        }
    }

    /**
     * Returns the exact spec size, or otherwise text_bounds height plus top and bottom padding,
     * capped by AT_MOST. For example, height 30 with padding 4 and 4 under AT_MOST 20 gives
     * min(38, 20) = 20. The caller decides which axis this result becomes.
     */
    private int measureWidth(final int measureSpec) {
        int result = 0;

        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = text_bounds.height() + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(final int measureSpec) {
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {

            // Same rule as measureWidth, but using the text's width and horizontal padding. Under
            // UNSPECIFIED the value is not capped.
            result = text_bounds.width() + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Bounds are measured again from the current text, so drawing does not rely on the
        // per-line fields that onMeasure last left.
        String entireText = getText().toString();

        String[] array = entireText.split("\n");
        if(array.length>1){

            getPaint().getTextBounds(array[0], 0, array[0].length(), textbound1);
            getPaint().setTextAlign(Paint.Align.CENTER);
            getPaint().getTextBounds(array[1], 0, array[1].length(), textbound2);
            getPaint().setTextAlign(Paint.Align.CENTER);

            if (array.length >= 3) {
                getPaint().getTextBounds(array[2], 0, array[2].length(), textbound4);
                getPaint().setTextAlign(Paint.Align.CENTER);
            } else {
                textbound4.setEmpty();
            }
            getPaint().getTextBounds("/n", 0, "/n".length(), textbound3);

            // Lay out the lines against twice the width of the widest line
            if (textbound1.width() > textbound2.width() && textbound1.width() > textbound4.width()) {
                drawViewNormalAspect(canvas, textbound1.width() * 2);
            }
            else if (textbound2.width() > textbound1.width() && textbound2.width() > textbound4.width()) {
                drawViewNormalAspect(canvas, textbound2.width() * 2);
            } else if (textbound4.width() > textbound1.width() && textbound4.width() > textbound2.width()) {
                drawViewNormalAspect(canvas, textbound4.width() * 2);
            }
            else if (textbound4.width() == textbound1.width() && textbound4.width() == textbound2.width()) {
                drawViewNormalAspect(canvas, textbound1.width() * 2);
            }
            else if (textbound4.width() == textbound1.width()) {
                if (textbound4.width() < textbound2.width()) {
                    drawViewNormalAspect(canvas, textbound2.width() * 2);
                }
                else if (textbound4.width() > textbound2.width()) {
                    drawViewNormalAspect(canvas, textbound4.width() * 2);
                }
            }
            else if (textbound4.width() == textbound2.width()) {
                if (textbound4.width() < textbound1.width()) {
                    drawViewNormalAspect(canvas, textbound1.width() * 2);
                }
                else if (textbound4.width() > textbound1.width()) {
                    drawViewNormalAspect(canvas, textbound4.width() * 2);
                }
            }
            else if (textbound2.width() == textbound1.width()) {
                if (textbound2.width() < textbound4.width()) {
                    drawViewNormalAspect(canvas, textbound4.width() * 2);
                }
                else if (textbound2.width() > textbound4.width()) {
                    drawViewNormalAspect(canvas, textbound1.width() * 2);
                }
            }

        }
        else {

            // A fresh Path per draw matters because PrintText appends to the path it is given, so
            // old contours would otherwise pile up.
            Path path = new Path();
            int height1 = text_bounds.height();
            int width1 = text_bounds.width();
            PrintText(canvas, getText().toString(), path, height1, width1, 0, 10);
        }
    }

    /**
     * Line lengths are h, 2h + 10 and 4h + 30 from the first line's height h, so h = 20 gives 20,
     * 50 and 110 with vOffsets 10, 35 and 65. Longwidth becomes the extent for every line. The one
     * Path is shared, so each PrintText call adds a contour to it.
     */
    void drawViewNormalAspect(Canvas canvas, int Longwidth) {
        Path path = new Path();
        String entireText = getText().toString();
        String[] array = entireText.split("\n");
        if(array.length>1) {
            float textHeight = textbound1.height();
            PrintText(canvas, array[0], path, textHeight, Longwidth, 0, 10);
            // This is integer division, but 2h + 10 and 4h + 30 are always even, so halving them
            // loses nothing.
            int textHeight2 = textbound1.height() * 2 + 10;
            PrintText(canvas, array[1], path, textHeight2, Longwidth, 0, textHeight2 / 2 + 10);
            if (array.length >= 3) {
                int textHeight1 = textbound1.height() * 4 + 30;
                PrintText(canvas, array[2], path, textHeight1, Longwidth, 0, textHeight1 / 2 + 10);
            }

        }
        else {
            float height1 = text_bounds.height();
            float width1 = text_bounds.width();
            PrintText(canvas, getText().toString(), path, height1, width1, 0,10);
        }
    }

    /**
     * Reads the per-line bound fields without measuring them, so they hold whatever onMeasure or
     * onDraw last stored. The later lines use lengths 2.5h and 4.5h with vOffsets of half those
     * plus 10. For h = 20 that is 50 and 90, with vOffsets 35 and 55.
     */
    void drawViewMoreSpaceHandle(Canvas canvas) {
        Path path = new Path();
        String entireText = getText().toString();
        String[] array = entireText.split("\n");
        if(array.length>1) {

            PrintText(canvas, array[0], path, textbound1.width(), textbound4.width(), 0, 10);
            float textHeight1 = textbound1.height() * 2.5f;
            PrintText(canvas, array[1], path, textHeight1, textbound2.width(), 0, textHeight1 / 2.0f + 10.0f);
            if (array.length >= 3) {
                float textHeight12 = textbound1.height() * 4.5f;
                float width3 = textbound4.width();
                PrintText(canvas, array[2], path, textHeight12, width3, 0, textHeight12 / 2.0f + 10.0f);
            }

        }
        else {
            float height1 =  text_bounds.height();
            float width1 = text_bounds.width();
            PrintText(canvas, getText().toString(), path, height1, width1, 0,10);
        }

    }

    /**
     * length places the path across the text, along x for vertical directions and y for horizontal
     * ones. extent sets how far the path runs along the text. hOffset and vOffset pass straight to
     * drawTextOnPath. The path is appended to, not reset.
     */
    private void PrintText(Canvas canvas, String text, Path path, float length, float extent, float hOffset, float vOffset)
    {
        // The restore after the branches pairs with this save.
        canvas.save();
        if (direction == ORIENTATION_UP_TO_DOWN) {
            // With all four offsets zero, a view 30 wide and length 30 give a path along x = 0
            // from y = 0 down to y = extent. Left alignment starts the text at the top.
            path.moveTo(getWidth() - length - left, right);
            path.lineTo(getWidth() - length - bottom, extent + top);
            getPaint().setColor(getCurrentTextColor());
            getPaint().setTextAlign(Paint.Align.LEFT);
            canvas.drawTextOnPath(text, path, hOffset, vOffset, getPaint());
        }
        else if (direction == ORIENTATION_DOWN_TO_UP) {
            // The path still runs downward, from H - extent - left to H - top. Right alignment
            // ends the text at the path's end, so with zero offsets the text sits against the
            // bottom edge.
            path.moveTo(getWidth() - length - right, getHeight() - extent - left);
            path.lineTo(getWidth() - length - bottom, getHeight() - top);
            getPaint().setColor(getCurrentTextColor());
            getPaint().setTextAlign(Paint.Align.RIGHT);
            canvas.drawTextOnPath(text, path, hOffset, vOffset, getPaint());
        }
        else if (direction == ORIENTATION_LEFT_TO_RIGHT) {
            // The horizontal directions are the vertical ones turned a quarter turn
            // counter-clockwise: length moves the path down from the top edge, and extent runs
            // along x.
            path.moveTo(right, length + left);
            path.lineTo(extent + top, length + bottom);
            getPaint().setColor(getCurrentTextColor());
            getPaint().setTextAlign(Paint.Align.LEFT);
            canvas.drawTextOnPath(text, path, hOffset, vOffset, getPaint());

        }
        else if (direction == ORIENTATION_RIGHT_TO_LEFT) {

            // Right alignment puts the text's end at x = W - top, which is the right edge when top
            // is zero. The path starts extent to the left of that point.
            path.moveTo(getWidth() - extent - left, length + right);
            path.lineTo(getWidth() - top, length + bottom);

            getPaint().setColor(getCurrentTextColor());
            getPaint().setTextAlign(Paint.Align.RIGHT);
            canvas.drawTextOnPath(text, path, hOffset, vOffset, getPaint());

        }
        // The shadow is set after drawing, so it affects later text drawn with this shared paint,
        // such as the next line or the next frame, and not the text just drawn.
        int shadowColor = Color.parseColor("#2D2D2D");
        getPaint().setShadowLayer(1,0.5f,.0f,shadowColor);
        canvas.restore();
    }
}

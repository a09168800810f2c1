/*
 * Custom view that draws 28 index labels in equal rows down its height and maps each touch's y to
 * a row. chosen holds the row under the finger, drawn bold and blue. It changes only when the
 * finger enters a new row, and that is when the listener and the optional dialog TextView are
 * updated. Lifting or cancelling clears chosen and hides the TextView.
 */
package com.mimevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index strip: "+", A to Z and "#". Touching or dragging over it reports the letter under
 * the finger to the listener and shows it in the dialog TextView until the finger is lifted.
 */
public class SideBar extends View {

    static final String[] LETTERS = {"+", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private StringCallback listener;
    private TextView dialogTextView;
    /**
     * -1 when no row is touched.
     */
    private int chosen = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialogTextView(TextView dialogTextView) {
        this.dialogTextView = dialogTextView;
    }

    public void setOnLetterChangedListener(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // For example, a height of 560 gives 28 rows of 20px.
        float rowHeight = (float) height / LETTERS.length;
        paint.setAntiAlias(true);
        // The text is 80% of the row height or of the width, whichever is smaller, and never below
        // 1px; with 20px rows and a wide strip that is 16px.
        paint.setTextSize(Math.max(1f, Math.min(rowHeight * 0.8f, width * 0.8f)));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
            paint.setTypeface(i == chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Centered horizontally by the measured width of the label.
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // Baseline at 80% down the row: with 20px rows, row 1 draws at 36.
            float y = rowHeight * i + rowHeight * 0.8f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same row mapping as onDraw: y 290 on a 560px strip gives 290/560*28 = 14.5, cut to 14,
        // which is "N".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (dialogTextView != null) {
                    dialogTextView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Only a change of row is reported, so moving within a row sends nothing; rows
                // past the last, from a drag below the view, are ignored.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTextReady(LETTERS[index]);
                    }
                    if (dialogTextView != null) {
                        dialogTextView.setText(LETTERS[index]);
                        dialogTextView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always true, so the view keeps receiving the move and up events of the gesture.
        return true;
    }
}

// Stand-in for the EaseUI kit's EaseImageView: an ImageView clipped to a circle (shape 1) or a
// rounded rectangle (shape 2), with an optional border.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseImageView extends ImageView {
    private int shapeType;
    private int borderWidth;
    private int borderColor;
    private int radius;
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public EaseImageView(Context context) { super(context); }

    /**
     * The XML attributes go only to ImageView. Shape, border and radius stay 0 until the setters
     * are called, so nothing is clipped, whereas EaseUI's EaseImageView reads these from its own
     * styleable attributes.
     */
    public EaseImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setShapeType(int shapeType) { this.shapeType = shapeType; invalidate(); }

    public void setBorderWidth(int borderWidth) { this.borderWidth = borderWidth; invalidate(); }

    public void setBorderColor(int borderColor) { this.borderColor = borderColor; invalidate(); }

    public void setRadius(int radius) { this.radius = radius; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        clip.reset();
        if (shapeType == 1) {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        } else if (shapeType == 2) {
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        int save = canvas.save();
        if (shapeType == 1 || shapeType == 2) canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            if (shapeType == 1 || shapeType == 2) canvas.drawPath(clip, borderPaint);
            else canvas.drawRect(rect, borderPaint);
        }
    }
}

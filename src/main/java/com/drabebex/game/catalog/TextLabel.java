/*
 * Draws one line of text with a Paint whose size, width and font metrics are updated whenever the
 * text is set. The constructor fixes the drawing x position and baseline once from a given point,
 * either centered on it or with the point as the top-left corner. A later setText call with a
 * different text or size keeps that position, so the text is not re-centered.
 */
package com.drabebex.game.catalog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * テキスト描画.
 */
public final class TextLabel {

  /**
   * Values for the constructor's centered argument.
   */
  public static final boolean CENTERED = true;

  public static final boolean NOT_CENTERED = false;

  private String text;

  private Paint paint = new Paint();

  private Paint.FontMetrics fontMetrics = paint.getFontMetrics();

  private float width;

  private float height;

  private float x;

  private float baselineY;

  private float anchorY;

  private float textWidth;

  /**
   * When centered, (x, y) is the text's middle; ascent is negative, so subtracting
   * (ascent+descent)/2 moves the baseline down; ascent -20 and descent 5 give a baseline at y+7.5.
   * Otherwise (x, y) is the top-left corner, and the baseline is y plus the magnitude of ascent.
   */
  public TextLabel(final String text, final float textSize, final float x, final float y, final boolean centered) {
    super();

    this.setText(text, textSize);
    if (centered) {
      this.x = x - this.textWidth / 2;
      this.baselineY = y - (this.fontMetrics.ascent + this.fontMetrics.descent) / 2;
      this.anchorY = y + (this.fontMetrics.ascent + this.fontMetrics.descent) / 2;
    }
    else {
      this.x = x;
      this.baselineY = y - this.fontMetrics.ascent;
      this.anchorY = y;
    }
  }

  /**
   * It refills the shared fontMetrics object in place, and measures the width after the size is
   * set, so both match the new size.
   */
  public final void setText(final String text, final float textSize) {
    this.text = text;
    this.paint.setTextSize(textSize);
    this.paint.getFontMetrics(this.fontMetrics);

    this.textWidth = this.paint.measureText(text);
    this.width = this.textWidth;
    this.height = -this.fontMetrics.ascent + this.fontMetrics.descent;
  }

  public final void resetColor() {
    this.paint.setColor(Color.WHITE);
  }

  public final void draw(final Canvas canvas) {
    canvas.drawText(this.text, this.x, this.baselineY, this.paint);
  }

}

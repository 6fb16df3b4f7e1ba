// Stand-in for Google Mobile Ads' AdView: written for this project; no ads are served.
// It counts loadAd calls and, once loaded, draws a grey bar reading "Anúncio" (50dp tall when wrap_content).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdRequest lastRequest;
    private int loadCount;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only stores the request and redraws; the SDK's AdView throws IllegalStateException when its
     * ad size or unit ID is unset and fetches an ad, while nothing is checked or fetched here.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        loadCount++;
        requestLayout();
        invalidate();
    }

    public int getLoadCount() {
        return loadCount;
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = loadCount > 0 ? Math.round(50 * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loadCount == 0) return;
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.DKGRAY);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText("Anúncio", getWidth() / 2f, y, paint);
    }
}

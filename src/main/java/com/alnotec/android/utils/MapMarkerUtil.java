/*
 * Builds a map marker bitmap by scaling the pin drawable and copying it into a mutable ARGB_8888
 * bitmap. It then paints a pie of equal wedges over the upper-left area, one wedge per user color.
 * Null or empty colors give just the scaled pin.
 */
package com.alnotec.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alnotec.android.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility class for drawing the marker.
 */
public class MapMarkerUtil {

    public static final String TAG = "MapMarkerUtil";

    public static Bitmap createMarker(Context context, ArrayList<Integer> userColors, float scale) {
        Bitmap pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_location_pin);

        int x = 0;

        if (userColors != null) {
            // Sorts the caller's list in place, so wedges follow the colors' int values.
            Collections.sort(userColors);
        }

        int newWidth = (int) (pin.getWidth() * scale);
        int newHeight = (int) (pin.getHeight() * scale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(pin, newWidth, newHeight, false);
        Bitmap marker = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int sweepAngle;

        Canvas c = new Canvas(marker);

        if (userColors != null && userColors.size() > 0) {
            Paint p = new Paint();
            p.setAntiAlias(true);

            // For a 70 px wide marker, the circle is 28 px across and inset 10 px from the left
            // and top.
            float ovalWidth = c.getWidth() / 2.5f;
            // Integer division: 3 colors get 120 degrees each, but 7 colors get 51 each, leaving a
            // 3 degree gap.
            sweepAngle = 360 / userColors.size();
            float start = c.getWidth() / 7.0f;
            float top = c.getWidth() / 7.0f;
            RectF rect = new RectF();
            rect.set(start, top, ovalWidth + start, ovalWidth + top);

                for (x = 0; x < userColors.size(); x++) {
                    p.setColor((int) userColors.get(x));
                    // Wedges start at 90 degrees, the bottom of the circle, and run clockwise.
                    c.drawArc(rect, 90 + x * sweepAngle, sweepAngle, true, p); // TODO: consider replacing this with Path (draw moveTo(180), lineTo(center), lineTo(ellipse), close(), draw) and could do a Reg Poly that way *or* draw a different graph, like a pizza chart.
                }

        }

        c.save();
        return marker;
    }
}

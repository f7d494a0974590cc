/*
 * Picks colors from an app integer array resource named mdcolor_random, which is looked up by name
 * at run time. It takes either a random index or a caller-chosen step folded back into range, and
 * a separate shared Random backs randInt.
 */
package com.belrizo.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.Random;

// MATERIAL DESIGN: COLOR

public class MaterialColor {

    private static Random r = new Random();

    // get random int
    public static int randInt(int max) {
        return r.nextInt(max);
    }

    // get material color : random
    public static int getColor(Context ctx) {
        // Stays -1 (opaque white as an ARGB int) when the array resource is not found.
        int color = -1;
        int arrayId = ctx.getResources().getIdentifier("mdcolor_random", "array", ctx.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = ctx.getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            color = colors.getColor(index, Color.GRAY);
            colors.recycle();
        }
        return color;
    }

    // get material color from the random palette at the given step (name is unused)
    public static int getColor(Context ctx, String name, int step) {
        int color = -1;
        int arrayId = ctx.getResources().getIdentifier("mdcolor_random", "array", ctx.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = ctx.getResources().obtainTypedArray(arrayId);

            // check step
            while (step >= colors.length()) step -= 5;
            while (step < 0) step += 2;

            color = colors.getColor(step, Color.GRAY);
            colors.recycle();
        }
        return color;
    }
}

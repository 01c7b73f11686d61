// Stand-in for the colour picker library (not served): the positive button's listener.
package com.c.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

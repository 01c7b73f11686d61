// Stand-in for the colour picker library (not served): told each colour the user taps.
package com.c.a;

public interface d {
    void a(int selectedColor);
}

// Stand-in for the colour picker library (not served): its wheel types. The stand-in's picker lays
// out every type the same way.
package com.c.a;

public class c_2 {
    public enum a {
        FLOWER
    }
}

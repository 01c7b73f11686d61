// Stand-in for the colour picker library (not served): its wheel types. The stand-in's picker lays
// out every type the same way.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}

// Stand-in for the super_rabbit wheel picker (com.super_rabbit.wheel_picker): no registry here serves
// it. Told the old and new value each time the wheel moves to another position.
package com.super_rabbit.wheel_picker;

public interface OnValueChangeListener {
    void onValueChange(WheelPicker picker, String oldVal, String newVal);
}

// Stand-in for Android-PickerView's WheelView (com.contrarywind, not served here): reports the chosen index.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

package com.obnovan.gotoneshopping.widget.wheelview;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * Called with the wheel and its old and new current item indexes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.galrero.mhdcx.widget;

/**
 * Builds an order from the chosen row and sends it or asks for confirmation.
 */
public interface DialogCallback {
    void showConfirm();
}

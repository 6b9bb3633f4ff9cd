/*
 * Two actions a MessageDialog reports, one for each of its buttons.
 */
package com.fentavo.eyesofgod.dialog;

public interface DialogCallback {

    void doCancel();
    void doConfirm();

}

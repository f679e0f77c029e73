/*
 * Callback for a call dialog's reject and accept choices.
 */
package com.ixnevex.pokerquickie.model.listener;

public interface OnCallDialogListener {
    public void onRejectCallClick();

    public void onAcceptCallClick();
}

/*
 * Single-method callback that receives the Alert an action was taken on.
 */
package com.calneren.alerts.price;

import com.calneren.realm.Alert;

public interface AlertActionListener {
    public void onAlertAction(Alert alert);
}

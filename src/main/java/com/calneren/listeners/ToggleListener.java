package com.calneren.listeners;

/**
 * Hands on a yes/no answer or a change notice.
 */
public interface ToggleListener {
    void onToggled(boolean toggled);
}

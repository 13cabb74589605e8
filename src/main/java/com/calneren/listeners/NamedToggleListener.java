package com.calneren.listeners;

/**
 * Hands on a chosen name with a flag (a currency and whether it is fiat).
 */
public interface NamedToggleListener {
    void onNamedToggled(String name, boolean checked);
}

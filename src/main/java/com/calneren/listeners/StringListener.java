package com.calneren.listeners;

/**
 * Hands on a chosen text: a coin sid, a symbol, a user name or typed input.
 */
public interface StringListener {
    void onStringSelected(String string);
}

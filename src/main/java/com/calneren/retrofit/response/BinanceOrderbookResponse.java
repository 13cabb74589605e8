/*
 * Declares an empty public class with no fields or methods.
 */
package com.calneren.retrofit.response;

public class BinanceOrderbookResponse {
}

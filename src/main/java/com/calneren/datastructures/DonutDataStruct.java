/*
 * Pairs one float value with an int colour, with no constructor logic.
 */
package com.calneren.datastructures;

public class DonutDataStruct {

    public float value;
    public int color;

}

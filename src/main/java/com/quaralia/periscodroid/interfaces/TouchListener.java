/*
 * Reports a click as a view id plus an item position; the fragment treats -1 as no item.
 */
package com.quaralia.periscodroid.interfaces;

public interface TouchListener {
    void onClick(int clickID,int clickPosition);
}

/*
 * Declares an empty model type with no fields or methods.
 */
package com.quaralia.periscodroid.models;

public class Stream {
}

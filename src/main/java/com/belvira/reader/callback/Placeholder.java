/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvira.reader.callback;

public class Placeholder {
}

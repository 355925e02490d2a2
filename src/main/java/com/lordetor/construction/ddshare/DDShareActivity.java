/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordetor.construction.ddshare;

public class DDShareActivity {
}

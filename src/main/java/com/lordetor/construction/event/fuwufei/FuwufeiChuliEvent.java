/*
 * Declares an empty public class; instances would carry no data.
 */
package com.lordetor.construction.event.fuwufei;

public class FuwufeiChuliEvent {
}

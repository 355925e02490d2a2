/*
 * Declares an empty public class; it carries no data at all.
 */
package com.lordetor.construction.event;

public class ChangeProjectEvent {


}

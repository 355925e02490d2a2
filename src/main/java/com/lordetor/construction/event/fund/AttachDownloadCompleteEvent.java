/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordetor.construction.event.fund;


public class AttachDownloadCompleteEvent {
}

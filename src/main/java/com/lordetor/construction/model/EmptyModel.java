/*
 * Declares no fields or methods at all.
 */
package com.lordetor.construction.model;

public class EmptyModel {
}

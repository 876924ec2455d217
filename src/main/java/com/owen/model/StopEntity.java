/*
 * Declares an empty model class with no fields or methods.
 */
package com.owen.model;

public class StopEntity {
}

/*
 * Declares an empty model class with no fields or methods, so instances carry no data.
 */
package com.owen.model;

public class EvaluateModel {
}

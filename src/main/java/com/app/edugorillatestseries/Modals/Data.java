/*
 * Empty model class with no fields or methods of its own.
 */
package com.app.edugorillatestseries.Modals;

public class Data {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenrovia.car.data;

public class EmptyPlaceholder {

}

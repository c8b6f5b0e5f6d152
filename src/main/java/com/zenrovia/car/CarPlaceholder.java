/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zenrovia.car;

public final class CarPlaceholder 
{
}

/*
 * Declares no methods, so implementing it requires nothing; it only marks a type.
 */
package com.zenrovia.car.bluetooth.messages;

public interface EmptyCallback {
}

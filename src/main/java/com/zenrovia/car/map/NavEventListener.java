package com.zenrovia.car.map;

/**
 * 响应导航过程中的有关事件的监听器
 */
public interface NavEventListener {
}

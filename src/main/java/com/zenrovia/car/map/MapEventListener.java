package com.zenrovia.car.map;

/**
 * 响应地图事件的监听器
 */
public interface MapEventListener {
}

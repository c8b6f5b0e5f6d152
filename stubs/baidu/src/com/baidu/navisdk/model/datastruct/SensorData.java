// Stand-in for the navigation SDK's SensorData, written from the app's calls (no maker's code).
package com.baidu.navisdk.model.datastruct;

/** Only used as a listener parameter type by the app; it reads nothing from it. */
public class SensorData {
}

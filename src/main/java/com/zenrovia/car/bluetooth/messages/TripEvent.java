/*
 * Holds one trip event as plain public fields. Only code in this package can create one, because
 * both constructors are package-private.
 */
package com.zenrovia.car.bluetooth.messages;

/**
 * A trip event holding a kind, speed, duration, level, its time and a description.
 */
public class TripEvent {
    public int kind;
    public int speed;
    public int duration;
    public int level;
    public String time;
    public String description;

    /**
     * This shorter constructor fixes level at 0.
     */
    TripEvent(int kind, int speed, int duration,String time,String description) {
        this.kind = kind;
        this.speed = speed;
        this.duration = duration;
        this.level = 0;
        this.time = time;
        this.description = description;
    }

    /**
     * Sets all six fields directly from the arguments, including level.
     */
    TripEvent(int kind, int speed, int duration, int level,String time,String description) {
        this.kind = kind;
        this.speed = speed;
        this.duration = duration;
        this.level = level;
        this.time = time;
        this.description = description;
    }
}

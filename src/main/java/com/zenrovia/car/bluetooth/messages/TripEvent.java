package com.zenrovia.car.bluetooth.messages;

/**
 * A trip event holding a kind, speed, duration, level and a start/end time pair.
 */
public class TripEvent {
    public int kind;
    public int speed;
    public int duration;
    public int level;
    public String startTime;
    public String endTime;

    /**
     * Sets level to 0. Only the six-argument constructor sets a different level.
     */
    TripEvent(int kind, int speed, int duration,String startTime,String endTime) {
        this.kind = kind;
        this.speed = speed;
        this.duration = duration;
        this.level = 0;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The constructors are package-private, so only this package creates events.
     */
    TripEvent(int kind, int speed, int duration, int level,String startTime,String endTime) {
        this.kind = kind;
        this.speed = speed;
        this.duration = duration;
        this.level = level;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

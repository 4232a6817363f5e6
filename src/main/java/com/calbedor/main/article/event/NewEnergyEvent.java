package com.calbedor.main.article.event;

/**
 * Event of the new-energy channel posted on the event bus; the message names what to do
 * (e.g. "init_refresh").
 */
public class NewEnergyEvent {
    private final String message;

    public NewEnergyEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

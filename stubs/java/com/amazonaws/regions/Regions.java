/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public static Regions fromName(String name) {
        for (Regions region : values()) {
            if (region.name.equals(name)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Cannot create enum from " + name + " value!");
    }
}

// Stand-in for the Adjust SDK's LogLevel (com.adjust.sdk), written from its caller AdjustApi.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}

/*
 * Plain local stand-in for the ad/attribution SDK, which no package registry serves.
 * Written for this project from its callers only; it is not the vendor's code.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}

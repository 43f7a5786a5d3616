/*
 * Ranks event verbosity by number. parse needs an exact, case-sensitive constant name and
 * otherwise falls back to none.
 */
package com.appodeal.ads.services.stack_analytics.event_service

enum class LogLevel(val level: Int) {
    none(0),
    debug(1),
    verbose(2);

    companion object {
        fun parse(name: String?): LogLevel {
            return entries.firstOrNull { it.name == name } ?: none
        }
    }
}

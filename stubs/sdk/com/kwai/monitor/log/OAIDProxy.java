/* Stand-in for Kuaishou's monitor SDK's OAID provider interface (see TurboAgent). */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}

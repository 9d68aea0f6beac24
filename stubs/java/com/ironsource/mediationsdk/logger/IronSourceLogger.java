// Stand-in for the ironSource mediation SDK's logger: only its tags are used here.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public enum IronSourceTag {
        ADAPTER_API,
        INTERNAL
    }
}

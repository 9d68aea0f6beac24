// Stand-in for the ironSource mediation SDK's adapter integration data.
package com.ironsource.mediationsdk;

/** What an adapter tells the host about itself: its name, version and the activities it needs. */
public class IntegrationData {
    public final String name;
    public final String version;
    public String[] activities;

    public IntegrationData(String name, String version) {
        this.name = name;
        this.version = version;
    }
}

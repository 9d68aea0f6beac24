// Stand-in for the MoPub SDK's reward for a completed video (the adapter reads nothing from it).
package com.mopub.common;

public class MoPubReward {
}

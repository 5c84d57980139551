package com.rz.paas.internal;

/**
 * Expected bitrates (bps) for the last-mile network probe run before joining a channel.
 */
public class LastmileProbeConfig {
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;

    /**
     * Values are not checked here; the test probes with 500000 up and 800000 down.
     */
    public LastmileProbeConfig(int expectedUplinkBitrate, int expectedDownlinkBitrate) {
        this.expectedUplinkBitrate = expectedUplinkBitrate;
        this.expectedDownlinkBitrate = expectedDownlinkBitrate;
    }
}

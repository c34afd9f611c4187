package com.ta.utdid2.device;

/**
 * Gives the device id that apps sharing the utdid agree on.
 */
public interface IUtdidProvider {
    String getUtdid();
}

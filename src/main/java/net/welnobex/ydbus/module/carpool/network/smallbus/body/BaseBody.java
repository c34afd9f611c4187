package net.welnobex.ydbus.module.carpool.network.smallbus.body;

import java.io.Serializable;

/**
 * Common parent of the carpool request bodies; they are Serializable so that a screen can hand
 * one on in an Intent.
 */
public abstract class BaseBody implements Serializable {
}

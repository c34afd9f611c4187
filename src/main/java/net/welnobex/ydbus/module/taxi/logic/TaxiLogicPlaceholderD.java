/*
 * Empty final class with no fields, methods or behavior.
 */
package net.welnobex.ydbus.module.taxi.logic;

public final class TaxiLogicPlaceholderD {}

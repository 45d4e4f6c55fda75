/*
 * Outcome of the latest ownership check, stored and broadcast by PurchaseService.
 */
package app.ads;

public enum PurchaseState { PURCHASED, PURCHASE_CANCELLED, PURCHASE_NOTFOUND, UNKNOWN }

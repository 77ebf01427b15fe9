/*
 * Empty interface that only types the callback argument of the report methods.
 */
package com.zendalia.service;

public interface IPelteZoCallback {
}

/*
 * Holds no fields; the tests share with a bare instance.
 */
package com.zendalia.service.entity;

public class ShareParams {
}

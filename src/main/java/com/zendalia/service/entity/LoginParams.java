/*
 * Holds no fields, so an instance passes no data along.
 */
package com.zendalia.service.entity;

public class LoginParams {
}

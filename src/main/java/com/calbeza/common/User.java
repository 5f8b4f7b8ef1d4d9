package com.calbeza.common;

/**
 * Holder for the data a login answer returns; the signed-in user itself is kept in Login.
 */
public class User {
}

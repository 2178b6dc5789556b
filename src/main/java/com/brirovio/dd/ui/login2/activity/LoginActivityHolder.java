/*
 * Declares an empty final class with no members or behaviour.
 */
package com.brirovio.dd.ui.login2.activity;

public final class LoginActivityHolder {
}

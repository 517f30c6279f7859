/*
 * Declares an empty final class ApiConstants holding no constants or methods.
 */
package com.talrelin.android;

public final class ApiConstants {
}

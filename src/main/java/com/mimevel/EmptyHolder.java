/*
 * Declares a public final class with no members or behavior.
 */
package com.mimevel;

public final class EmptyHolder {
}

package com.mimevel.util;

/**
 * Helper kept by MessageFragment; the fragment calls none of its members.
 */
public class MessageHelper {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mimevel.view;

class UnusedPlaceholder {

}

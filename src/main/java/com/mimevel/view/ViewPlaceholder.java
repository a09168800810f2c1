/*
 * Empty package-private class with no fields or methods.
 */
package com.mimevel.view;

class ViewPlaceholder {

}

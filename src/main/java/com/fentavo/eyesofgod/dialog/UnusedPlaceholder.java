/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fentavo.eyesofgod.dialog;

class UnusedPlaceholder {
}

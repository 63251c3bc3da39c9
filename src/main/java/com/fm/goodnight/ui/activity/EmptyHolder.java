/*
 * A package-private class that declares no fields or methods.
 */
package com.fm.goodnight.ui.activity;

class EmptyHolder {
}

/*
 * Declares a package-private class with no fields or methods.
 */
package com.fm.goodnight.ui.adapter;

class UnusedHolderB
{
}

/*
 * Declares an empty class; it holds no fields, methods or state.
 */
package com.google.android.apps.work.dpcsupport;

class EmptyHolder {}

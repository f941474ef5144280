/* Stand-in for OpenFeint's delegate (com.openfeint.api): no callbacks are ever made. */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}

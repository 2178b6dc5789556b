/*
 * Empty final class with no fields or methods.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

public final class DecorationAdapterStub {
}

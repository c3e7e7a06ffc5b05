// Stands in for the Play licensing library's (LVL) Obfuscator, which ServerManagedPolicy is given
// to protect what it stores.
package com.android.vending.licensing;

public interface Obfuscator {
}

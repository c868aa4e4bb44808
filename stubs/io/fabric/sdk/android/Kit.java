// Stand-in for Fabric's Kit, written for this project: a module Fabric.with starts; does nothing here.
package io.fabric.sdk.android;

/**
 * No abstract methods here; Fabric's Kit requires getVersion() and getIdentifier().
 */
public abstract class Kit {
}

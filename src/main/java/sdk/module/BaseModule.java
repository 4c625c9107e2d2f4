/*
 * Base type for every module that ModuleManager creates, initializes and registers.
 */
package sdk.module;

public abstract class BaseModule {
    public String name = null;

    public void initialize() {
    }
}

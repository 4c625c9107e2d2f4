package sdk.module.h5game;

import sdk.module.BaseModule;

/**
 * The registry's "h5game" module. Nothing in the SDK asks more of it than to be created on
 * request, so it holds only its name.
 */
public class H5GameModule extends BaseModule {
    public H5GameModule() {
        this.name = "h5game";
    }
}

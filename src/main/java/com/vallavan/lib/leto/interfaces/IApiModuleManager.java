package com.vallavan.lib.leto.interfaces;

import com.vallavan.lib.leto.api.AbsModule;

/**
 * Takes the bridge modules a container serves, including those module providers install.
 */
public interface IApiModuleManager {
    void add(AbsModule module);
}
